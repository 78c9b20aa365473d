/*
 * Builds the comments tab for a game id; on each resume, GameTextFragment fills its text view with
 * the lines of the comments part.
 */
package com.ralnotec.gamebox.fragment;

/**
 * The details' tab of this game's comments, newest last.
 */
public class CommentsFragment extends GameTextFragment {

    public static CommentsFragment getInstance(String gid) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(gidArgs(gid));
        return fragment;
    }

    @Override
    protected void load() {
        showLines("comments");
    }
}
