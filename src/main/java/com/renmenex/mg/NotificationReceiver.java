/*
 * Turns a broadcast carrying message text and a numeric id into a system notification whose tap
 * opens AppActivity. onReceive reads the "msg" and "nid" extras and hands them to
 * shownotification. The same id is used as both the notification id and the PendingIntent request
 * code, so a repeated id replaces the earlier notification and refreshes its extras.
 */
package com.renmenex.mg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        // A missing "nid" gives 0, so all such broadcasts share one notification slot and
        // overwrite each other.
        int nid = intent.getIntExtra("nid", 0);
        shownotification(context, msg, nid);
    }

    public void shownotification(Context context, String msg, int id) {
        Log.d("NOTICE", "弹出通知 id=" + id + "  msg=" + msg);
        // The service and PendingIntent come from the receiver's context, so this works with no
        // live AppActivity, e.g. after the process was killed.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //关键的一步，设置启动的Activity
        Intent intent = new Intent(context, AppActivity.class);
        // If AppActivity is already on top, it is reused and receives the intent through
        // onNewIntent instead of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mjzj_notify", true);
        // Distinct request codes keep PendingIntents for different ids apart, and
        // FLAG_UPDATE_CURRENT swaps in the new extras when one with the same id already exists.
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 创建通知

        String title = context.getResources().getString(R.string.app_name);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // The notification is removed as soon as the user taps it.
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pi);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        //执行通知
        notificationManager.notify(id, notification);
    }

    /**
     * Compares this app's package with the package of the frontmost task's top activity.
     */
    private static boolean isTopActivity(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single frontmost task is requested, and an empty list falls through to false.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            String topPackageName = tasksInfo.get(0).topActivity.getPackageName();
            return packageName.equals(topPackageName);
        }
        return false;
    }
}
