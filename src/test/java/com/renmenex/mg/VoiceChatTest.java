/*
 * Robolectric tests that drive NativeUtil's voice chat calls against the in-process voice engine
 * stub. They read what reaches the game through the script bridge log, the NOTICE log and the
 * engine's own log. Each test builds the activity, gives the engine its app info and initialises
 * it. Answers stay queued until voiceUpdate, so every check of what the game heard comes after
 * that call. The engine is one static instance for the whole run, so stored files and joined rooms
 * from one test remain in later ones.
 */
package com.renmenex.mg;

import static com.renmenex.mg.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUpEngine() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // App info must be set before initialising, because the stub answers FAILED to a
        // message-key request while the app id is null or the engine is uninitialised.
        NativeUtil.setAppInfoEngine("app", "key", "player");
        NativeUtil.initVoiceEngine();
    }

    private List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** Records what the microphone hears into a new file, uploads it and polls the answers. */
    private void sendVoice(String heard) throws Exception {
        File recording = folder.newFile();
        NativeUtil.startRecording(recording.getPath());
        // The content is written between start and stop because startRecording empties the file
        // and the stub takes whatever it holds at stop.
        Files.write(recording.toPath(), heard.getBytes(StandardCharsets.UTF_8));
        NativeUtil.stopRecording();
        // 60000 is the timeout in milliseconds, which the stub ignores.
        NativeUtil.upLoadVoiceFile(recording.getPath(), 60000);
        NativeUtil.voiceUpdate();
    }

    @Test
    public void messageKeyAnswerReachesNotifyOnPoll() {
        NativeUtil.setEngineMode(0);
        assertEquals(0, NativeUtil.currentVoiceMode);
        NativeUtil.engineApplyMessageKey();
        // Before the poll the answer is only queued, so no NOTICE line exists yet.
        assertFalse(logs("NOTICE").contains("接入成功"));
        NativeUtil.voiceUpdate();
        assertTrue(logs("NOTICE").contains("接入成功"));
    }

    @Test
    public void voiceMessageSendsItsFileId() throws Exception {
        NativeUtil.setEngineMode(1);
        sendVoice("hello");
        assertEquals(1, scripts().size());
        // The id is a random UUID of 36 hex digits and dashes, so only its shape is checked.
        assertTrue(scripts().get(0).matches("ChatProxy\\.sendVoiceMessageForAndroid\\(\"[0-9a-f-]{36}\"\\)"));
    }

    @Test
    public void voiceToTextSavesEncodedTextThenSendsFileId() throws Exception {
        NativeUtil.setEngineMode(2);
        sendVoice("他说\"好\"");
        // In mode 2 the recognised text is saved percent-encoded before the id is sent, and each
        // quote becomes %22, so none can close the script's string literal.
        assertEquals("ChatProxy.saveVoiceTranslatResultFroAndroid(\"%E4%BB%96%E8%AF%B4%22%E5%A5%BD%22\")", scripts().get(0));
        assertTrue(scripts().get(1).startsWith("ChatProxy.sendVoiceMessageForAndroid(\""));
    }

    @Test
    public void downloadedVoicePlaysBetweenPauseAndResume() throws Exception {
        NativeUtil.setEngineMode(1);
        sendVoice("voice bytes");
        // The file id is the text inside the first pair of double quotes in the script.
        String fileId = scripts().get(0).split("\"")[1];
        ShadowLog.clear();

        File unknown = new File(folder.getRoot(), "unknown.amr");
        // An unknown id writes no file and sends the game no script.
        NativeUtil.downLoadVoiceFile("no-such-id", unknown.getPath(), 60000);
        NativeUtil.voiceUpdate();
        assertFalse(unknown.exists());
        assertTrue(scripts().isEmpty());

        File downloaded = new File(folder.getRoot(), "downloaded.amr");
        NativeUtil.downLoadVoiceFile(fileId, downloaded.getPath(), 60000);
        NativeUtil.voiceUpdate();
        assertEquals("voice bytes", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        // A successful download tells the game to pause music and then to resume it.
        assertEquals(List.of("ChatProxy.voiceIsPlayPasueMusic()", "ChatProxy.voiceIsOverResumeMusic()"), scripts());

        NativeUtil.playVoiceFile(downloaded.getPath());
        // Stopping before the poll removes the queued play answer, so no further script is sent.
        NativeUtil.stopPlayVoiceFile();
        NativeUtil.voiceUpdate();
        assertEquals(2, scripts().size());
    }

    @Test
    public void teamRoomOpensAndClosesMicAndSpeaker() {
        NativeUtil.setEngineMode(0);
        // Quitting a room that was never joined adds no line to the engine log.
        NativeUtil.quitTeamRoom("never-joined", 5000);
        NativeUtil.joinTeamRoom("team", 5000);
        NativeUtil.voiceUpdate();
        NativeUtil.quitTeamRoom("team", 5000);
        NativeUtil.voiceUpdate();
        assertEquals(List.of("SetAppInfo app player", "SetMode 0", "OpenMic", "OpenSpeaker", "CloseMic", "CloseSpeaker"), logs("GCloudVoice"));
    }
}
