/*
 * The game call's answer: Gson fills the nested CBean with the game's id, name, picture,
 * servertime, qq, qunkeyan, apkname, content and two int flags, and the introduction tab shows
 * only its content.
 */
package com.ralnotec.gamebox.domain;

/**
 * A game's details. ttttt is 1 for a released game; subscribe is 1 or 2 once it is reserved.
 */
public class GameDetail {
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private String id;
        private String gamename;
        private String pic1;
        private String servertime;
        private String qq;
        private String qunkeyan;
        private String apkname;
        private String content;
        /**
         * When the JSON lacks this field, Gson leaves it 0, so the game reads as not released.
         */
        private int ttttt;
        /**
         * 0 means not reserved, and 1 and 2 both mean reserved, matching the two statuses of
         * ApponintResult.
         */
        private int subscribe;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPic1() {
            return pic1;
        }

        public String getServertime() {
            return servertime;
        }

        public String getQq() {
            return qq;
        }

        public String getQunkeyan() {
            return qunkeyan;
        }

        public String getApkname() {
            return apkname;
        }

        public String getContent() {
            return content;
        }

        public int getTtttt() {
            return ttttt;
        }

        public int getSubscribe() {
            return subscribe;
        }
    }
}
