/*
 * Base of the game details' text tabs. A subclass factory stores a gid in the arguments,
 * onCreateView wraps one text view in a scroll view, and onResume calls the subclass's load each
 * time the tab comes back. A subclass either calls showLines with a part name or makes its own
 * request, and writes into textView when the answer arrives on the main thread.
 */
package com.ralnotec.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;

import java.util.List;

import okhttp3.Request;

/**
 * A details tab that shows one part of the game in the "gid" argument as text, asked anew each
 * time the tab resumes.
 */
public abstract class GameTextFragment extends Fragment {

    protected TextView textView;

    static Bundle gidArgs(String gid) {
        Bundle args = new Bundle();
        args.putString("gid", gid);
        return args;
    }

    protected String getGid() {
        return getArguments().getString("gid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        textView = new TextView(getContext());
        // Turns 12 dp into pixels; for example, a density of 2.0 gives 24 px of padding on every
        // side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        scrollView.addView(textView);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume means content that changed while the tab was hidden shows when
        // it returns.
        load();
    }

    protected abstract void load();

    /**
     * Shows the lines the server gives for part ("gifts", "news" or "comments") of this game.
     */
    protected void showLines(String part) {
        NetWork.getInstance().getGamePartUrl(part, getGid(), new OkHttpClientManager.ResultCallback<List<String>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(List<String> response) {
                // Lines are joined with a blank line between them; an empty list clears the text.
                textView.setText(TextUtils.join("\n\n", response));
            }
        });
    }
}
