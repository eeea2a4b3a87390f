/*
 * Callback that receives the selected text as a CharSequence.
 */
package com.renrirex.wework.app.utils.widget.selectabletext;

/**
 * 文字选择监听
 */
public interface OnSelectListener {

    void onTextSelected(CharSequence content);

}
