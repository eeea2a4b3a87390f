/*
 * Uses Robolectric to act as the chat app. Each test builds intents with the command type,
 * transaction and error-code extras and starts WXEntryActivity or WXPayEntryActivity with them. A
 * sign-in callback waits under the transaction sent with its request and is called only once. Pay
 * and mini program answers go to listeners registered with the shared WXSDKEngine: one is added
 * before each test and removed after it. A message link is passed on as a view intent for this
 * app's package.
 */
package com.renrirex.baowuandroid.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renrirex.xm.MainLooper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.wework.wxapi.WXSDKEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat app answers through the two entry screens; WXSDKEngine hands the answers on.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Answers heard by the listener, in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();
    private final WXSDKEngine.RespListener listener = new WXSDKEngine.RespListener() {
        @Override
        public void onResp(BaseResp resp) {
            // The cast means only pay answers are expected through onResp here; any other answer
            // type would throw.
            heard.add("resp " + resp.errCode + " " + ((PayResp) resp).prepayId);
        }

        @Override
        public void onLaunchMiniProgramResp(String extMsg) {
            heard.add("mini " + extMsg);
        }
    };
    private Application app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        // The engine is one shared instance, so the listener is added for each test.
        WXSDKEngine.getInstance().addRespListener(listener);
    }

    @After
    public void stop() {
        // Removing it keeps one test's listener from being called in the next.
        WXSDKEngine.getInstance().removeRespListener(listener);
    }

    /** The intent the chat app starts an entry screen with. */
    private Intent answer(Class<? extends Activity> screen, int type, String transaction, int errCode) {
        return new Intent(app, screen).putExtra("wx_command_type", type)
                .putExtra("wx_transaction", transaction).putExtra("wx_err_code", errCode);
    }

    /** Asks for a sign-in from a screen; returns the request the chat app receives. */
    private Intent startAuth(List<String> results) {
        // A plain activity to ask from; its shadow records the intent it starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback records "result code" and returns false, because add returns true and is
        // joined with && false.
        assertTrue(WXSDKEngine.getInstance().startAuth(from, (result, code) -> results.add(result + " " + code) && false));
        Intent sent = shadowOf(from).getNextStartedActivity();
        // The request goes to the chat app's package with command type 1. Its transaction extra is
        // what the answer must carry back.
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(1, sent.getIntExtra("wx_command_type", 0));
        return sent;
    }

    @Test
    public void signInAnswersReachTheWaitingCallbackOnce() {
        List<String> results = new ArrayList<>();
        String transaction = startAuth(results).getStringExtra("wx_transaction");
        // An answer with error 0 and an auth code reaches the waiting callback as "SUCCESS C0DE",
        // and the entry screen finishes.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                answer(WXEntryActivity.class, 1, transaction, 0).putExtra("wx_auth_code", "C0DE")).setup().get();
        assertEquals(List.of("SUCCESS C0DE"), results);
        assertTrue(screen.isFinishing());

        // a second answer to the same request finds no one waiting
        Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, 1, transaction, 0)).setup();
        // The first answer used up the waiting callback, so the count stays at 1.
        assertEquals(1, results.size());

        transaction = startAuth(results).getStringExtra("wx_transaction");
        // Each answer needs a new request, because the old transaction is spent. Error -2 gives
        // "CANCEL" and -4 gives "FAIL", each with an empty code.
        Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, 1, transaction, -2)).setup();
        transaction = startAuth(results).getStringExtra("wx_transaction");
        Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, 1, transaction, -4)).setup();
        assertEquals(List.of("SUCCESS C0DE", "CANCEL ", "FAIL "), results);
    }

    @Test
    public void payAndMiniProgramAnswersReachTheListeners() {
        // A type 5 answer with a prepay id reaches onResp through the pay entry screen, which
        // finishes.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                answer(WXPayEntryActivity.class, 5, "pay1", 0).putExtra("wx_pay_prepay_id", "wx201")).setup().get();
        assertTrue(pay.isFinishing());
        // The same type through WXEntryActivity also reaches the listener, with its error code -2
        // passed on.
        Robolectric.buildActivity(WXEntryActivity.class,
                answer(WXEntryActivity.class, 5, "pay2", -2).putExtra("wx_pay_prepay_id", "wx202")).setup();
        // A type 19 answer needs no transaction; its extra message goes to
        // onLaunchMiniProgramResp.
        WXEntryActivity mini = Robolectric.buildActivity(WXEntryActivity.class,
                answer(WXEntryActivity.class, 19, null, 0).putExtra("wx_mini_program_ext_msg", "{\"ok\":1}")).setup().get();
        assertTrue(mini.isFinishing());
        // The three answers are heard in the order they were sent.
        assertEquals(List.of("resp 0 wx201", "resp -2 wx202", "mini {\"ok\":1}"), heard);
    }

    @Test
    public void aMessageLinkOpensThisAppAndOtherIntentsAreLeft() {
        // A type 4 intent carrying a message link.
        Intent show = new Intent(app, WXEntryActivity.class).putExtra("wx_command_type", 4)
                .putExtra("wx_message_ext", "wxwork://message?id=7");
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        // The start is not recorded right after setup, so the test runs the main looper until the
        // application shows a started activity.
        MainLooper.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("wxwork://message?id=7", opened.getDataString());
        // The link opens as a view intent limited to this app's own package.
        assertEquals(app.getPackageName(), opened.getPackage());

        // an intent that carries nothing from the chat app is not answered
        WXEntryActivity plain = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).setup().get();
        // The screen neither finishes nor tells any listener.
        assertTrue(!plain.isFinishing() && heard.isEmpty());
        // No activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
