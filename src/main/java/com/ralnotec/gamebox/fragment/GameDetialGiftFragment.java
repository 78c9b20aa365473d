/*
 * Creates the gifts tab with its gid argument; GameTextFragment asks for the gifts part on each
 * resume and shows its lines.
 */
package com.ralnotec.gamebox.fragment;

/**
 * The details' tab of this game's gifts.
 */
public class GameDetialGiftFragment extends GameTextFragment {

    public static GameDetialGiftFragment getInstance(String gid) {
        GameDetialGiftFragment fragment = new GameDetialGiftFragment();
        fragment.setArguments(gidArgs(gid));
        return fragment;
    }

    @Override
    protected void load() {
        showLines("gifts");
    }
}
