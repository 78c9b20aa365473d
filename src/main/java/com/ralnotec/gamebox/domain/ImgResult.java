/*
 * Gson fills the splash answer's three string fields; a is compared as the string "1", not as a
 * number.
 */
package com.ralnotec.gamebox.domain;

/**
 * Splash image answer: a is "1" on success, b the image address, c the promo game's id.
 */
public class ImgResult {
    private String a;
    private String b;
    private String c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
