/*
 * The update call's answer, filled by Gson: a and b are plain strings, and c is a nested CBean
 * holding the newest version name and its download address.
 */
package com.ralnotec.gamebox.domain;

/**
 * Update answer: a is "1" on success, b the server's message, c the newest version.
 */
public class UpdateResult {
    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private String version;
        private String download_url;

        public String getVersion() {
            return version;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
