/*
 * Another user's answer to a bubble, carried through Android Parcels. writeToParcel writes the
 * seven strings in field order, and the Parcel constructor reads them back in that same order, so
 * adding, removing or reordering a field must change both methods together. CREATOR rebuilds
 * single instances and arrays for the framework.
 */
package com.mivara.pls.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all")
public class OtherAnswer implements Parcelable {
    public String id = "";//	气泡id
    public String user_id = "";//	用户id
    public String user_nickname = "";//	用户昵称
    public String user_photo = "";//	用户头像
    public String date = "";//	日期
    public String user_answer = "";//	用户回答
    public String praise_num = "";//	回答点赞数

    /**
     * Values read here replace the empty defaults, and a field comes back null if null was
     * written.
     */
    protected OtherAnswer(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        user_nickname = in.readString();
        user_photo = in.readString();
        date = in.readString();
        user_answer = in.readString();
        praise_num = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(user_nickname);
        dest.writeString(user_photo);
        dest.writeString(date);
        dest.writeString(user_answer);
        dest.writeString(praise_num);
    }

    public static final Creator<OtherAnswer> CREATOR = new Creator<OtherAnswer>() {
        @Override
        public OtherAnswer createFromParcel(Parcel in) {
            return new OtherAnswer(in);
        }

        @Override
        public OtherAnswer[] newArray(int size) {
            return new OtherAnswer[size];
        }
    };
}
