/*
 * Routes navigation requests from the Flutter layer to native screens by implementing
 * CommonFlutterApi. Each method with a body passes its arguments unchanged to a static start
 * helper of the target activity, either directly or through a Kotlin Companion object. The class
 * has no fields, so calls share no state and need no particular order. Two extra overloads of the
 * mini customer service select methods take the FlutterRouter parameter types from the weworklocal
 * package instead of the foundation one, and they carry no @Override.
 */
package com.tencent.wework.commonFlutter;

import android.app.Activity;
import android.content.Context;

import com.tencent.wework.commonFlutter.api.CommonFlutterApi;
import com.tencent.wework.commonFlutter.wxbox.WxBoxDebugActivity;
import com.tencent.wework.commonFlutter.wxfinder.VideoAccountSettingActivity;
import com.tencent.wework.commonFlutter.wxfinder.WxfinderDynamicActivity;
import com.tencent.wework.foundation.model.pb.FlutterRouter;
import com.tencent.wework.foundation.model.pb.MiniCustomerService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CommonFlutterApiImpl implements CommonFlutterApi {

  @Override
  public void startVideoAccountPersonalSelectActivity(final Activity activity, final FlutterRouter.AccountWxFinderSelectParam param, final int i) {
    // The int i is forwarded untouched as the third argument, and
    // VideoAccountSettingActivity.start decides how it is used.
    VideoAccountSettingActivity.start(activity, param, i);
  }

  @Override
  public void startWxfinderDynamicSelectActivity(final Activity activity, final int i) {
  }

  @Override
  public void startWxfinderDynamicShowActivity(final Context context, final FlutterRouter.WxFinderBaseFinder param) {
    // Takes a Context rather than an Activity and has no int argument, so any Context holder can
    // call it.
    WxfinderDynamicActivity.start(context, param);
  }

  @Override
  public void startMiniCustomerServiceSelectAssistAccount(final Activity activity, final FlutterRouter.MiniCustomerServiceEnterSelectAssistAccountsParam param,
                                                          final Function1<? super MiniCustomerService.KfProfile, kotlin.Unit> callback) {
  }

  /**
   * Java picks between this method and the foundation-typed one above at compile time, from the
   * declared type of the param argument.
   */
  public void startMiniCustomerServiceSelectAssistAccount(final Activity activity,
                                                          final com.tencent.weworklocal.foundation.model.pb.FlutterRouter.MiniCustomerServiceEnterSelectAssistAccountsParam param,
                                                          final Function1<? super MiniCustomerService.KfProfile, Unit> callback) {
  }

  @Override
  public void startMiniCustomerServiceCreateActivityWithNewEngine(final Activity activity, final int requestCode) {
  }

  @Override
  public void startMiniCustomerServiceWelcomeMsgEditActivity(final Activity activity, final long agendId) {
  }

  @Override
  public void startMiniCustomerServiceProfilePageActivity(final Activity context, final long kfId, final int source,
                                                          final int scene) {
  }

  @Override
  public void startMiniCustomerServiceCustomerSelectActivity(final Activity activity, final FlutterRouter.MiniCustomerServiceEnterCustomerSelectParam param,
                                                             final Function1<? super MiniCustomerService.KfProfile, kotlin.Unit> callback) {

  }

  /**
   * Paired with the method above in the same way: the FlutterRouter type of param picks the
   * overload at compile time.
   */
  public void startMiniCustomerServiceCustomerSelectActivity(final Activity activity,
                                                             final com.tencent.weworklocal.foundation.model.pb.FlutterRouter.MiniCustomerServiceEnterCustomerSelectParam param,
                                                             final Function1<? super MiniCustomerService.KfProfile, Unit> callback) {
  }

  @Override
  public void startEmojiDemo(final Activity activity) {
    // EmojiDemoActivity is in this package and exposes start through a Kotlin companion, which is
    // why Java reaches it via Companion.
    EmojiDemoActivity.Companion.start(activity);
  }

  @Override
  public void startWxBoxEntryActivity(final Context context, final int isWeWork, final byte[] param) {
    // isWeWork is an int and param a raw byte array, and both are forwarded as they are, so their
    // encoding is a matter between the caller and WxBoxDebugActivity.
    WxBoxDebugActivity.Companion.start(context, isWeWork, param);
  }
}
