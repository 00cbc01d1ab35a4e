/*
 * Stand-in for the stats service's SDK, which is not rebuilt: each call logs its event with all
 * its values under TalkingDataGA.TAG, so a run can read what would have been reported.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.d(TalkingDataGA.TAG, "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.d(TalkingDataGA.TAG, "onUse " + item + " " + itemNumber);
    }
}
