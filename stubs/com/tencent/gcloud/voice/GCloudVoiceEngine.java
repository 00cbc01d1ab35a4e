/*
 * Working replacement of the voice chat SDK and its cloud service, which no registry serves.
 * Uploaded voice files are kept in this process under new file IDs. The microphone and speaker
 * are devices and the speech recogniser a service, none rebuilt: a recording is what the file at
 * the recording path holds when it stops, playing answers at once, and speech to text reads the
 * stored bytes as UTF-8 text. Answers are queued and reach the notify object in Poll().
 */
package com.tencent.gcloud.voice;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

public class GCloudVoiceEngine {

    private static final int JOIN_ROOM_SUCC = 1;
    private static final int QUIT_ROOM_SUCC = 6;
    private static final int MESSAGE_KEY_APPLIED_SUCC = 7;
    private static final int UPLOAD_RECORD_DONE = 11;
    private static final int DOWNLOAD_RECORD_DONE = 13;
    private static final int STT_SUCC = 15;
    private static final int PLAYFILE_DONE = 16;
    private static final int FAILED = -1;

    private static final String TAG = "GCloudVoice";
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    private final Map<String, byte[]> store = new HashMap<String, byte[]>();
    private final Set<String> rooms = new HashSet<String>();
    private final Queue<Runnable> answers = new LinkedList<Runnable>();
    private IGCloudVoiceNotify notify;
    private String appId;
    private boolean initialized;
    private String recordingPath;
    private Runnable playing;

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public void SetAppInfo(String appId, String appKey, String openId) {
        this.appId = appId;
        Log.d(TAG, "SetAppInfo " + appId + " " + openId);
    }

    public void Init() {
        initialized = true;
    }

    public void SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
    }

    /**
     * The mode is only logged and no call here reads it, so messages, rooms and speech to text
     * answer alike in every mode, whereas the SDK's engine works by the mode it is set to.
     */
    public void SetMode(int mode) {
        Log.d(TAG, "SetMode " + mode);
    }

    public void Poll() {
        Runnable answer;
        while ((answer = answers.poll()) != null) {
            answer.run();
        }
    }

    public void ApplyMessageKey(int msTimeout) {
        final int code = appId != null && initialized ? MESSAGE_KEY_APPLIED_SUCC : FAILED;
        answers.add(new Runnable() {
            public void run() {
                notify.OnApplyMessageKey(code);
            }
        });
    }

    public void StartRecording(String filePath) {
        try {
            new FileOutputStream(filePath).close();
            recordingPath = filePath;
        } catch (IOException e) {
            Log.e(TAG, "StartRecording " + filePath, e);
        }
    }

    public void StopRecording() {
        Log.d(TAG, "StopRecording " + recordingPath);
        recordingPath = null;
    }

    public void UploadRecordedFile(final String filePath, int msTimeout) {
        String id = null;
        try {
            byte[] bytes = Files.readAllBytes(new File(filePath).toPath());
            id = UUID.randomUUID().toString();
            store.put(id, bytes);
        } catch (IOException e) {
            Log.e(TAG, "UploadRecordedFile " + filePath, e);
        }
        final String fileID = id;
        answers.add(new Runnable() {
            public void run() {
                notify.OnUploadFile(fileID != null ? UPLOAD_RECORD_DONE : FAILED, filePath, fileID);
            }
        });
    }

    public void DownloadRecordedFile(final String fileID, final String downloadFilePath, int msTimeout) {
        int code = FAILED;
        byte[] bytes = store.get(fileID);
        if (bytes != null) {
            try {
                Files.write(new File(downloadFilePath).toPath(), bytes);
                code = DOWNLOAD_RECORD_DONE;
            } catch (IOException e) {
                Log.e(TAG, "DownloadRecordedFile " + downloadFilePath, e);
            }
        }
        final int statusCode = code;
        answers.add(new Runnable() {
            public void run() {
                notify.OnDownloadFile(statusCode, downloadFilePath, fileID);
            }
        });
    }

    public void PlayRecordedFile(final String downloadFilePath) {
        final int code = new File(downloadFilePath).isFile() ? PLAYFILE_DONE : FAILED;
        StopPlayFile();
        playing = new Runnable() {
            public void run() {
                playing = null;
                notify.OnPlayRecordedFile(code, downloadFilePath);
            }
        };
        answers.add(playing);
    }

    public void StopPlayFile() {
        answers.remove(playing);
        playing = null;
    }

    public void SpeechToText(final String fileID, int msTimeout, int language) {
        byte[] bytes = store.get(fileID);
        final String text = bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
        answers.add(new Runnable() {
            public void run() {
                notify.OnSpeechToText(text != null ? STT_SUCC : FAILED, fileID, text);
            }
        });
    }

    public void JoinTeamRoom(final String roomName, int msTimeout) {
        rooms.add(roomName);
        final int memberID = rooms.size();
        answers.add(new Runnable() {
            public void run() {
                notify.OnJoinRoom(JOIN_ROOM_SUCC, roomName, memberID);
            }
        });
    }

    public void QuitRoom(final String roomName, int msTimeout) {
        final int code = rooms.remove(roomName) ? QUIT_ROOM_SUCC : FAILED;
        answers.add(new Runnable() {
            public void run() {
                notify.OnQuitRoom(code, roomName);
            }
        });
    }

    public void OpenMic() {
        Log.d(TAG, "OpenMic");
    }

    public void CloseMic() {
        Log.d(TAG, "CloseMic");
    }

    public void OpenSpeaker() {
        Log.d(TAG, "OpenSpeaker");
    }

    public void CloseSpeaker() {
        Log.d(TAG, "CloseSpeaker");
    }
}
