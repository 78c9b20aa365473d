/*
 * Shows the user agreement. It sets the title, lets the back image close the screen, and loads
 * HttpUrl.agreement_url into a WebView with default settings.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.network.HttpUrl;
import com.ralnotec.gamebox.util.APPUtil;

public class UerAgreementActivity extends Activity {

    private TextView navigation_title;
    private ImageView imageView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uer_agreement);
        APPUtil.settoolbar(getWindow(),this);
        navigation_title = (TextView) findViewById(R.id.agree_navigation_title);
        navigation_title.setText("用户协议");
        imageView = (ImageView) findViewById(R.id.tv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.wv_useragreement_navigation);
        // No WebViewClient is set, so links tapped inside the page are handed to the system
        // instead of loading in this WebView.
        webView.loadUrl(HttpUrl.agreement_url);
    }
}
