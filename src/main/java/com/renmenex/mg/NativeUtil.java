/*
 * Bridges game code to Android services through static methods: a voice-chat engine, a microphone
 * level meter, alarm-based local notifications, device and network queries, and analytics calls.
 * The voice methods share the static engine. setAppInfoEngine assigns it and the other engine
 * wrappers use it, so it must run first, followed by initVoiceEngine and setEngineMode. The level
 * meter works as a pair: linsenerAudio starts a MediaRecorder and an AudioRecord, upDateMicStatus
 * reads the recorder's peak amplitude, and stopLisnenerAudio releases both. Notifications are
 * alarms that broadcast to NotificationReceiver, keyed by numeric ids that serve both as
 * PendingIntent request codes and as entries of noticeId.
 */
package com.renmenex.mg;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds only static members, so all state is shared process-wide; most methods reach the UI
 * through AppActivity.activity or AppActivity.getContext, and those must be set before any such
 * method is called.
 */
public class NativeUtil {

    /**
     * Last value passed to setEngineMode, stored even when it is none of 0, 1 or 2.
     */
    public static int currentVoiceMode;

    /**
     * Request code handed to requestPermissions, so the activity's permission result callback can
     * tell this request apart from others.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD = 1;

    /**
     * Non-null only between a successful linsenerAudio and the next stopLisnenerAudio or
     * linsenerAudio call.
     */
    private static MediaRecorder m_pMediaRecorder; //语音对象创建

    /**
     * Divisor applied to the recorder's peak amplitude in upDateMicStatus; raising it lowers every
     * reported level.
     */
    private static int BASE_Count = 600; //声音基值 原

    private static AudioRecord m_pAudioRecorder;
    private static int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Smallest buffer the platform accepts for 8000 Hz, default-channel, 16-bit PCM capture,
     * computed once when the class loads and then used to build the AudioRecord.
     */
    private static int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Stays null until setAppInfoEngine runs; every engine wrapper below dereferences it without a
     * check, so calling one earlier throws NullPointerException.
     */
    public static GCloudVoiceEngine engine = null;

    /**
     * Texts are matched to switchNotice cases by index: entry idx is the message for case idx,
     * which is why the first three identical entries serve the three daily stamina reminders.
     */
    public static List<String> noticeText = new ArrayList<>();
    /**
     * Ids that switchNotice can schedule; noticeOff walks only this list, so an alarm scheduled
     * with any other id, for example through addWeekRepeatNotification, survives noticeOff.
     */
    public static List<Integer> noticeId = new ArrayList<>();

    private int SPACE_Count = 200;

    static {
        //1012 1018 1021
        noticeText.add("各位精神念师！到了领体力的时间啦！快来领体力呀！");
        noticeText.add("各位精神念师！到了领体力的时间啦！快来领体力呀！");
        noticeText.add("各位精神念师！到了领体力的时间啦！快来领体力呀！");
        noticeText.add("商店已经刷新了，有一大批好东西在等待着你的挑选哟。");
        noticeText.add("体力已经回复满了，你可以继续战斗啦");
        noticeText.add("技能点已经回复满了，你可以来加点呀。");

        noticeId.add(1012);
        noticeId.add(1018);
        noticeId.add(1021);
        noticeId.add(2021);
        noticeId.add(3001);
        noticeId.add(4001);
    }

    public static void initNetworkListenter()
    {
        Log.d("NativeUtil","initNetworkListenter");
        AppActivity.activity.setNetworkListenter();
    }

    public static void hideStateBar()
    {
        Log.d("状态栏", "hideStateBar：");
        AppActivity.activity.hideStateBar();
    }

    /**
     * True on API level 23 and up, because LOLLIPOP_MR1 is level 22.
     */
    public static boolean canMakeSmores() {
        return (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Only shows the system prompt; the user's answer arrives later through the activity's
     * permission callback, not as a result of this call.
     */
    public static void requestRecordPermission() {
        ActivityCompat.requestPermissions(AppActivity.activity, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD);
    }


    /*
    *   @注释：主要更新语音唱的指标
    *   @return：当前音量等级
    *
    * */
    public static int upDateMicStatus() {
        // Stays 0 when no recorder is running, so callers get silence rather than an error.
        int qualitySound = 0;

        //实例化对象存在
        if (m_pMediaRecorder == null) {

            //录制状态为空返回零
            Log.d("NOTICE", "getVoiceBaseError");
            qualitySound = 0;
        } else {
            // Integer division: a peak of 6000 gives ratio 10, and any peak below 1200 gives 0 or
            // 1.
            int ratio = m_pMediaRecorder.getMaxAmplitude() / BASE_Count; //获取最大音量与基准音量的比例
            Log.d("NOTICE", "获取原始分贝值" + ratio);

            // Ratios of 0 and 1 are left at level 0, which also keeps log10 away from zero and
            // negative results.
            if (ratio > 1) {
                //重点更改声音质量
                qualitySound = (int) (20 * Math.log10(ratio));
            }

            Log.d("NOTICE", "中段原始分贝值" + qualitySound);

            //输出原始分贝值
            Log.d("NOTICE", "输出原始分贝值" + qualitySound / 4);
            // Scales the decibel-like value down to a small level: ratio 10 gives 20 * log10(10) =
            // 20, and 20 / 4 = 5; the largest 16-bit peak, 32767, gives ratio 54, then 34, then
            // level 8.
            qualitySound = qualitySound / 4;
        }

        return qualitySound;
    }

    /*
    *   @注释：设置app的线上信息等
    *   @param：appid appkey openid
    *
    * */
    public static void setAppInfoEngine(String appId, String appKey, String openId) {
        Log.d("NOTICE","执行设置详细配置");
        Log.d("NOTICE",appId);
        Log.d("NOTICE",openId);
        // Assigns the shared engine, so this must precede initVoiceEngine and every other engine
        // call.
        engine = GCloudVoiceEngine.getInstance();
        engine.SetAppInfo(appId, appKey, openId);
    }

    /*
     *   @注释：用来初始化 开始和操作语音SDK
     *
     * */
    public static void initVoiceEngine() {
        //SDK 初始化
        engine.Init();
        Log.d("NOTICE","初始化完成");
    }

    /*
     *   @注释：设置语音引擎模式
     *   @param：模式 0、1、2
     *
     * */
    public static void setEngineMode(int voiceMode) {

        //消息回调初始化
        engine.SetNotify(new NotifyMessage());

        // A new NotifyMessage is registered on each call before the mode is set; a voiceMode
        // outside 0 to 2 sets no mode on the engine but is still stored below.
        if (voiceMode == 0) {
            engine.SetMode(0);
        }

        if (voiceMode == 1) {
            engine.SetMode(1);
        }

        if (voiceMode == 2) {
            engine.SetMode(2);
        }

        currentVoiceMode = voiceMode;

        boolean mediaRecordBool = false;

        // The logged flag is true when no MediaRecorder exists, that is, when the level meter is
        // not running.
        if (m_pMediaRecorder == null) {
            mediaRecordBool = true;
        } else {
            mediaRecordBool = false;
        }

        Log.d("NOTICE","输出语音引擎的模式"+ currentVoiceMode + "与录制对象是否调用完成" + mediaRecordBool);

    }

    /*
    *   @主要目的：监听录制
    *   @param：null
    *   @return：null
    *
    * */
    public static void linsenerAudio() throws IOException {

        // Calling this while the meter is already running first stops and frees the old recorder,
        // so repeated calls do not stack recorders on the microphone.
        Log.d("NOTICE","查看引擎是否有" + (m_pMediaRecorder == null));

        //如果存在这个对象
        if (m_pMediaRecorder != null) {
            //停止监听
            m_pMediaRecorder.stop();

            // 释放资源
            m_pMediaRecorder.reset();
            m_pMediaRecorder.release();
            m_pMediaRecorder = null;
            Log.d("NOTICE","开始录制时如果有这个对象");
        }

        // A fresh recorder is built on each call, because a released MediaRecorder cannot be
        // configured again.
        m_pMediaRecorder = new MediaRecorder();
        Log.d("NOTICE","创建这个语音对象");

        // A recorder that fails to set up or start is released here, so no later stop meets it.
        try {
            // 设置麦克风
            m_pMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            Log.d("NOTICE","设置完输入模式为麦克风");

            //输出格式
            m_pMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            Log.d("NOTICE","设置输出格式");

            //编码方式
            m_pMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            Log.d("NOTICE","设置采样");

            //设置输出路径
            m_pMediaRecorder.setOutputFile("/dev/null");
            // Writing to /dev/null discards the audio: the recorder exists only so that
            // getMaxAmplitude in upDateMicStatus has something to measure.
            Log.d("NOTICE","开始设置输出路径");

            // prepare must come after the source, format, encoder and output file are set, and
            // start must come after prepare; the MediaRecorder state machine throws
            // IllegalStateException for any other order.
            m_pMediaRecorder.prepare();
            Log.d("NOTICE","开始准备录音");
            m_pMediaRecorder.start();
            Log.d("NOTICE","这个监听不会调用很多次吧");
        } catch (IOException | RuntimeException e) {
            m_pMediaRecorder.release();
            m_pMediaRecorder = null;
            throw e;
        }

        //输入输出数据
        if (m_pAudioRecorder == null) {
            // Created once and kept across calls until stopLisnenerAudio releases it; a later
            // linsenerAudio reuses the same instance.
            m_pAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
            Log.d("NOTICE","创建这个对象");
        }

        Log.d("NOTICE","设备录制之前");
        // startRecording runs on every call, including when the AudioRecord was kept from an
        // earlier call.
        m_pAudioRecorder.startRecording();
        Log.d("NOTICE","设备录制之后");
    }

    /*
    *   @主要目的：停止监听录制
    *   @param：null
    *   @return：null
    *
    * */
    public static void stopLisnenerAudio() {
        //如果存在这个对象
        if (m_pMediaRecorder != null) {
            Log.d("NOTICE","这个是有录制对象");
            //停止监听
            m_pMediaRecorder.stop();

            // 释放资源
            m_pMediaRecorder.reset();
            m_pMediaRecorder.release();
            m_pMediaRecorder = null;
        }else{
            Log.d("NOTICE","这个是没有录制对象");
        }

        // The AudioRecord is stopped and released independently of the MediaRecorder, so one is
        // still cleaned up when the other is absent.
        if (m_pAudioRecorder != null) {
            m_pAudioRecorder.stop();
            m_pAudioRecorder.release();
            m_pAudioRecorder = null;
        }

    }

    /*
    *   @主要目的：申请语聊身份
    *   @param：null
    *   @return：null
    *
    * */
    public static void engineApplyMessageKey() {
        Log.d("NOTICE","开始获取申请许可");
        engine.ApplyMessageKey(6000);
    }


    /*
    *   @主要目的：开始录音 forSDK
    *   @param：录音文件路径
    *   @return：null
    *
    * */
    public static void startRecording(String filePath) throws IOException {


        Log.d("NOTICE","即将进入音量监听");

        Log.d("NOTICE","开始录制forSDK");
        // Recording here goes through the voice engine into filePath and is separate from the
        // MediaRecorder level meter above.
        engine.StartRecording(filePath);

        Log.d("NOTICE","开始录制语音" + filePath);

    }

    /*
    *   @主要目的：停止监听
    *   @param：null
    *   @return：null
    *
    * */
    public static void stopRecording() {
        Log.d("NOTICE","即将进入监听结束");
        Log.d("NOTICE","进入结束状态");
        //sdk结束录音
        engine.StopRecording();
        Log.d("NOTICE","结束录制语音");
    }

    /*
    *   @主要目的：上传录音文件
    *   @param：文件路径与时间
    *   @return：null
    *
    * */
    public static void upLoadVoiceFile(String filePath, int time) {
        Log.d("NOTICE","语音路径" + filePath);
        engine.UploadRecordedFile(filePath, time); // 调用 SDK 上传整个文件
    }

    /*
    *   @主要目的：下载已经录下来的游戏音频
    *   @param：文件id   保存路径   时间
    *   @return：null
    *
    * */
    public static void downLoadVoiceFile(String downLoadId, String downLoadPath, int time) {
        engine.DownloadRecordedFile(downLoadId, downLoadPath, time); // 调用 SDK 下载整个文件
    }

    /*
    *   @主要目的：播放已经下载完的路径
    *   @param：下载录音路径
    *   @return：null
    *
    * */
    public static void playVoiceFile(String downLoadPlayPath) {
        engine.PlayRecordedFile(downLoadPlayPath);
    }

    /*
    *   @主要目的：停止播放已经下载好的音频
    *   @param：null
    *   @return：null
    *
    * */
    public static void stopPlayVoiceFile() {
        engine.StopPlayFile();
    }

    /*
    *   @主要目的：语音update 多人音频刷新帧数
    *   @param：null
    *   @return：null
    *
    * */
    public static void voiceUpdate() {
        engine.Poll();
    }

    /*
    *   @主要目的：多人语音进房间操作
    *   @param：房间名与时间
    *   @return：null
    *
    * */
    public static void joinTeamRoom(String roomName, int time) {
        engine.JoinTeamRoom(roomName, time);
    }


    /*
    *   @主要目的：多人语音退房间操作
    *   @param：房间名与时间
    *   @return：null
    *
    * */
    public static void quitTeamRoom(String roomName, int time) {
        engine.QuitRoom(roomName, time);
    }


    /*
    *   @主要目的：开启麦克风与扬声器
    *   @param：null
    *   @return：null
    *
    * */
    public static void openMic() {
        engine.OpenMic();
    }

    public static void openSpeak() {
        engine.OpenSpeaker();
    }


    /*
    *   @主要目的：关闭麦克风与扬声器
    *   @param：null
    *   @return：null
    *
    * */
    public static void closeMic() {
        engine.CloseMic();
    }

    public static void closeSpeak() {
        engine.CloseSpeaker();
    }


    /*
    *   @主要目的：判断是否能够获取到录音权限
    *   @param：null
    *   @return：是否有录音权限
    *
    * */
    public static boolean canRecord() {
        boolean permissionIsHave = true;

        // Checks before asking, so an already granted permission never brings up the system
        // prompt.
        int checkPermission = ContextCompat.checkSelfPermission(AppActivity.activity, Manifest.permission.RECORD_AUDIO);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            requestRecordPermission();
            checkPermission = ContextCompat.checkSelfPermission(AppActivity.activity, Manifest.permission.RECORD_AUDIO);
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                permissionIsHave = true;
            } else {
                permissionIsHave = false;
            }
        }else{
            permissionIsHave = true;
        }

        Log.d("NOTICE","录音权限获取情况" + permissionIsHave);
        return permissionIsHave;
    }

    /*
    *   @主要目的：检测网络类型
    *   @param：null
    *   @return：返回网络类型 0为无 1为wifi 2为其他
    *
    * */
    public static int checkNetwork() {
        // Any failure, such as a missing service, falls through to 0, the same result as no
        // network.
        int type = 0;

        try {
            ConnectivityManager connMgr = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                //没有网络连接
                type = 0;
            } else {
                // Every non-Wi-Fi type, such as mobile data or Ethernet, is reported as 2.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = 1;

                } else {
                    type = 2;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            //没有网络连接
            type = 0;
        }

        return type;

    }

    /*
    *   @主要目的：打开浏览器
    *   @param：url
    *   @return：null
    *
    * */
    public static void openAURL(String url) {
        try {
            // A malformed URL, or one no installed app can open, throws inside the try; the
            // exception is printed and dropped, so the caller gets no signal of failure.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            AppActivity.getContext().startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    *   @主要目的：通知带时间与回调idx
    *   @param：idx
    *   @return：null
    *
    * */
    public static void switchNotice(int idx, int on, int second) {
        Log.d("NOTICE","=============switchNotice idx=" + idx + " on=" + on + " second=" + second);
        // Each case pairs an index with a fixed id and, for cases 0 to 3, a fixed hour; on == 1
        // schedules and any other value cancels. An idx outside 0 to 5 does nothing, and second is
        // used only by cases 4 and 5.
        switch (idx){
            case 0:
                if(on == 1){
                    Log.d("NOTICE","11点领取体力通知");
                    addDayRepeatNotification(1012,11,noticeText.get(idx));
                }else{
                    Log.d("NOTICE","删除11点领取体力通知");
                    cancelNotification(1012);
                }
                break;
            case 1:
                if(on == 1){
                    Log.d("NOTICE","17点领取体力通知");
                    addDayRepeatNotification(1018,17,noticeText.get(idx));
                }else{
                    Log.d("NOTICE","删除17点领取体力通知");
                    cancelNotification(1018);
                }
                break;
            case 2:
                if(on == 1){
                    Log.d("NOTICE","21点领取体力通知");
                    addDayRepeatNotification(1021,21,noticeText.get(idx));
                }else{
                    Log.d("NOTICE","删除21点领取体力通知");
                    cancelNotification(1021);
                }
                break;
            case 3:
                if(on == 1){
                    Log.d("NOTICE","增加商店刷新通知");
                    // The shop refresh shares hour 21 with case 2 but has its own id, 2021, so
                    // neither alarm replaces the other.
                    addDayRepeatNotification(2021,21,noticeText.get(idx));
                }else{
                    Log.d("NOTICE","删除商店刷新通知");
                    cancelNotification(2021);
                }
                break;
            case 4:
                if(on == 1){
                    Log.d("NOTICE","增加体力回满通知");
                    // One-shot alarm second seconds from now; scheduling it again with the same id
                    // replaces the pending one.
                    addNotification(3001,second,noticeText.get(idx));
                }else{
                    Log.d("NOTICE","删除体力回满通知");
                    cancelNotification(3001);
                }
                break;
            case 5:
                if(on == 1){
                    Log.d("NOTICE","增加CD结束通知");
                    addNotification(4001,second,noticeText.get(idx));
                }else{
                    Log.d("NOTICE","删除CD结束通知");
                    cancelNotification(4001);
                }
                break;

        }
    }

    /*
    *   @主要目的：关闭所有通知
    *   @param：null
    *   @return：null
    *
    * */
    public static void noticeOff() {
        Log.d("NOTICE","关闭所有通知");

        // Built without extras, yet it still matches the scheduled alarms, because PendingIntent
        // lookup ignores Intent extras and compares the receiver class and request code.
        Intent intent = new Intent (AppActivity.activity, NotificationReceiver.class);
        //得到闹钟管理对象
        AlarmManager alarmManager = (AlarmManager)AppActivity.activity.getSystemService(Context.ALARM_SERVICE);

        for (int id:noticeId){
            // FLAG_UPDATE_CURRENT makes getBroadcast return a PendingIntent even for ids that were
            // never scheduled, and cancelling one of those has no effect.
            PendingIntent pi = PendingIntent.getBroadcast(AppActivity.activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            //取消闹钟
            alarmManager.cancel(pi);
        }

    }

    /*
    *   @主要目的：取消通知
    *   @param：单个闹钟的id
    *   @return：null
    *
    * */
    public static void cancelNotification(int id) {
        Log.d("NOTICE","关闭单个通知 id=" + id);

        Intent intent = new Intent (AppActivity.activity, NotificationReceiver.class);
        //pi的目的地start
        PendingIntent pi = PendingIntent.getBroadcast(AppActivity.activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //得到闹钟管理对象
        AlarmManager alarmManager = (AlarmManager)AppActivity.activity.getSystemService(Context.ALARM_SERVICE);

        //取消闹钟
        alarmManager.cancel(pi);

    }

    /**
     * Schedules a single wake-up alarm; msg and nid travel as extras for NotificationReceiver to
     * read.
     */
    public static void addNotification(int id, int second, String msg) {
        Log.d("NOTICE","新建通知 id=" + id + " second=" + second + " msg=" + msg);

        Intent intent = new Intent(AppActivity.activity, NotificationReceiver.class);
        intent.putExtra("msg", msg);
        intent.putExtra("nid", id);

        // The id is the request code, so each id holds at most one pending alarm, and
        // FLAG_UPDATE_CURRENT replaces the stored extras with the new msg.
        PendingIntent pi = PendingIntent.getBroadcast(AppActivity.activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //脉冲时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // A second of 0 or less gives a trigger time now or in the past, which AlarmManager
        // delivers right away.
        calendar.add(Calendar.SECOND,second);

        //设置告警时间
        AlarmManager am = (AlarmManager)AppActivity.activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP measures the trigger in wall-clock time and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pi);

    }

    public static void addDayRepeatNotification(int id, int hour, String msg) {
        Log.d("NOTICE","新建天循环通知 id=" + id + " hour=" + hour + " msg=" + msg);

        Intent intent = new Intent(AppActivity.activity, NotificationReceiver.class);
        intent.putExtra("msg", msg);
        intent.putExtra("nid", id);

        PendingIntent pi = PendingIntent.getBroadcast(AppActivity.activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //脉冲时间
        long datetime = System.currentTimeMillis();

        // Builds today's hour:00:00.000 in local time as the first trigger.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetime);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        // If that moment has passed, it moves to tomorrow: at 12:30 with hour 11, today's 11:00 is
        // past, so the first alarm is tomorrow at 11:00; at 10:00 it stays today at 11:00.
        if(datetime > calendar.getTimeInMillis()){
            calendar.add(Calendar.HOUR,24);
        }

        //设置告警时间
        AlarmManager am = (AlarmManager)AppActivity.activity.getSystemService(Context.ALARM_SERVICE);
        // Repeats every 24 hours from that first trigger, until cancelled by id.
        am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pi);

    }

    /**
     * weekDay takes Calendar's DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday.
     */
    public static void addWeekRepeatNotification(int id,int hour, String msg,int weekDay) {
        Log.d("NOTICE","新建周循环通知 id=" + id +" weekday=" + weekDay + " hour=" + hour + " msg=" + msg);

        Intent intent = new Intent(AppActivity.activity, NotificationReceiver.class);
        intent.putExtra("msg", msg);
        intent.putExtra("nid", id);

        PendingIntent pi = PendingIntent.getBroadcast(AppActivity.activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //脉冲时间
        long datetime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetime);
        // Moves to that weekday within the current calendar week, which can land earlier than
        // today.
        calendar.set(Calendar.DAY_OF_WEEK,weekDay);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        // A past result moves one week ahead: on a Thursday, weekDay 2 (Monday) at hour 9 first
        // lands on this week's Monday, which is past, so the first alarm is next Monday at 9:00.
        if(datetime > calendar.getTimeInMillis()){
            calendar.add(Calendar.HOUR,24*7);
        }

        //设置告警时间
        AlarmManager am = (AlarmManager)AppActivity.activity.getSystemService(Context.ALARM_SERVICE);
        // Repeats every seven days from that first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),7*AlarmManager.INTERVAL_DAY,pi);

    }

    /**
     * Reyun stats
     */
    public static void reyunRegister(String accid, String wx,  String accountType) {
        // The reyun methods only log their arguments or do nothing; none of them hands the values
        // to another service.
        Log.d("SDK", "reyunRegister:" + accid +"|" + wx +"|" + accountType);
    }

    public static void reyunLogin(String userId, String userName, int level) {
        Log.d("SDK", "reyunLogin:" + userId + "|" + userName +  "|" + level);
    }


    public static void reyunStartPay(String tradeId, String itemId, String iapId, float iapAmount, float totalValue) {

    }

    public static void reyunPay(String tradeId, String itemId, String iapId, float iapAmount, float totalValue, String currencyType, int isNeed, int roleLevel) {

    }

    public static void reyunEconomy(String itemId,int itemAmount,float itemTotalPrice,int roleLevel) {
        Log.d("SDK", "reyunEconomy:" + itemId + "|" + itemAmount+ "|" + itemTotalPrice + "|" + roleLevel);

    }

    public static void reyunQuest(String adventureId, int status, String result,int roleLevel) {
        Log.d("SDK", "reyunQuest:" + adventureId + "|" + status + "|" + result);
    }

    public static void reyunEvent(String event, String key, String value) {
        Log.d("SDK", "reyunEvent:" + event + "|" + key +  "|" + value);
    }

    public static String getDeviceInfo() {
        // Joins four fields with |: device id, manufacturer plus model, Android release string,
        // and version name.
        return getDeviceId() + "|" + getDeviceModel() + "|" + getSystemVersion() + "|" + getVersionName();
    }

    public static int getDeviceTotalMemory() {
        // 总内存，单位 MB
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) AppActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // totalMem is in bytes; dividing by 1024*1024 truncates to whole megabytes, so 3221225472
        // bytes gives 3072.
        int totalMegs = (int)(mi.totalMem/(1024*1024));
        return totalMegs;
    }

    public static String getDeviceId() {
        // 依次取 MAC、IMEI、SIM 序列号，都没有时用随机 UUID
        WifiManager wifiMgr = (WifiManager) AppActivity.getContext().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        // A missing MAC, an empty one, the literal text null, or all zeros counts as absent and
        // moves on to the next source.
        if (macAddress == null || macAddress.length() <= 0 || "null".equalsIgnoreCase(macAddress) || "00:00:00:00:00:00".equals(macAddress))
        {
            TelephonyManager tm = (TelephonyManager) AppActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // IMEI comes next; an empty string counts as absent.
            String IMEI = tm.getDeviceId();
            if(IMEI != null && IMEI.length() > 0){
                macAddress = IMEI;

            }
            else {
                // The SIM serial number is the third choice.
                macAddress = tm.getSimSerialNumber();
                if(macAddress == null || macAddress.length() <= 0)
                {
                    // The last fallback is random on every call, so the returned id is stable only
                    // when one of the hardware values is present.
                    macAddress = UUID.randomUUID().toString();
                }
            }
        }
        return macAddress;

    }

    public static String getDeviceModel() {
        return android.os.Build.MANUFACTURER + android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getVersionName() {

        // Returned only when the package lookup throws.
        String currVersionName = "1.0.0";
        try {
            Context context = AppActivity.getContext();
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currVersionName = packageinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return currVersionName;
    }

    public static String getVersionCode() {
        String code =  "1.0.0";
        try {
            Context context = AppActivity.getContext();
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The numeric versionCode is returned as text; if the lookup fails, the string 1.0.0
            // is returned instead.
            code = "" + packageinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return code;
    }
    /***
     * TalkingData 统计数据方法
     */
    public static void TDGLogin(String accountId, String gameserver, String gameName, int level) {
        Log.d("TalkingData","登录:accountId="+accountId+",gameserver="+gameserver+",level="+level);
        // Uses accountId both as the account key and as the account name, then sets level, server
        // and REGISTERED type on the same account object.
        TDGAAccount tdgaAccount  = TDGAAccount.setAccount(accountId);
        tdgaAccount.setLevel(level);
        tdgaAccount.setAccountName(accountId);
        tdgaAccount.setGameServer(gameserver);
        tdgaAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
    }
    public static void TDGStartPay(String orderId, String iapId, String currencyAmount, String currencyType, String virtualCurrencyAmount, String paymentType) {
        Log.d("TalkingData","开始充值 orderId:"+orderId+"   iapId:"+iapId+" currencyAmount:"+currencyAmount
                +" currencyType="+currencyType +"  virtualCurrencyAmount="+virtualCurrencyAmount+"  paymentType:"+paymentType);
        // The amounts arrive as text; a non-numeric string makes parseDouble throw
        // NumberFormatException before anything is reported.
        TDGAVirtualCurrency.onChargeRequest(orderId,iapId,Double.parseDouble(currencyAmount),currencyType,Double.parseDouble(virtualCurrencyAmount),paymentType);
    }
    public static void TDGPay(String orderId) {
        Log.d("TalkingData","充值成功:orderId="+orderId);
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }
    public static void TDGEconomy(String item, int itemNumber, float priceInVirtualCurrency) {
        Log.d("TalkingData","记录消费:"+item+"   个数:"+itemNumber+" 单价:"+priceInVirtualCurrency);
        // Each call records a purchase followed immediately by a use of the same count.
        TDGAItem.onPurchase(item,itemNumber,priceInVirtualCurrency);
        TDGAItem.onUse(item,itemNumber);
    }
    public static void TDGQuest(String questId, int questState, String cause) {
        Log.d("TalkingData","副本:"+questId+"   状态:"+questState+" 描述:"+cause);
        // Every call reports a begin first. State 1 stops there, 2 reports completion, and 3 or
        // any other value reports failure with cause.
        TDGAMission.onBegin(questId);
        switch(questState)
        {
            case 1:
                break;
            case 2:
                TDGAMission.onCompleted(questId);
                break;
            case 3:
                TDGAMission.onFailed(questId, cause);
                break;
            default:
                TDGAMission.onFailed(questId, cause);
                break;


        }
    }
    public static void TDGiveGem(String amount, String reason) {
        // Parses the amount the same way as TDGStartPay, so non-numeric text throws before the
        // reward is reported.
        TDGAVirtualCurrency.onReward(Double.parseDouble(amount), reason);
    }

    public static void TDEvent(String eventName, String eventKey, String eventValue){
        Log.d("TalkingData","自定义事件:eventName="+eventName+",eventKey="+eventKey+",eventValue="+eventValue);
        // Each event carries exactly one key-value pair.
        Map<String,Object> pros = new HashMap<String,Object>();
        pros.put(eventKey,eventValue);
        TalkingDataGA.onEvent(eventName,pros);
    }

    public static void TDCounter(String eventName,String eventKey){
        Log.d("TalkingData","打点:eventName="+eventName+",eventKey="+eventKey);
        Map<String,Integer> pros = new HashMap<String,Integer>();
        // Each call counts one occurrence under eventKey.
        pros.put(eventKey,1);
        TalkingDataGA.onEvent(eventName,pros);
    }

    public static void showAlertDialog(String title, String content) {
        Log.d("show dialog :", "title=" + title + ",content=" + content);

        AppActivity.showAlertDialog(title, content);

    }
}
