/*
 * An empty class with no fields or methods beyond the default constructor.
 */
package com.tencent.wework.choosecontact.api;

public class ContactItemChooseDataProvider_Params {
}
