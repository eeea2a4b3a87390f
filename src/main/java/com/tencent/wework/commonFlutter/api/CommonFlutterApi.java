/*
 * Host entry points that Flutter pages call, each taking the activity or context to open from plus
 * that screen's parameters. Three methods take a request code, and two take a Kotlin callback that
 * receives a KfProfile instead.
 */
package com.tencent.wework.commonFlutter.api;

import android.app.Activity;
import android.content.Context;

import com.tencent.wework.foundation.model.pb.FlutterRouter;
import com.tencent.wework.foundation.model.pb.MiniCustomerService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The native screens that Flutter pages ask the host to open. */
public interface CommonFlutterApi {
    void startVideoAccountPersonalSelectActivity(Activity activity, FlutterRouter.AccountWxFinderSelectParam param, int requestCode);

    void startWxfinderDynamicSelectActivity(Activity activity, int requestCode);

    void startWxfinderDynamicShowActivity(Context context, FlutterRouter.WxFinderBaseFinder param);

    /**
     * From Java, a Kotlin (KfProfile) -> Unit lambda is a Function1 returning Unit, so Java
     * callers must return Unit.INSTANCE.
     */
    void startMiniCustomerServiceSelectAssistAccount(Activity activity, FlutterRouter.MiniCustomerServiceEnterSelectAssistAccountsParam param,
                                                     Function1<? super MiniCustomerService.KfProfile, Unit> callback);

    void startMiniCustomerServiceCreateActivityWithNewEngine(Activity activity, int requestCode);

    void startMiniCustomerServiceWelcomeMsgEditActivity(Activity activity, long agentId);

    void startMiniCustomerServiceProfilePageActivity(Activity activity, long kfId, int source, int scene);

    /**
     * This takes the same callback shape as the assist-account selector above, so one handler type
     * serves both.
     */
    void startMiniCustomerServiceCustomerSelectActivity(Activity activity, FlutterRouter.MiniCustomerServiceEnterCustomerSelectParam param,
                                                        Function1<? super MiniCustomerService.KfProfile, Unit> callback);

    void startEmojiDemo(Activity activity);

    void startWxBoxEntryActivity(Context context, int isWeWork, byte[] param);
}
