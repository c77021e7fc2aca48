/*
 * Carries download sizes and a percentage between components as a Parcelable; the three fields are
 * written and read back in the same order.
 */
package com.mivara.pls.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载进度：已下载/总大小（字节）和百分比。
 */
public class Download implements Parcelable {

    private long totalFileSize;
    private long currentFileSize;
    private int progress;

    public Download() {
    }

    /**
     * Reads long, long, int in the order writeToParcel wrote them; changing one side without the
     * other would mix up the fields.
     */
    protected Download(Parcel in) {
        totalFileSize = in.readLong();
        currentFileSize = in.readLong();
        progress = in.readInt();
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(totalFileSize);
        dest.writeLong(currentFileSize);
        dest.writeInt(progress);
    }

    /**
     * The Parcelable contract needs this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
