/*
 * Broadcast receiver that does nothing except log a warning each time any broadcast reaches it.
 */
package com.pellavio.lockfacebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UninstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("OnReceive : ", "RECEIVED!!!!!!!");
    }
}
