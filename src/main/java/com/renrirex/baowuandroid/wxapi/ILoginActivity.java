/*
 * Empty marker interface with no methods, implemented by WXEntryActivity.
 */
package com.renrirex.baowuandroid.wxapi;

public interface ILoginActivity {
}
