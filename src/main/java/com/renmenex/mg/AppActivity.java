/*
 * Runs the game's Android screen and keeps the newest instance in a static field for static
 * callers. A connectivity receiver passes the network type to the game's scripts on the GL thread.
 * Full screen and the alert are posted to the UI thread, so callers on other threads may use them.
 */
package com.renmenex.mg;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity, started by Android as the launcher. NativeUtil reaches it through activity.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate. showAlertDialog reads it, so that method throws
        // NullPointerException while no instance exists.
        activity = this;
    }

    /**
     * Tells the game the network type (NativeUtil.checkNetwork: 0 none, 1 Wi-Fi, 2 other) on
     * every connectivity change.
     */
    public void setNetworkListenter() {
        // Each call registers one more receiver, so every change is sent once per call made.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The type is read before the hop to the GL thread, so the task sends that value;
                // for example, Wi-Fi gives networkChangeForAndroid(1).
                final int type = NativeUtil.checkNetwork();
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NetworkProxy.networkChangeForAndroid(" + type + ")");
                    }
                });
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void hideStateBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    public static void showAlertDialog(final String title, final String content) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OK button has no listener, so pressing it only closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
