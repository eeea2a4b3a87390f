package com.tencent.wework.common.web;

/**
 * Marks a class whose objects are read from and written to JSON field by field.
 */
public interface IJsonData {
}
