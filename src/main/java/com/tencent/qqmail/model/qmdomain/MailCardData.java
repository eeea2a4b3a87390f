package com.tencent.qqmail.model.qmdomain;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The mail a shared mail card points at: owner (uin or email), id on the server, and its
 * X-QQ-MID and Message-ID headers and sender.
 */
public class MailCardData {
    public String uin;
    public String email;
    public String mail_id;
    public String x_qq_mid;
    public String message_id;
    public String from;

    /** The card's data from its buffer (a JSON object), or null when it cannot be read. */
    public static MailCardData create(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
            MailCardData data = new MailCardData();
            data.uin = json.optString("uin", null);
            data.email = json.optString("email", null);
            data.mail_id = json.optString("mail_id", "");
            data.x_qq_mid = json.optString("x_qq_mid", null);
            data.message_id = json.optString("message_id", null);
            data.from = json.optString("from", null);
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "MailCardData(uin=" + uin + ", email=" + email + ", mail_id=" + mail_id + ")";
    }
}
