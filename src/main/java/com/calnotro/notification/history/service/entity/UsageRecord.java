/*
 * Holds a labelled lock delay in milliseconds and can travel between components as a Parcelable.
 */
package com.calnotro.notification.history.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lock-time choice: its label and its delay in milliseconds.
 */
public class UsageRecord implements Parcelable {
    private String label;
    private long delayMillis;

    public UsageRecord() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, label first and then the long.
     * Changing one side alone would misread every value after the change.
     */
    protected UsageRecord(Parcel in) {
        label = in.readString();
        delayMillis = in.readLong();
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeLong(delayMillis);
    }
}
