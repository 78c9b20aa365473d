/*
 * Reads the server base once, when the class loads, so setting the system property later has no
 * effect; every path is appended to this base, which therefore needs its trailing slash.
 */
package com.ralnotec.gamebox.network;

/**
 * The server's addresses. The server is a setting: the system property "gamebox.server", by
 * default the stand-in server of stubs/ on this machine.
 */
public class HttpUrl {
    public static final String URL_RELEASE = System.getProperty("gamebox.server", "http://127.0.0.1:8086/");
    public static final String agreement_url = URL_RELEASE + "agreement";
}
