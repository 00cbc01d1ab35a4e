/*
 * Stand-in for the stats service's SDK, which is not rebuilt: each call logs its event with all
 * its values under TalkingDataGA.TAG, so a run can read what would have been reported.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public enum AccountType {
        REGISTERED
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setLevel(int level) {
        Log.d(TalkingDataGA.TAG, "setLevel " + accountId + " " + level);
    }

    public void setAccountName(String accountName) {
        Log.d(TalkingDataGA.TAG, "setAccountName " + accountId + " " + accountName);
    }

    public void setGameServer(String gameServer) {
        Log.d(TalkingDataGA.TAG, "setGameServer " + accountId + " " + gameServer);
    }

    public void setAccountType(AccountType accountType) {
        Log.d(TalkingDataGA.TAG, "setAccountType " + accountId + " " + accountType);
    }
}
