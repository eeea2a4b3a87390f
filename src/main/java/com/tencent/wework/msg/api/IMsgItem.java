package com.tencent.wework.msg.api;

/** A chat message item, as the message API hands it out. */
public interface IMsgItem {
    /** The file the message carries, or null when it carries none. */
    Object getFileContent();
}
