/*
 * A class with no fields or methods, used only as a type.
 */
package com.tencent.wework.contact.api;

public class CommonSelectFragment_CommonSelectParams {
}
