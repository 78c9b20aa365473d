/*
 * Runs a test screen for CircleBarView. It calls setProgressNum(50, 0), binds a TextView to the
 * view, and supplies a listener whose colour callback does nothing and whose text callback returns
 * a fixed label.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.view.CircleBarView;

public class TestActivity extends Activity {

    private CircleBarView waveProgressView;
    private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        waveProgressView = (CircleBarView) findViewById(R.id.wpv);
        waveProgressView.setProgressNum(50,0);
        tv = (TextView) findViewById(R.id.tv) ;
        waveProgressView.setTextView(tv);
        waveProgressView.setOnAnimationListener(new CircleBarView.OnAnimationListener() {
            @Override
            public void howTiChangeProgressColor(Paint p, float porg, float porgs, float max) {
            }

            @Override
            public String howToChangeText( float porg, float porgs, float max) {
                // Returns the same label for every progress value, so the label text never varies.
                return "启动游戏";
            }
        });

    }
}
