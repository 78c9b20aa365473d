/*
 * Comment screen. The back button closes it, and the send button posts the typed text with the gid
 * extra and MyApplication.id as uid. The screen closes only after a successful reply; on an error
 * it stays open and keeps the text.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.APPUtil;
import com.ralnotec.gamebox.util.MyApplication;

import okhttp3.Request;

/**
 * Posts the user's comment on the game in the "gid" extra, then closes.
 */
public class WriteCommentsActivity extends Activity implements View.OnClickListener {

    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comments);
        APPUtil.settoolbar(getWindow(), this);
        ((TextView) findViewById(R.id.navigation_title)).setText("写评论");
        et_content = (EditText) findViewById(R.id.comment_et_content);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.comment_btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every other click comes from the send button, the only other view wired here.
        if (view.getId() == R.id.tv_back) {
            finish();
            return;
        }
        // The answer is taken as a String, so any 2xx body counts as success.
        NetWork.getInstance().postComment(getIntent().getStringExtra("gid"), MyApplication.id, et_content.getText().toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // Runs on the main thread after a 2xx reply.
                finish();
            }
        });
    }
}
