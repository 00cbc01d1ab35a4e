/*
 * Replacement of the voice chat SDK's callback interface, which no registry serves: the answers
 * that GCloudVoiceEngine.Poll() hands to the game, as NotifyMessage receives them.
 */
package com.tencent.gcloud.voice;

public interface IGCloudVoiceNotify {

    void OnJoinRoom(int statusCode, String roomName, int memberID);

    void OnStatusUpdate(int statusCode, String roomName, int memberID);

    void OnQuitRoom(int statusCode, String roomName);

    void OnMemberVoice(int[] members, int count);

    void OnUploadFile(int statusCode, String filePath, String fileID);

    void OnDownloadFile(int statusCode, String filePath, String fileID);

    void OnPlayRecordedFile(int statusCode, String filePath);

    void OnRecording(char[] samples, int sampleCount);

    void OnApplyMessageKey(int statusCode);

    void OnSpeechToText(int statusCode, String fileID, String result);
}
