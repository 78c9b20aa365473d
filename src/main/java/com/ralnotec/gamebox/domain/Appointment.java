/*
 * Gson fills this from the server's upcoming-games answer as a list of ListsBean rows, each with a
 * game's id, name, picture and subscribe flag, which the home screen lists and opens by id.
 */
package com.ralnotec.gamebox.domain;

import java.util.List;

/**
 * The upcoming games of the home screen; subscribe is 1 for a game already reserved.
 */
public class Appointment {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String id;
        private String gamename;
        private String pic1;
        /**
         * When the JSON lacks this field, Gson leaves it 0, which is not 1.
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

        public int getSubscribe() {
            return subscribe;
        }
    }
}
