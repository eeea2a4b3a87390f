/*
 * Declares request and response message types of the document service as nested subclasses of
 * FieldlessMessage, which keep them apart as distinct types. Most of them add a static parseFrom
 * that builds a new instance and hands the bytes to MessageNano.mergeFrom. ImportFileToTxdocReq
 * and WWImportFileToTxdocLocalParam declare no members of their own.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Document items and the document requests the service passes on. */
public final class Tcntdoc {
    /**
     * The private constructor keeps the holder class from being instantiated.
     */
    private Tcntdoc() {
    }

    public static final class QQDocItem extends FieldlessMessage {
        /**
         * MessageNano.mergeFrom runs the new instance's mergeFrom over the whole array and throws
         * InvalidProtocolBufferNanoException on malformed input. What the instance keeps from the
         * bytes is decided by FieldlessMessage.
         */
        public static QQDocItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QQDocItem(), data);
        }
    }

    /**
     * Each parseFrom below repeats this pattern with its own type, so every call returns a new
     * instance and never shares state with an earlier one.
     */
    public static final class EditQQDocPermissionReq extends FieldlessMessage {
        public static EditQQDocPermissionReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditQQDocPermissionReq(), data);
        }
    }

    public static final class GetDocMemberListReq extends FieldlessMessage {
        public static GetDocMemberListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetDocMemberListReq(), data);
        }
    }

    public static final class GetShareCodeInfoReq extends FieldlessMessage {
        public static GetShareCodeInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetShareCodeInfoReq(), data);
        }
    }

    public static final class QQDocFastJumpReqItem extends FieldlessMessage {
        public static QQDocFastJumpReqItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QQDocFastJumpReqItem(), data);
        }
    }

    public static final class SetNotifyScopeReq extends FieldlessMessage {
        public static SetNotifyScopeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SetNotifyScopeReq(), data);
        }
    }

    public static final class SetNotifyScopeRsp extends FieldlessMessage {
        public static SetNotifyScopeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SetNotifyScopeRsp(), data);
        }
    }

    public static final class ShareQQDocInRoomReq extends FieldlessMessage {
        public static ShareQQDocInRoomReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareQQDocInRoomReq(), data);
        }
    }

    public static final class ShareQQDocInRoomRsp extends FieldlessMessage {
        public static ShareQQDocInRoomRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareQQDocInRoomRsp(), data);
        }
    }

    public static final class getNotifyScopeRsp extends FieldlessMessage {
        public static getNotifyScopeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new getNotifyScopeRsp(), data);
        }
    }

    // docjni: import-to-document messages of the wework TcntDocService2 (no fields read)
    public static final class WWImportFileToTxdocLocalParam extends FieldlessMessage {
    }

    /**
     * Declares no parseFrom, so an instance is built with its constructor or filled by calling
     * MessageNano.mergeFrom directly.
     */
    public static final class ImportFileToTxdocReq extends FieldlessMessage {
    }

    /**
     * Takes the same parse path as QQDocItem.parseFrom: a fresh instance is filled from the bytes
     * by MessageNano.mergeFrom.
     */
    public static final class WWImportFileToTxdocResult extends FieldlessMessage {
        public static WWImportFileToTxdocResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WWImportFileToTxdocResult(), data);
        }
    }
}
