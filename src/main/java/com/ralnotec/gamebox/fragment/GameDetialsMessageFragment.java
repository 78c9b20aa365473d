/*
 * Creates the news tab with its gid argument; GameTextFragment asks for the news part on each
 * resume and shows the lines it gets.
 */
package com.ralnotec.gamebox.fragment;

/**
 * The details' tab of this game's news.
 */
public class GameDetialsMessageFragment extends GameTextFragment {

    public static GameDetialsMessageFragment getInstance(String gid) {
        GameDetialsMessageFragment fragment = new GameDetialsMessageFragment();
        fragment.setArguments(gidArgs(gid));
        return fragment;
    }

    @Override
    protected void load() {
        showLines("news");
    }
}
