/*
 * Shows the share layout and registers itself as click handler for its five buttons. onClick maps
 * each button id to one method of the listener set through setClicklistener. The dialog never
 * dismisses itself here, so closing after a choice is the listener's job. A listener must be set
 * before any button is tapped, since onClick calls it without a check.
 */
package com.ralnotec.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralnotec.gamebox.R;

/**
 * The share dialog: QQ, WeChat, QZone, Moments and cancel, each handed to the click listener.
 */
public class InvateDialog extends Dialog implements View.OnClickListener {

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doCancel();

        void doQQShare();

        void doWechatShare();

        void doQQZoneShare();

        void doWechatZonehare();
    }

    public InvateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invate);
        // Runs after setContentView, since findViewById finds nothing before the layout is set;
        // each id must exist in dialog_invate or findViewById returns null.
        for (int id : new int[]{R.id.invate_qq, R.id.invate_wechat, R.id.invate_qzone, R.id.invate_moments, R.id.invate_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View view) {
        // Ids outside the five fall through without a call.
        switch (view.getId()) {
            case R.id.invate_qq:
                clickListenerInterface.doQQShare();
                break;
            case R.id.invate_wechat:
                clickListenerInterface.doWechatShare();
                break;
            case R.id.invate_qzone:
                clickListenerInterface.doQQZoneShare();
                break;
            case R.id.invate_moments:
                // The moments button is routed to doWechatZonehare.
                clickListenerInterface.doWechatZonehare();
                break;
            case R.id.invate_cancel:
                clickListenerInterface.doCancel();
                break;
        }
    }
}
