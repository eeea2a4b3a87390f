/*
 * Wraps a single long conversation id so it can be passed in a Parcel. writeToParcel writes that
 * one long and CREATOR reads it back. Equality, hashing and the string form all depend on the id
 * alone.
 */
package com.tencent.wework.msg.api;

import android.os.Parcel;
import android.os.Parcelable;

/** A conversation's id, handed between screens as an intent extra. */
public class ConversationID implements Parcelable {
    public final long id;

    public ConversationID(long id) { this.id = id; }

    public long getId() { return id; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeLong(id); }

    /**
     * Must read exactly what writeToParcel wrote: one long. Any new field needs the same order on
     * both sides.
     */
    public static final Creator<ConversationID> CREATOR = new Creator<ConversationID>() {
        @Override public ConversationID createFromParcel(Parcel in) { return new ConversationID(in.readLong()); }
        @Override public ConversationID[] newArray(int size) { return new ConversationID[size]; }
    };

    @Override public boolean equals(Object o) { return o instanceof ConversationID && ((ConversationID) o).id == id; }

    @Override public int hashCode() { return Long.hashCode(id); }

    @Override public String toString() { return String.valueOf(id); }
}
