/*
 * Runs a game search screen. Each edit to the text box leads to a network request, and the results
 * fill a list that a RecyclerView shows. An empty box loads a default list and any other text runs
 * a search. Tapping a row opens the details screen with that row's id. The mInSearch flag lets
 * only one request run at a time. Every callback ends in searchEndFromNet, which starts a new
 * search if the text changed in the meantime, so the final results always match the box's latest
 * text.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.adapter.SearchAdapter;
import com.ralnotec.gamebox.domain.AllSearchResult;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.APPUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SearchActivity extends Activity implements View.OnClickListener {

    private RecyclerView rlv_search_content;
    private TextView tv_seach;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place and never
     * replaced, so the adapter always reads the same list object.
     */
    private List<AllSearchResult> data;
    private SearchAdapter adapter;
    private EditText et_charge_title;
    private TextView tv_allsearch_tv;
    private ImageView iv_back;
    private ImageView iv_ingame;
    /**
     * Set in doSearch and cleared only in searchEndFromNet. While it is true, further doSearch
     * calls are dropped, not queued.
     */
    private boolean mInSearch = false;
    /**
     * Holds the text that the running or most recent request was made for. It is compared with the
     * box's current text when that request ends.
     */
    private String mLastSearchName = "";
    /**
     * Only afterTextChanged does anything. Every edit calls doSearch, and that call is ignored
     * while a request is running.
     */
    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            doSearch();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        APPUtil.settoolbar(getWindow(), this);
    }

    private void initView() {
        data = new ArrayList<AllSearchResult>();
        tv_seach = (TextView) findViewById(R.id.tv_seach);
        rlv_search_content = (RecyclerView) findViewById(R.id.rlv_search_content);
        // With no item animator, each full refresh of the list redraws without per-item
        // animations.
        rlv_search_content.setItemAnimator(null);
        et_charge_title = (EditText) findViewById(R.id.et_charge_title);
        et_charge_title.setVisibility(View.VISIBLE);
        tv_allsearch_tv = (TextView) findViewById(R.id.tv_console);
        iv_ingame = (ImageView) findViewById(R.id.iv_ingame);
        // This image is hidden but still gets the click listener, and a click on it runs doSearch.
        iv_ingame.setVisibility(View.GONE);
        iv_ingame.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.tv_back);
        iv_back.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_search_content.setLayoutManager(linearLayoutManager);
        adapter = new SearchAdapter(data, this);
        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AllSearchResult result) {
                Intent intent = new Intent(SearchActivity.this, AppointmentDetailsActivity.class);
                // The id is passed under the key "gid", the same key SplishActivity uses when its
                // banner is tapped.
                intent.putExtra("gid", result.getId());
                startActivity(intent);
            }
        });
        rlv_search_content.setAdapter(adapter);
        // The first list loads through doSearch, so an edit made during this load waits for it to end.
        doSearch();
        // The watcher is attached only after the adapter and views exist, because doSearch reads
        // the box and the callbacks update the adapter.
        et_charge_title.addTextChangedListener(mSearchWatch);
    }

    /**
     * Chooses the request from the box's text at call time. For example, "" loads the default list
     * through getData, and "abc" searches for "abc" through getSearch.
     */
    private void doSearch() {
        if (mInSearch) {
            return;
        }
        // Only searchEndFromNet clears this flag, so every callback path must reach it or later
        // edits will never start a search.
        mInSearch = true;
        mLastSearchName = et_charge_title.getText().toString();

        if (mLastSearchName.length() > 0) {
            getSearch();
        } else {
            getData();
        }
    }

    private void searchEndFromNet() {
        mInSearch = false;
        // The text may have changed while the request was running
        if (!mLastSearchName.equals(et_charge_title.getText().toString())) {
            // For example, the user types "ab" while the request for "a" is running. The "b"
            // keystroke is dropped, then "a" no longer equals "ab" here, so a search for "ab"
            // starts.
            doSearch();
        }
    }

    /**
     * 默认的，大家都在搜
     */
    private void getData() {
        // Hides the no-results message left over from an earlier empty search.
        tv_allsearch_tv.setVisibility(View.GONE);
        tv_seach.setText("大家都在搜：");
        NetWork.getInstance().requestAllSearchUrl(new OkHttpClientManager.ResultCallback<List<AllSearchResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                searchEndFromNet();
            }

            @Override
            public void onResponse(List<AllSearchResult> response) {
                // A null response leaves the current rows as they were, and only the flag is reset
                // below.
                if (response != null) {
                    // Rows are cleared only once a response arrives, so the old list stays visible
                    // while the request runs.
                    data.clear();
                    for (int i = 0; i < response.size(); i++) {
                        data.add(response.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    adapter.notifyItemRemoved(adapter.getItemCount());
                }
                searchEndFromNet();
            }
        });
    }

    /**
     * 输入后，搜索结果
     */
    private void getSearch() {
        tv_allsearch_tv.setVisibility(View.GONE);
        tv_seach.setText("搜索结果：");
        // Sends mLastSearchName, the text captured in doSearch, not the box's current text, which
        // may already differ.
        NetWork.getInstance().requestSearchUrl(mLastSearchName, new OkHttpClientManager.ResultCallback<List<AllSearchResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a failed request the old rows stay in the list while the no-results message
                // is shown.
                tv_allsearch_tv.setVisibility(View.VISIBLE);
                tv_allsearch_tv.setText("没有搜索到这个游戏！");
                searchEndFromNet();
            }

            @Override
            public void onResponse(List<AllSearchResult> response) {
                // Clearing happens before the null check, so a null response both empties the list
                // and shows the message.
                data.clear();
                if (response == null) {
                    tv_allsearch_tv.setVisibility(View.VISIBLE);
                    tv_allsearch_tv.setText("没有搜索到这个游戏！");
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < response.size(); i++) {
                        data.add(response.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    adapter.notifyItemRemoved(adapter.getItemCount());
                }
                searchEndFromNet();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ingame:
                doSearch();
                break;
            case R.id.tv_back:
                // The keyboard is hidden only when some view has focus, because that view supplies
                // the window token.
                if (getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
        }
    }
}
