/*
 * Stand-in for the stats service's SDK, which is not rebuilt: each call logs its event with all
 * its values under TalkingDataGA.TAG, so a run can read what would have been reported.
 */
package com.tendcloud.tenddata;

import android.util.Log;
import java.util.Map;

public class TalkingDataGA {

    public static final String TAG = "TalkingDataGA";

    public static void onEvent(String eventId, Map<String, ?> eventData) {
        Log.d(TAG, "onEvent " + eventId + " " + eventData);
    }
}
