/*
 * Day summary of a grid member's inspections: a date, start and end time text, a time difference,
 * and counts of all, qualified and disqualified records. Parcelable is implemented by hand.
 * writeToParcel writes four strings and then three ints. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together.
 */
package com.ixnomex.presenter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Inspections of a grid member on one day. Parcelable, as the trajectory screens hand it on in an
 * Intent.
 */
public class UserInspectRecordDay extends BaseModel implements Parcelable {
    private String actualDate;
    private String actualDateStart;
    private String actualDateEnd;
    private String timeDiff;
    /**
     * The three counts are independent ints; nothing checks that qualified plus disqualified
     * equals recordCount.
     */
    private int recordCount;
    private int recordQualifiedCount;
    private int recordDisqualifiedCount;

    public UserInspectRecordDay() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserInspectRecordDay(Parcel in) {
        actualDate = in.readString();
        actualDateStart = in.readString();
        actualDateEnd = in.readString();
        timeDiff = in.readString();
        recordCount = in.readInt();
        recordQualifiedCount = in.readInt();
        recordDisqualifiedCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actualDate);
        dest.writeString(actualDateStart);
        dest.writeString(actualDateEnd);
        dest.writeString(timeDiff);
        dest.writeInt(recordCount);
        dest.writeInt(recordQualifiedCount);
        dest.writeInt(recordDisqualifiedCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are written, with no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static CREATOR to rebuild the object from a Parcel; newArray only
     * makes an empty array of the requested size.
     */
    public static final Creator<UserInspectRecordDay> CREATOR = new Creator<UserInspectRecordDay>() {
        @Override
        public UserInspectRecordDay createFromParcel(Parcel in) {
            return new UserInspectRecordDay(in);
        }

        @Override
        public UserInspectRecordDay[] newArray(int size) {
            return new UserInspectRecordDay[size];
        }
    };

    /**
     * There are no setters, so values change only through the Parcel constructor or from outside
     * the class.
     */
    public String getActualDate() {
        return actualDate;
    }

    public String getActualDateEnd() {
        return actualDateEnd;
    }

    public String getActualDateStart() {
        return actualDateStart;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getRecordDisqualifiedCount() {
        return recordDisqualifiedCount;
    }

    public int getRecordQualifiedCount() {
        return recordQualifiedCount;
    }

    public String getTimeDiff() {
        return timeDiff;
    }
}
