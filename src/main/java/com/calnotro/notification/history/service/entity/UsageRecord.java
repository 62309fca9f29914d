package com.calnotro.notification.history.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package name with a time; the lock-time picker keeps a label and its delay in milliseconds.
 */
public class UsageRecord implements Parcelable {
    private String packageName;
    private long timestamp;

    public UsageRecord() {
    }

    protected UsageRecord(Parcel in) {
        packageName = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<UsageRecord> CREATOR = new Creator<UsageRecord>() {
        @Override
        public UsageRecord createFromParcel(Parcel in) {
            return new UsageRecord(in);
        }

        @Override
        public UsageRecord[] newArray(int size) {
            return new UsageRecord[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(timestamp);
    }
}
