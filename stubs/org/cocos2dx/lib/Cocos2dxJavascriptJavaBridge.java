/*
 * Stand-in for the cocos2d-x engine's bridge to the game's scripts, which is not rebuilt here.
 * There is no script engine: evalString logs the script under this class's name, so a run can
 * read what the game would be told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
