/*
 * LoginActivity compares a with "1", then either stores c as MyApplication.id or shows b in a
 * toast.
 */
package com.ralnotec.gamebox.domain;

/**
 * Login answer: a is "1" on success with c the user's id; else b is the message.
 */
public class LoginResult {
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
