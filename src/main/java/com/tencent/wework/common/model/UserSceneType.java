package com.tencent.wework.common.model;

/**
 * The scene in which users are looked up (e.g. 1: in a conversation) and the id of that scene
 * (e.g. the conversation's).
 */
public final class UserSceneType {
    public final int scene;
    public final long id;

    public UserSceneType(int scene, long id) {
        this.scene = scene;
        this.id = id;
    }
}
