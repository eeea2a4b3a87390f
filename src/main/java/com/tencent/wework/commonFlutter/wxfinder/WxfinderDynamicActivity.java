/*
 * Opens a screen for one WxFinderBaseFinder. start serializes the finder into the EXTRA_FINDER
 * extra, and initView parses it back to show its nickname and username on two lines.
 */
package com.tencent.wework.commonFlutter.wxfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.common.controller.SuperActivity;
import com.tencent.wework.foundation.model.pb.FlutterRouter;

/** A video account's dynamics: shows the account it was opened for. */
public class WxfinderDynamicActivity extends SuperActivity {
    static final String EXTRA_FINDER = "wxfinder_finder";

    public static void start(Context context, FlutterRouter.WxFinderBaseFinder finder) {
        Intent intent = new Intent(context, WxfinderDynamicActivity.class);
        intent.putExtra(EXTRA_FINDER, MessageNano.toByteArray(finder));
        // Without an Activity there is no task to join, so the new screen starts in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        TextView text = new TextView(this);
        byte[] data = getIntent().getByteArrayExtra(EXTRA_FINDER);
        try {
            // Missing bytes parse as an empty message, so the screen shows the default nickname
            // and username instead of failing.
            FlutterRouter.WxFinderBaseFinder finder = FlutterRouter.WxFinderBaseFinder.parseFrom(data == null ? new byte[0] : data);
            text.setText(finder.nickname + "\n" + finder.username);
        } catch (InvalidProtocolBufferNanoException e) {
            // Bytes that are not a valid message show the parser's error text instead.
            text.setText(e.getMessage());
        }
        setContentView(text);
    }
}
