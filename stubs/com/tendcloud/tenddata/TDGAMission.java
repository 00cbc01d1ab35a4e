/*
 * Stand-in for the stats service's SDK, which is not rebuilt: each call logs its event with all
 * its values under TalkingDataGA.TAG, so a run can read what would have been reported.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {

    public static void onBegin(String missionId) {
        Log.d(TalkingDataGA.TAG, "onBegin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.d(TalkingDataGA.TAG, "onCompleted " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.d(TalkingDataGA.TAG, "onFailed " + missionId + " " + cause);
    }
}
