/*
 * Drives CommonFlutterApiImpl's start methods from a plain host activity or from the application.
 * Each started screen is then built from the captured intent and its displayed text is read, so
 * the params must survive the trip through the intent. The gRPC test starts an in-process server
 * holding an empty subclass of the coroutine base. It makes one blocking unary call and expects
 * UNIMPLEMENTED naming the method.
 */
package com.tencent.wework.commonFlutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.wework.commonFlutter.wxbox.WxBoxDebugActivity;
import com.tencent.wework.commonFlutter.wxfinder.VideoAccountSettingActivity;
import com.tencent.wework.commonFlutter.wxfinder.WxfinderDynamicActivity;
import com.tencent.wework.flutter.rpc.protos.hr_app_channels.HrAppChannelsDescriptors;
import com.tencent.wework.flutter.rpc.protos.hr_app_channels.HrAppChannelsGrpcKt;
import com.tencent.wework.flutter.rpc.protos.hr_app_channels.HrChannels;
import com.tencent.wework.foundation.model.pb.FlutterRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.ClientCalls;

/** Flutter routes run through CommonFlutterApiImpl open their screens with the params shown as their own text; a channel base answers UNIMPLEMENTED. */
@RunWith(RobolectricTestRunner.class)
public class CommonFlutterRouteTest {

    private static String shownText(Activity screen) {
        // Assumes each screen sets a single TextView as its content view; any other first child
        // fails with a ClassCastException in the cast below.
        ViewGroup content = screen.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void finderScreensShowTheFindersNicknameAndUserName() {
        Activity flutterPage = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterRouter.AccountWxFinderSelectParam param = new FlutterRouter.AccountWxFinderSelectParam();
        param.finder = new FlutterRouter.WxFinderBaseFinder();
        param.finder.nickname = "茶事";
        param.finder.username = "finder_tea";

        new CommonFlutterApiImpl().startVideoAccountPersonalSelectActivity(flutterPage, param, 7);

        ShadowActivity.IntentForResult started = shadowOf(flutterPage).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(VideoAccountSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // The screen is built from the recorded intent alone, so the text it shows proves the
        // nickname and username travelled as intent data.
        Activity screen = Robolectric.buildActivity(VideoAccountSettingActivity.class, started.intent).setup().get();
        // Both finder screens show nickname then username, joined by one newline.
        assertEquals("茶事\nfinder_tea", shownText(screen));

        // Only the inner finder object is passed here, without the wrapping select param, yet the
        // page must show the same two fields.
        new CommonFlutterApiImpl().startWxfinderDynamicShowActivity(flutterPage, param.finder);

        Intent shown = shadowOf(flutterPage).getNextStartedActivity();
        assertEquals(WxfinderDynamicActivity.class.getName(), shown.getComponent().getClassName());
        screen = Robolectric.buildActivity(WxfinderDynamicActivity.class, shown).setup().get();
        assertEquals("茶事\nfinder_tea", shownText(screen));
    }

    @Test
    public void wxBoxEntryFromAppContextShowsFlagAndBytes() {
        Application app = RuntimeEnvironment.getApplication();

        // The caller is the application, not an activity, which is why the intent must carry
        // FLAG_ACTIVITY_NEW_TASK below.
        new CommonFlutterApiImpl().startWxBoxEntryActivity(app, 1, new byte[] {1, 2, (byte) 0xff});

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WxBoxDebugActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity screen = Robolectric.buildActivity(WxBoxDebugActivity.class, started).setup().get();
        // The count 3 comes first, then each byte as two lowercase hex digits: 1, 2 and 0xff give
        // 0102ff; 0xff is stored as byte -1 but still prints as ff.
        assertEquals("isWeWork: 1\n3 bytes: 0102ff", shownText(screen));
    }

    @Test
    public void channelBaseAnswersUnimplemented() throws Exception {
        String name = "hr-app-channels-test";
        // directExecutor on both server and channel runs the call on the test thread, so the
        // blocking call returns or throws without any thread pool.
        Server server = InProcessServerBuilder.forName(name).directExecutor()
                .addService(new HrAppChannelsGrpcKt.HrAppChannelsCoroutineImplBase() {}).build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName(name).directExecutor().build();
        try {
            // The anonymous subclass overrides nothing, so the inherited handler answers this
            // call.
            ClientCalls.blockingUnaryCall(channel, HrAppChannelsDescriptors.getJumpToApprovalMethod(), CallOptions.DEFAULT,
                    new HrChannels.JumpToApprovalReq());
            fail("expected UNIMPLEMENTED");
        } catch (StatusRuntimeException e) {
            assertEquals(Status.Code.UNIMPLEMENTED, e.getStatus().getCode());
            // The status description must name the method, so an answer carrying only the code
            // would fail here.
            assertTrue(e.getStatus().getDescription().contains("JumpToApproval"));
        } finally {
            // Shutting down in finally frees the in-process name even when an assertion above
            // fails.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
