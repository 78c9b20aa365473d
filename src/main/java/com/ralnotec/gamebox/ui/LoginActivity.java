/*
 * Login screen. onCreate wires the back button, the agreement link and the login button to
 * onClick. Login sends the two fields' text to NetWork.login; when the answer's a is "1", it sets
 * MyApplication's logged-in flag and its id from c and closes, and otherwise it toasts the
 * server's message. The fields are sent as typed, empty ones included.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.domain.LoginResult;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.APPUtil;
import com.ralnotec.gamebox.util.MyApplication;
import com.ralnotec.gamebox.util.Util;

import okhttp3.Request;

/**
 * Login screen: the server checks name and password; success logs the user in and closes.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_password;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        APPUtil.settoolbar(getWindow(), this);
        ((TextView) findViewById(R.id.navigation_title)).setText("登录");
        et_username = (EditText) findViewById(R.id.login_et_username);
        et_password = (EditText) findViewById(R.id.login_et_password);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.login_btn_login).setOnClickListener(this);
        findViewById(R.id.login_tv_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.login_tv_agreement:
                // Opens the agreement on top of this screen, which stays below it.
                startActivity(new Intent(this, UerAgreementActivity.class));
                break;
            case R.id.login_btn_login:
                // The text is read at click time, and the answer comes back on the main thread, so
                // finish and the toast run there.
                NetWork.getInstance().login(et_username.getText().toString(), et_password.getText().toString(), new OkHttpClientManager.ResultCallback<LoginResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(LoginResult response) {
                        // The constant comes first, so a null a simply counts as failure.
                        if ("1".equals(response.getA())) {
                            MyApplication.isLogined = true;
                            // This id is the uid that WriteCommentsActivity posts with.
                            MyApplication.id = response.getC();
                            finish();
                        } else {
                            Util.toast(LoginActivity.this, response.getB());
                        }
                    }
                });
                break;
        }
    }
}
