package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** A message of which no field is read here: it writes nothing and skips every field it parses. */
public abstract class FieldlessMessage extends MessageNano {
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
        }
    }
}
