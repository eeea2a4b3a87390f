package com.tencent.qqmail.attachment.model;

/** An attachment of a received mail, with the preview that holds its download address. */
public class Attach {
    private String name;
    private Preview preview;

    public static class Preview {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Preview getPreview() {
        return preview;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }
}
