package com.tencent.mm.picker.base.adapter;

/**
 * Turns the text of a picker item into the text shown for it.
 */
public interface ICustomGetItemRule {
    String follow(String item);
}
