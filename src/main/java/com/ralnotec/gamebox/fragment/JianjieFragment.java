/*
 * Fills the introduction tab. Each resume requests the whole game detail with the device's imei
 * and phone type, and the tab shows only the content field of the answer's CBean.
 */
package com.ralnotec.gamebox.fragment;

import com.ralnotec.gamebox.domain.GameDetail;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.MyApplication;

import okhttp3.Request;

/**
 * The details' tab of this game's introduction.
 */
public class JianjieFragment extends GameTextFragment {

    public static JianjieFragment getInstance(String gid) {
        JianjieFragment fragment = new JianjieFragment();
        fragment.setArguments(gidArgs(gid));
        return fragment;
    }

    @Override
    protected void load() {
        NetWork.getInstance().getGameDetailsUrl(getGid(), MyApplication.imei, MyApplication.phoneType, new OkHttpClientManager.ResultCallback<GameDetail>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(GameDetail response) {
                // OkHttpClientManager delivers onResponse on the main thread, so the view can be
                // set here directly.
                textView.setText(response.getC().getContent());
            }
        });
    }
}
