/*
 * Asks AppstoreService for the OTP key, decodes it from Base32, and while the view exists
 * recomputes the code once per second, rebinding one wheel view per digit and updating the
 * remaining-seconds tip. A failed or undecodable key shows the failure text and starts no ticking.
 * code and base32 are static and package-visible so they can be exercised without the fragment.
 */
package com.renrirex.wework.app.ui.otp;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrirex.app_fun.R;
import com.renrirex.wework.app.AppstoreService;
import com.renrirex.wework.app.utils.widget.wheelview.adapter.NumericWheelAdapter;
import com.renrirex.xm.base.core.common.CommonFragment;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.ThreadUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The "动态口令" screen: fetches the user's one-time-password key from the app store and shows the
 * current 6-digit time-based code (RFC 6238: HMAC-SHA1 over 30-second steps, key in Base32), one
 * wheel item per digit, with the seconds it stays valid.
 */
public class MobileOtpFragment extends CommonFragment {

    private static final String TAG = "MobileOtpFragment";
    static final int DIGITS = 6;
    static final int STEP_SECONDS = 30;

    private LinearLayout llCode;
    private AppCompatTextView tvTips;
    private NumericWheelAdapter adapter;
    private byte[] key;
    /**
     * The same Runnable is posted every second so onDestroyView can remove exactly it and stop the
     * loop.
     */
    private final Runnable tick = this::showCode;

    @Override
    public int bindLayout() {
        return R.layout.fragment_mobile_otp;
    }

    @Override
    public void initView(View view) {
        llCode = view.findViewById(R.id.fm_otp_ll_code);
        tvTips = view.findViewById(R.id.fm_otp_tv_tips);
        adapter = new NumericWheelAdapter(requireContext());
    }

    @Override
    public void doBusiness() {
        tvTips.setText(R.string.txt_otp_loading);
        AppstoreService.getOtpKey(response -> {
            // The response may arrive after the fragment was removed; its views are not touched
            // then.
            if (!isAdded()) return;
            key = response.isSuccess() ? base32(response.getData()) : null;
            if (key == null) {
                tvTips.setText(R.string.txt_otp_fail);
                return;
            }
            showCode();
        });
    }

    private void showCode() {
        if (!isAdded() || key == null) return;
        // Epoch seconds divided by 30 is the time step: now = 59 is step 1, now = 60 is step 2.
        long now = System.currentTimeMillis() / 1000;
        String code = code(key, now / STEP_SECONDS);
        for (int i = 0; i < DIGITS; i++) {
            // The first pass adds six views; later ticks hand the existing ones back to the
            // adapter to rebind.
            View cached = i < llCode.getChildCount() ? llCode.getChildAt(i) : null;
            View item = adapter.getItem(code.charAt(i) - '0', cached, llCode);
            if (cached == null) llCode.addView(item);
        }
        // Seconds left in the step: now = 59 gives 30 - 29 = 1.
        tvTips.setText(getString(R.string.txt_otp_valid, STEP_SECONDS - now % STEP_SECONDS));
        // The code changes only every 30 s, but ticking each second keeps the countdown current.
        ThreadUtils.runOnUiThreadDelayed(tick, 1000);
    }

    @Override
    public void onDestroyView() {
        ThreadUtils.removeOnUiThread(tick);
        super.onDestroyView();
    }

    /**
     * The code for one time step.
     */
    static String code(byte[] key, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            // HMAC-SHA1 yields 20 bytes and the offset is 0 to 15, so the four bytes read end at
            // index 18 at most.
            int offset = hash[hash.length - 1] & 0x0f;
            // Masking the top byte with 0x7f clears the sign bit, so binary is a non-negative
            // 31-bit number.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // The last six decimal digits, zero-padded: 1234 becomes 001234.
            return String.format(Locale.US, "%06d", binary % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bytes of a Base32 key (RFC 4648, padding and spaces ignored), null when it is not one.
     */
    static byte[] base32(String text) {
        if (text == null) return null;
        String clean = text.replace("=", "").replace(" ", "").toUpperCase(Locale.US);
        if (clean.isEmpty()) return null;
        // Each character carries 5 bits and only whole bytes are emitted, so 16 characters give
        // exactly 80 / 8 = 10 bytes and the buffer fills without overflow.
        ByteBuffer out = ByteBuffer.allocate(clean.length() * 5 / 8);
        int buffer = 0, bits = 0;
        for (char c : clean.toCharArray()) {
            int value = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            if (value < 0) {
                XLog.e(TAG, "not a Base32 key");
                return null;
            }
            // Bits shifted out of the int's top are never read, because at most 12 pending bits
            // matter at any time.
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                // Emits the top 8 pending bits; leftover bits below 8 at the end are dropped.
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }
}
