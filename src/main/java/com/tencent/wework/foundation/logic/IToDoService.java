package com.tencent.wework.foundation.logic;

/** The host's to-do service: the count of pending to-do notices. */
public interface IToDoService {
    int GetToDoNoticeCount();
}
