/*
 * Holds one attachment of a draft; ComposeMailUI keeps these in its added and total lists. No
 * setter checks a value or links one field to another.
 */
package com.tencent.qqmail.model.qmdomain;

/** A file added to a mail being written: its name, where it lies, and whether it is an image in the body. */
public class AttachInfo {
    /**
     * Each string field is null until its setter runs, and the getters then return null.
     */
    private String attachName;
    private String attachPath;
    private String uploadDataPath;
    private String absAttachPath;
    /**
     * False on a new object, so an attachment counts as a plain file until setInBodyImage(true).
     */
    private boolean inBodyImage;

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public String getUploadDataPath() {
        return uploadDataPath;
    }

    public void setUploadDataPath(String uploadDataPath) {
        this.uploadDataPath = uploadDataPath;
    }

    public String getAbsAttachPath() {
        return absAttachPath;
    }

    public void setAbsAttachPath(String absAttachPath) {
        this.absAttachPath = absAttachPath;
    }

    public boolean isInBodyImage() {
        return inBodyImage;
    }

    public void setInBodyImage(boolean inBodyImage) {
        this.inBodyImage = inBodyImage;
    }
}
