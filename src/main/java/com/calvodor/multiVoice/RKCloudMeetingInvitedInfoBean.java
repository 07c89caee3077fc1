/*
 * Carries a meeting invitation (meeting ID, inviting account, extension and time) to and from JSON
 * and Android Parcels. JSON uses the keys meetingid, srcname, extension and time, and the Parcel
 * form writes and reads the same four fields in the same order. The constructor is
 * package-private, so code outside the package gets instances from parseJson or CREATOR.
 */
package com.calvodor.multiVoice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RKCloudMeetingInvitedInfoBean implements Parcelable {

    String meetingId;
    String invitorAccount;
    String extension;
    long time;

    RKCloudMeetingInvitedInfoBean() {

    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getInvitorAccount() {
        return invitorAccount;
    }

    public String getExtension() {
        return extension;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returns "" instead of throwing when building the JSON fails.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("meetingid", meetingId);
            jsonObject.put("srcname", invitorAccount);
            jsonObject.put("srcname", invitorAccount);
            jsonObject.put("extension", extension);
            jsonObject.put("time", time);
            return jsonObject.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Any failure, such as malformed text or a missing meetingid, srcname or extension key,
     * returns null instead of throwing, so callers must check for null.
     */
    public static RKCloudMeetingInvitedInfoBean parseJson(String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            RKCloudMeetingInvitedInfoBean bean = new RKCloudMeetingInvitedInfoBean();
            bean.meetingId = jsonObject.getString("meetingid");
            bean.invitorAccount = jsonObject.getString("srcname");
            bean.extension = jsonObject.getString("extension");
            // 没有时间字段时取当前时间（秒）
            bean.time = jsonObject.has("time") ? jsonObject.getLong("time") : (System.currentTimeMillis() / 1000);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order must match createFromParcel
        // below.
        dest.writeString(meetingId);
        dest.writeString(invitorAccount);
        dest.writeString(extension);
        dest.writeLong(time);

    }

    public static final Parcelable.Creator<RKCloudMeetingInvitedInfoBean> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            RKCloudMeetingInvitedInfoBean bean = new RKCloudMeetingInvitedInfoBean();
            bean.meetingId = source.readString();
            bean.invitorAccount = source.readString();
            bean.extension = source.readString();
            bean.time = source.readLong();
            return bean;
        }

        @Override
        public Object[] newArray(int size) {
            return new RKCloudMeetingInvitedInfoBean[size];
        }


    };
}
