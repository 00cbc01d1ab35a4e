/*
 * Robolectric tests that call NativeUtil's stats methods and compare, in call order, the lines the
 * stub SDK logs under TalkingDataGA.TAG. They also check that a non-numeric amount throws before
 * anything is reported, and that the reyun calls log under the SDK tag.
 */
package com.renmenex.mg;

import static com.renmenex.mg.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void statsReachTheServiceWithTheirValues() {
        // One login gives five account lines, all keyed by acc1, including level 12 and type
        // REGISTERED.
        NativeUtil.TDGLogin("acc1", "s1", "game", 12);
        // String amounts are parsed into doubles, so "6" is reported as 6.0.
        NativeUtil.TDGStartPay("o1", "iap1", "6", "CNY", "60", "alipay");
        NativeUtil.TDGPay("o1");
        // The second argument picks the outcome. 1 only begins, 2 begins and completes, and 3
        // begins and then fails with the given cause.
        NativeUtil.TDGQuest("q1", 1, "");
        NativeUtil.TDGQuest("q2", 2, "");
        NativeUtil.TDGQuest("q3", 3, "boss");
        NativeUtil.TDGEconomy("sword", 2, 1.5f);
        NativeUtil.TDGiveGem("10", "daily");
        NativeUtil.TDEvent("guide", "step", "3");
        // A counter becomes an event whose map gives its key a count of 1.
        NativeUtil.TDCounter("click", "shop");
        assertEquals(List.of(
                "setAccount acc1", "setLevel acc1 12", "setAccountName acc1 acc1", "setGameServer acc1 s1",
                "setAccountType acc1 REGISTERED",
                "onChargeRequest o1 iap1 6.0 CNY 60.0 alipay", "onChargeSuccess o1",
                "onBegin q1",
                "onBegin q2", "onCompleted q2",
                "onBegin q3", "onFailed q3 boss",
                "onPurchase sword 2 1.5", "onUse sword 2",
                "onReward 10.0 daily",
                "onEvent guide {step=3}", "onEvent click {shop=1}"), logs(TalkingDataGA.TAG));
    }

    @Test
    public void nonNumericAmountThrowsBeforeAnythingIsReported() {
        // Parsing happens before the charge request is reported, so a bad amount leaves no log
        // line.
        assertThrows(NumberFormatException.class, () -> NativeUtil.TDGStartPay("o2", "iap1", "six", "CNY", "60", "alipay"));
        assertThrows(NumberFormatException.class, () -> NativeUtil.TDGiveGem("ten", "daily"));
        assertTrue(logs(TalkingDataGA.TAG).isEmpty());
    }

    @Test
    public void reyunCallsLog() {
        NativeUtil.reyunLogin("u1", "name", 5);
        NativeUtil.reyunEvent("buy", "item", "sword");
        assertEquals(List.of("reyunLogin:u1|name|5", "reyunEvent:buy|item|sword"), logs("SDK"));
    }
}
