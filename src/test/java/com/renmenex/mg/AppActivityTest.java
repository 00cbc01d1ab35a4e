/*
 * Robolectric tests that launch AppActivity before each test and drive NativeUtil's static calls
 * against shadowed Android services. They check the window flags, started intents, permission
 * requests, alarms, notifications and the lines the script bridge logs. Two MediaRecorder shadows
 * stand in for the microphone: one reports full loudness, and one fails to start and to stop.
 * Several tests depend on state kept between calls, such as AppActivity.activity and whether the
 * mic listener was started, so the order of calls inside each test matters.
 */
package com.renmenex.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    /**
     * Returns only the message text of each line logged under the tag, in logging order. StatsTest
     * and VoiceChatTest import it to read what the stubs logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Before
    public void launch() {
        // setup() runs create, start and resume, so AppActivity.activity already points at this
        // instance when the test body calls NativeUtil.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void launcherStartsAppActivity() {
        // The launch intent is resolved from the manifest. It is null when no activity in the
        // package is a launcher, and the next line would then throw.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renmenex.mg");
        assertEquals(AppActivity.class.getName(), launcher.getComponent().getClassName());
        // Building a second instance checks that both static references move to the newest
        // activity instead of staying on the one made in launch().
        activity = Robolectric.buildActivity(AppActivity.class, launcher).setup().get();
        assertSame(activity, AppActivity.activity);
        assertSame(activity, AppActivity.getContext());
        assertTrue(activity.getWindow().getDecorView().isShown());
    }

    @Implements(MediaRecorder.class)
    public static class LoudMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            // 32767 is the largest reading getMaxAmplitude can give, and the next test expects it
            // to become level 8.
            return 32767;
        }
    }

    @Test
    @Config(shadows = LoudMediaRecorder.class)
    public void micLevelOnlyWhileListening() throws Exception {
        // The level is 0 before listening starts even though the shadow reports full amplitude, so
        // a level comes only from a started listener.
        assertEquals(0, NativeUtil.upDateMicStatus());
        NativeUtil.linsenerAudio();
        assertEquals(8, NativeUtil.upDateMicStatus());
        NativeUtil.stopLisnenerAudio();
        assertEquals(0, NativeUtil.upDateMicStatus());
    }

    /** A recorder whose mic is busy: start fails, and stop after a failed start throws as on a device. */
    @Implements(MediaRecorder.class)
    public static class BusyMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException("mic busy");
        }

        /**
         * Throwing here lets the test show that stopLisnenerAudio does not stop a recorder whose
         * start failed; otherwise the last call in failedListenLeavesNothingToStop would throw.
         */
        @Implementation
        protected void stop() {
            throw new IllegalStateException("not started");
        }
    }

    @Test
    @Config(shadows = BusyMediaRecorder.class)
    public void failedListenLeavesNothingToStop() {
        // The start failure propagates out of linsenerAudio. Afterwards the level stays 0 and
        // stopping must not throw.
        assertThrows(IllegalStateException.class, NativeUtil::linsenerAudio);
        assertEquals(0, NativeUtil.upDateMicStatus());
        NativeUtil.stopLisnenerAudio();
    }

    @Test
    public void recordPermissionIsRequestedUntilGranted() {
        // canRecord answers false while RECORD_AUDIO is not granted and also requests it, which
        // the next assertion reads from the activity shadow.
        assertTrue(NativeUtil.canMakeSmores());
        assertFalse(NativeUtil.canRecord());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting on the application shadow changes the permission check, so the same call now
        // answers true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(NativeUtil.canRecord());
    }

    @Test
    public void networkTypeIsToldOnEachChange() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // A null active network is the no-network case and reads as 0. It is set before the
        // listener exists, so it never appears in the log.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, NativeUtil.checkNetwork());
        // The listener must be registered before the broadcasts below, because only changes after
        // registration reach the bridge log.
        NativeUtil.initNetworkListenter();
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int type : types) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper delivers the broadcast, and the stub's runOnGLThread then
            // runs the script on that same thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Wi-Fi maps to 1 and mobile to 2, with one script line per broadcast, in order.
        assertEquals(List.of("NetworkProxy.networkChangeForAndroid(1)", "NetworkProxy.networkChangeForAndroid(2)"),
                logs(Cocos2dxJavascriptJavaBridge.TAG));
    }

    @Test
    public void hideStateBarGoesFullScreen() {
        // The flag is clear right after launch, so the later check shows that hideStateBar is what
        // set it.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NativeUtil.hideStateBar();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void openAURLViewsTheUrlAndABadOneOnlyLogs() {
        NativeUtil.openAURL("https://game.invalid/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://game.invalid/news", started.getDataString());
        // A null URL must return without throwing and must leave no started activity behind.
        NativeUtil.openAURL(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firedNoticeShowsNotificationThatOpensTheGame() throws Exception {
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        long now = System.currentTimeMillis();
        // The call uses notice 4, on, 60 ahead. The check below shows the 60 is seconds, since the
        // trigger is at least now + 60000 ms.
        NativeUtil.switchNotice(4, 1, 60);
        ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        assertTrue(alarm.triggerAtTime >= now + 60000);
        AppActivity.activity = null; // the process was killed before the alarm fired
        // With the static activity cleared, the notification can appear only if whatever handles
        // the alarm works without AppActivity.activity.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The notice is looked up under id 3001, so posting it under any other id leaves shown
        // null and the next line throws.
        Notification shown = shadowOf(notifications).getNotification(3001);
        assertEquals("MG", shown.extras.getString(Notification.EXTRA_TITLE));
        // The text is the noticeText entry at the same index that was passed to switchNotice.
        assertEquals(NativeUtil.noticeText.get(4), shown.extras.getString(Notification.EXTRA_TEXT));
        // Firing the tap intent starts AppActivity, which is recorded on the application shadow.
        shown.contentIntent.send();
        assertEquals(AppActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticesAreSetAndCancelledById() {
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        NativeUtil.switchNotice(6, 1, 60);
        // Id 6 is accepted but schedules nothing, unlike ids 0, 3, 4 and 5 below.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        NativeUtil.switchNotice(0, 1, 0);
        NativeUtil.switchNotice(3, 1, 0);
        NativeUtil.switchNotice(5, 1, 30);
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(3, set.size());
        // Two of the three alarms repeat every 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one
        // day. This assertion does not fix which two.
        assertEquals(2, set.stream().filter(alarm -> alarm.interval == 24 * 60 * 60 * 1000L).count());
        // Even with an offset of 0, every trigger time lies after the moment of this check.
        assertTrue(set.stream().allMatch(alarm -> alarm.triggerAtTime > System.currentTimeMillis()));
        // A second argument of 0 cancels only the alarm for id 3, which leaves two.
        NativeUtil.switchNotice(3, 0, 0);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        NativeUtil.noticeOff();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void deviceInfoFromWifiOrPhoneAndManifest() {
        // The info is fields joined by |: a MAC, then manufacturer and model run together with no
        // separator, then the OS release, then version name 1.0.0.
        assertEquals("02:00:00:00:00:00|" + Build.MANUFACTURER + Build.MODEL + "|" + Build.VERSION.RELEASE + "|1.0.0",
                NativeUtil.getDeviceInfo());
        assertEquals("1", NativeUtil.getVersionCode());

        WifiInfo noMac = ShadowWifiInfo.newInstance();
        // With the Wi-Fi MAC set to all zeros and READ_PHONE_STATE granted, getDeviceId is
        // expected to return the telephony device id.
        shadowOf(noMac).setMacAddress("00:00:00:00:00:00");
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(noMac);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals("356938035643809", NativeUtil.getDeviceId());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3221225472L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // 3221225472 bytes / 1024 / 1024 = 3072, so the total is reported in whole megabytes.
        assertEquals(3072, NativeUtil.getDeviceTotalMemory());
    }

    @Test
    public void showAlertDialogShowsTitleAndText() {
        // The non-ASCII title and text must reach the dialog unchanged.
        NativeUtil.showAlertDialog("公告", "服务器维护中");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("公告", shadowOf(dialog).getTitle());
        assertEquals("服务器维护中", shadowOf(dialog).getMessage());
    }
}
