/*
 * Home screen. onCreate wires the search and settings links and a RecyclerView over games, and
 * onResume asks for the upcoming games for this phone type. The answer replaces games in place and
 * refreshes the adapter, and tapping a row opens the details for that game's id.
 */
package com.ralnotec.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.adapter.ShouYeRecommendAdapter;
import com.ralnotec.gamebox.domain.Appointment;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.APPUtil;
import com.ralnotec.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Home screen: the upcoming games to reserve, the new servers, and the ways to Search and
 * Settings.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The adapter holds this same list, so updates clear and refill it instead of assigning a new
     * one.
     */
    private final List<Appointment.ListsBean> games = new ArrayList<Appointment.ListsBean>();
    private ShouYeRecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        APPUtil.settoolbar(getWindow(), this);
        findViewById(R.id.main_tv_search).setOnClickListener(this);
        findViewById(R.id.main_tv_setting).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_rlv_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShouYeRecommendAdapter(games, this);
        adapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes games, which is valid because the adapter shows that same list.
                AppointmentDetailsActivity.startSelf(MainActivity.this, games.get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asked anew on each return, so a game reserved meanwhile shows "已预约".
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The answer comes on the main thread, so the list and the adapter change there without
        // locking.
        NetWork.getInstance().getAppointmentListUrl(MyApplication.phoneType, new OkHttpClientManager.ResultCallback<Appointment>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Appointment response) {
                // Clearing first keeps repeated resumes from stacking duplicate rows.
                games.clear();
                games.addAll(response.getLists());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only search and settings are wired to this listener; any other id does nothing.
        switch (view.getId()) {
            case R.id.main_tv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.main_tv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
