/*
 * Handles GCloud voice engine callbacks and reports voice-chat progress to the JavaScript layer
 * through the Cocos2dx bridge. When an upload finishes, the code branches on
 * NativeUtil.currentVoiceMode. Mode 1 sends the file id to JS straight away. Mode 2 starts
 * speech-to-text, and the text result then sends both the encoded text and the file id. A finished
 * download asks JS to pause music and then plays the file, and the end of playback asks JS to
 * resume it. Every JS call goes through AppActivity.activity, so that field must be set before any
 * of these callbacks fire.
 */
package com.renmenex.mg;

import android.util.Log;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;

import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NotifyMessage implements IGCloudVoiceNotify {
	@Override
	public void OnJoinRoom(int statusCode, String roomName, int memberID) {
		// Only status 1 opens the mic and speaker, and any other join status leaves them
		// unchanged.
		if(statusCode ==  1)
		{
			GCloudVoiceEngine.getInstance().OpenMic();
			GCloudVoiceEngine.getInstance().OpenSpeaker();
		}
	}
	  
    @Override
    public void OnStatusUpdate(int statusCode, String roomName, int memberID) {
    }

	@Override
	public void OnQuitRoom(int statusCode, String roomName) {
		// The mic and speaker are closed only for status 6.
		if(statusCode == 6)
		{
			GCloudVoiceEngine.getInstance().CloseMic();
			GCloudVoiceEngine.getInstance().CloseSpeaker();
		}
	}

	@Override
	public void OnMemberVoice(int[] members, int count) {
	}

	@Override
	public void OnUploadFile(int statusCode, String filePath, final String fileID) {
		if(statusCode == 11){
			//上传完成之后的操做
			if(NativeUtil.currentVoiceMode == 1) {
				// evalString is posted to the GL thread, where the Cocos2dx script engine runs,
				// rather than called from the engine's callback thread.
				AppActivity.activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Log.d("NOTICE",fileID+"文件ID1");
						Cocos2dxJavascriptJavaBridge.evalString("ChatProxy.sendVoiceMessageForAndroid(\""+fileID+"\")");
						Log.d("NOTICE",fileID+"文件指令发送ID1");
					}
				});
				Log.d("NOTICE","上传成功"+statusCode);
			}else if(NativeUtil.currentVoiceMode == 2){
				//开始转换语音
				GCloudVoiceEngine.getInstance().SpeechToText(fileID,60000,0);
			}
		}
		Log.d("NOTICE","上传结果"+statusCode+"当前设置的模式"+NativeUtil.currentVoiceMode+"文件的id   "+fileID);
	}

	@Override
	public void OnDownloadFile(final int statusCode, final String filePath, final String fileID) {
		if(statusCode == 13){
			// The pause request is only queued, so playback starts without waiting for it to run.
			AppActivity.activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Log.d("Voice EX","这里要播放语音并且关闭背景音乐");
					Cocos2dxJavascriptJavaBridge.evalString("ChatProxy.voiceIsPlayPasueMusic()");
				}
			});
			//下载完成之后的操做
			GCloudVoiceEngine.getInstance().PlayRecordedFile(filePath);
		}
	}

	@Override
	public void OnPlayRecordedFile(final int statusCode, String filePath) {
		//播放完成后的操做
		AppActivity.activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d("Voice EX","这里播放完语音后要继续播放背景音");
				Cocos2dxJavascriptJavaBridge.evalString("ChatProxy.voiceIsOverResumeMusic()");
			}
		});
	}

	@Override
	public void OnRecording(char[] samples, int sampleCount) {

	}

	@Override
	public void OnApplyMessageKey(int statusCode) {
		if(statusCode ==  7){
			Log.d("NOTICE","接入成功");
		}
		Log.d("NOTICE","正在获取申请许可"+statusCode);
	}

	@Override
	public void OnSpeechToText(int statusCode, final String fileID, final String result) {
		if(statusCode == 15){

			AppActivity.activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// If encoding throws, msg stays empty and JS receives "". Encoding turns `say
					// "hi"` into `say+%22hi%22`, which keeps the quoted JS string literal intact.
					String msg = "";
					try{
						// 将语音转换成的文字进行URL编码后再传给js
						msg = URLEncoder.encode(result,"UTF-8");
					}catch (Exception ex){

					}
					Cocos2dxJavascriptJavaBridge.evalString("ChatProxy.saveVoiceTranslatResultFroAndroid(\"" + msg + "\")");
				}
			});

			//转换成功后的操做
			AppActivity.activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("ChatProxy.sendVoiceMessageForAndroid(\""+fileID+"\")");
				}
			});
			Log.d("NOTICE","输出翻译的内容"+result);
		}
	}
}
