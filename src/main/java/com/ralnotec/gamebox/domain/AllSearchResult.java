/*
 * Holds one game of the search lists as Gson fills it from the server's JSON: its id, gamename,
 * picture, box_discount and fuli list, each read through a getter.
 */
package com.ralnotec.gamebox.domain;

import java.util.List;

/**
 * One game of the search lists.
 */
public class AllSearchResult {
    private String id;
    private String gamename;
    private String pic1;
    private String box_discount;
    private List<String> fuli;

    public String getId() {
        return id;
    }

    public String getGamename() {
        return gamename;
    }

    public String getPic1() {
        return pic1;
    }

    public String getBox_discount() {
        return box_discount;
    }

    public List<String> getFuli() {
        return fuli;
    }
}
