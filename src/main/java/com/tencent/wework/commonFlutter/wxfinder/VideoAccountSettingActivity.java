/*
 * Opens a screen for a result, carrying an AccountWxFinderSelectParam serialized to bytes under
 * EXTRA_PARAM. initView parses those bytes back and shows the nickname and username of the
 * message's finder on two lines. The caller picks the request code that tags the answer.
 */
package com.tencent.wework.commonFlutter.wxfinder;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.common.controller.SuperActivity;
import com.tencent.wework.foundation.model.pb.FlutterRouter;

/** Selecting the user's own video account: shows the selection parameters it was opened with. */
public class VideoAccountSettingActivity extends SuperActivity {
    static final String EXTRA_PARAM = "wxfinder_select_param";

    public static void start(Activity activity, FlutterRouter.AccountWxFinderSelectParam param, int requestCode) {
        Intent intent = new Intent(activity, VideoAccountSettingActivity.class);
        intent.putExtra(EXTRA_PARAM, MessageNano.toByteArray(param));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        TextView text = new TextView(this);
        byte[] data = getIntent().getByteArrayExtra(EXTRA_PARAM);
        try {
            // A missing extra is parsed as empty bytes, which gives a message with default fields.
            // A null finder then shows empty text rather than failing.
            FlutterRouter.WxFinderBaseFinder finder = FlutterRouter.AccountWxFinderSelectParam.parseFrom(data == null ? new byte[0] : data).finder;
            text.setText(finder == null ? "" : finder.nickname + "\n" + finder.username);
        } catch (InvalidProtocolBufferNanoException e) {
            // Bytes that are not a valid message show the parser's error text in place of the
            // account.
            text.setText(e.getMessage());
        }
        setContentView(text);
    }
}
