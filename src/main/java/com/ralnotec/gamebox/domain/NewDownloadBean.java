/*
 * Both fields arrive as strings, so testing a below zero needs it parsed as a number first.
 */
package com.ralnotec.gamebox.domain;

/**
 * Download address answer: a below zero means no address, with b the message; else b is the
 * address.
 */
public class NewDownloadBean {
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
