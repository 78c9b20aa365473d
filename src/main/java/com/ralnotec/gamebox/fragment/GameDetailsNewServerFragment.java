/*
 * Reuses NewServerFragment unchanged and only adds a gid argument, so its request asks for this
 * game's servers instead of every game's.
 */
package com.ralnotec.gamebox.fragment;

/**
 * The details' tab of this game's servers, in rows as the home's new-server list.
 */
public class GameDetailsNewServerFragment extends NewServerFragment {

    public static GameDetailsNewServerFragment getInstance(String gid) {
        GameDetailsNewServerFragment fragment = new GameDetailsNewServerFragment();
        fragment.setArguments(GameTextFragment.gidArgs(gid));
        return fragment;
    }
}
