package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

/**
 * Asks for an address's avatar; the sizes it comes in.
 */
public class PhotoSyncContentReq {
    /** Avatar sizes. */
    public enum EMailPhotoSizeType {
        EMAILPHOTOSIZETYPE_ULTRAHIGH(1);

        private final long value;

        EMailPhotoSizeType(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
