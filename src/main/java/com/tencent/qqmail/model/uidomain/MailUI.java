package com.tencent.qqmail.model.uidomain;

import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.MailInformation;

/**
 * A mail as the read screen shows it.
 */
public class MailUI extends Mail {
    public MailUI(MailInformation information) {
        super(information);
    }
}
