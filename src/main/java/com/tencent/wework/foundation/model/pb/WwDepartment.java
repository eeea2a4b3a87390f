package com.tencent.wework.foundation.model.pb;

/** Protobuf-nano messages of departments. */
public final class WwDepartment {
    private WwDepartment() {}

    /** The keys of a department (handed through a Parcel by ContactListViewModelParam). */
    public static final class DepartmentKeys extends FieldlessMessage {
    }
}
