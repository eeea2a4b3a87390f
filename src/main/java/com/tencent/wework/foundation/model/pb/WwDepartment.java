package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano messages of departments. */
public final class WwDepartment {
    private WwDepartment() {}

    /** The keys of a department (handed through a Parcel by ContactListViewModelParam). */
    public static final class DepartmentKeys extends MessageNano {
        @Override public DepartmentKeys mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
