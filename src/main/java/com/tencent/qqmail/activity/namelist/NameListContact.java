package com.tencent.qqmail.activity.namelist;

/**
 * An address on one of an account's name lists.
 */
public class NameListContact {
    /** Which list; the ordinal is the number the code passes around. */
    public enum NameListContactType {
        BLACK,
        WHITE
    }
}
