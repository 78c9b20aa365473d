/*
 * Receives JPush broadcasts. Only a custom message that arrives while SplishActivity.isForeground
 * is set is handled: its title, message and extras are copied into a new intent under the splash's
 * action and key names, and sent through LocalBroadcastManager. Other actions, and messages that
 * arrive while the splash is not in front, are dropped.
 */
package com.ralnotec.gamebox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.ralnotec.gamebox.ui.SplishActivity;

/**
 * Takes JPush's custom messages and, while the splash is in front, hands each on to it as its
 * local broadcast.
 */
public class MessageForwardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && SplishActivity.isForeground) {
            Intent msgIntent = new Intent(SplishActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(SplishActivity.KEY_TITLE, intent.getStringExtra(JPushInterface.EXTRA_TITLE));
            msgIntent.putExtra(SplishActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(SplishActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
