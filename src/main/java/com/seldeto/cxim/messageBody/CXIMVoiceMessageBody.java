/*
 * Voice message body of type 3. Local and remote paths share one native setter and one native
 * getter, selected by a boolean: true means local and false means remote. The duration is a
 * separate native int.
 */
package com.seldeto.cxim.messageBody;

/**
 * 语音消息
 * @ClassName: CXIMVoiceMessageBody
 */
public class  CXIMVoiceMessageBody extends CXIMMessageBody {


    public CXIMVoiceMessageBody() {
        super(3);
        this.messageBodyObj = CreateVoiceMessageBodyObj();
    }

    public CXIMVoiceMessageBody(String voicePath) {
        super(3);
        this.messageBodyObj = CreateVoiceMessageBodyObj();
        setLocalPath(voicePath);
    }

    /**
     * 设置音频文件的本地路径
     * @param voicePath
     */
    public void setLocalPath(String voicePath) {
        // The file is copied into the upload folder and stored as a relative path such as
        // upload/a.amr. A null from SaveAs is passed on unchanged.
        String relativePath = SaveAs(voicePath);
        SetPathJni(this.messageBodyObj,relativePath,true);
    }

    /**
     * 设置音频的时长
     * @param duration
     */
    public void setVoiceDuration(int duration) {
        SetVoiceDurationJni(this.messageBodyObj,duration);
    }

    /**
     * 设置音频文件的远端路径
     * @param voiceUrl
     */
    public void setRemotePath(String voiceUrl) {
        // The remote URL is stored as given, with no copying.
        SetPathJni(this.messageBodyObj,voiceUrl,false);
    }

    /**
     * 获取音频文件的本地路径
     * @return 本地路径
     */
    public String getLocalPath() {
        // Returns the stored relative path, not the path that was passed to setLocalPath.
        return GetPathJni(this.messageBodyObj,true);
    }

    /**
     * 获取音频时长
     * @return 音频时长
     */
    public int getDuration() {
        return GetDurationJni(this.messageBodyObj);
    }

    /**
     * 获取音频文件的远端路径
     * @return  远端路径
     */
    public String getRemotePath() {
        return GetPathJni(this.messageBodyObj,false);
    }


    private native long CreateVoiceMessageBodyObj();

    private native void SetPathJni(long messageBodyObj,String path,boolean bLocal);

    private native void SetVoiceDurationJni(long messageBodyObj,int value);

    private native String GetPathJni(long messageBodyObj,boolean bLocal);

    private native int GetDurationJni(long messageBodyObj);


}
