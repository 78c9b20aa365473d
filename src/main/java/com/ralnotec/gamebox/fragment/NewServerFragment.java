/*
 * Lists new servers in a RecyclerView. onCreateView builds the view and an adapter over the
 * servers list, then requests the list once: for the gid argument, or for every game when there
 * are no arguments. The answer replaces the list's contents in place and notifies the adapter, and
 * tapping a row opens the details of that row's game.
 */
package com.ralnotec.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnotec.gamebox.adapter.ShouyeNewServerAdapter;
import com.ralnotec.gamebox.domain.OldServerResult;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.ui.AppointmentDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The new servers of every game, or of the game in the "gid" argument; a row opens its game.
 */
public class NewServerFragment extends Fragment {
    /**
     * The progress and the server id of the download this list last followed.
     */
    public static int downloadPercent;
    public static String sid;

    /**
     * The adapter shares this list by reference, so it is cleared and refilled rather than
     * replaced.
     */
    private final List<OldServerResult.ServerBean> servers = new ArrayList<OldServerResult.ServerBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ShouyeNewServerAdapter adapter = new ShouyeNewServerAdapter(getContext(), servers);
        adapter.setOnItemClickListener(new ShouyeNewServerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's gid, not its sid, picks the game that opens.
                AppointmentDetailsActivity.startSelf(getContext(), servers.get(position).getGid());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        // No arguments means the home's list; the empty gid then makes the server return every
        // game's servers.
        String gid = getArguments() == null ? "" : getArguments().getString("gid");
        NetWork.getInstance().getNewServerUrl(gid, new OkHttpClientManager.ResultCallback<OldServerResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(OldServerResult response) {
                // The field outlives a recreated view, so clearing first keeps a repeated answer
                // from doubling the rows.
                servers.clear();
                servers.addAll(response.getServer());
                adapter.notifyDataSetChanged();
            }
        });
        return recyclerView;
    }
}
