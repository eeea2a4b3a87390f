package unnamed;

import com.tencent.wework.foundation.model.pb.MailCgi;

/**
 * The end of the mail service's auth hand-off call: the answer (null when none came), the result
 * code (0 = success) and its message.
 */
public interface MailOAuthCallback {
    void onResult(MailCgi.LocalMailOAuthRsp rsp, int errCode, String errMsg);
}
