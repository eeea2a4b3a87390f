package unnamed;

import android.util.Log;

import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.model.mail.UnSupportException;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.provider.MailServiceProvider;
import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;

import java.io.IOException;
import java.util.Properties;

import io.reactivex.ObservableEmitter;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.MessagingException;
import jakarta.mail.Service;
import jakarta.mail.Session;

/**
 * A mailbox signed in over its own protocol: loginProtocol signs in to the receive server (IMAP or
 * POP3) and keeps the servers and password in the account's profile; verifySmtp checks the send
 * server's sign-in. A failed sign-in is a QMLoginError whose loginErrorType tells a wrong password
 * from a server that could not be reached or refused; Exchange and ActiveSync servers end in
 * UnSupportException. The forms over a MailServiceProvider take its servers and hand the result to
 * an emitter; an OAuth sign-in sends the access token by XOAUTH2 and keeps the tokens.
 */
public class LoginResult extends Account {
    private static final String TAG = "LoginResult";

    /** The server could not be reached or did not answer in time. */
    public static final int ERROR_NETWORK = 1;
    /** The server refused the user name or password. */
    public static final int ERROR_AUTH = 2;
    /** The server answered but refused the sign-in for another reason. */
    public static final int ERROR_REFUSED = 3;

    /** The protocol the app cannot speak. */
    public static final int ERROR_UNSUPPORTED_PROTOCOL = -2;

    private String receiveUserName;

    public LoginResult() {
        setAccountType(TYPE_PROTOCOL);
    }

    /** The wrong user name or password: the user can sign in by typing them again. */
    public static boolean isAuthFailure(int loginErrorType) {
        return loginErrorType == ERROR_AUTH;
    }

    /** The server was reached and answered, so its error is worth more than a network failure. */
    public static boolean isRecoverable(int loginErrorType) {
        return loginErrorType == ERROR_AUTH || loginErrorType == ERROR_REFUSED;
    }

    /** The profile's protocol (0 POP3, 1 IMAP, 3 Exchange, 4 ActiveSync), -1 before sign-in. */
    public int getProtocol() {
        return getProfile() == null ? -1 : getProfile().protocolType;
    }

    /**
     * Signs in to the receive server with the user name and password and, on success, makes this the
     * account of the address with both servers in its profile.
     */
    public LoginResult loginProtocol(String email, String recvUserName, String password, HostInfo recvInfo,
                                     HostInfo sendInfo) throws QMLoginError, UnSupportException {
        return loginProtocol(email, recvUserName, password, recvInfo, sendInfo, false);
    }

    private LoginResult loginProtocol(String email, String recvUserName, String password, HostInfo recvInfo,
                                      HostInfo sendInfo, boolean oauth) throws QMLoginError, UnSupportException {
        if (recvInfo == null) {
            throw new UnSupportException(ERROR_UNSUPPORTED_PROTOCOL, "no receive server");
        }
        String protocol;
        Profile profile = new Profile();
        switch (recvInfo.getMailtype()) {
            case HostInfo.MAIL_TYPE_IMAP:
                protocol = recvInfo.isSsl() ? "imaps" : "imap";
                profile.protocolType = 1;
                profile.imapServer = recvInfo.getHost();
                profile.imapUsingSSL = recvInfo.isSsl();
                if (recvInfo.isSsl()) {
                    profile.imapSSLPort = recvInfo.getPort();
                } else {
                    profile.imapPort = recvInfo.getPort();
                }
                profile.imapPassword = password;
                break;
            case HostInfo.MAIL_TYPE_POP3:
                protocol = recvInfo.isSsl() ? "pop3s" : "pop3";
                profile.protocolType = 0;
                profile.pop3Server = recvInfo.getHost();
                profile.pop3UsingSSL = recvInfo.isSsl();
                if (recvInfo.isSsl()) {
                    profile.pop3SSLPort = recvInfo.getPort();
                } else {
                    profile.pop3Port = recvInfo.getPort();
                }
                profile.pop3Password = password;
                break;
            default:
                QMLog.log(Log.WARN, TAG, "loginProtocol unsupported " + recvInfo.toSafeString());
                throw new UnSupportException(ERROR_UNSUPPORTED_PROTOCOL,
                        "unsupported protocol, mailtype " + recvInfo.getMailtype());
        }
        QMLog.log(Log.INFO, TAG, "loginProtocol " + email + " " + recvInfo.toSafeString());
        connect(protocol, recvInfo.getHost(), recvInfo.getPort(), recvUserName, password, true, oauth);
        if (sendInfo != null) {
            profile.smtpServer = sendInfo.getHost();
            profile.smtpUsingSSL = sendInfo.isSsl();
            if (sendInfo.isSsl()) {
                profile.smtpSSLPort = sendInfo.getPort();
            } else {
                profile.smtpPort = sendInfo.getPort();
            }
            profile.smtpName = sendInfo.getUsername();
            profile.smtpPassword = password;
        }
        profile.isOauth = oauth;
        profile.recvUserName = recvUserName;
        receiveUserName = recvUserName;
        setEmail(email);
        setName(Account.nameFromEmail(email));
        setPassword(Account.encrypt(password));
        setProfile(profile);
        return this;
    }

    /**
     * Signs in to the provider's receive server (with the access token by XOAUTH2 when isOauth) and,
     * when needSendVerify, to its send server; then the emitter gets this account, or the error.
     */
    public void loginProtocol(long requestId, String email, String recvUserName, String password, String sendUserName,
                              String sendPassword, MailServiceProvider provider, boolean needSendVerify,
                              String accessToken, String refreshToken, String tokenType, long expiresIn,
                              String idToken, boolean isOauth, ObservableEmitter<LoginResult> emitter,
                              String loginTag) {
        QMLog.log(Log.INFO, TAG, "loginProtocol " + requestId + " " + loginTag + " oauth " + isOauth);
        try {
            loginProtocol(email, recvUserName, isOauth ? accessToken : password, provider.getRecvInfo(),
                    provider.getSendInfo(), isOauth);
            if (needSendVerify) {
                verifySmtp(email, sendUserName, isOauth ? accessToken : sendPassword, provider.getSendInfo(), isOauth);
            }
            if (sendUserName != null && !sendUserName.isEmpty()) {
                setSmtpUserName(sendUserName);
            }
            if (!isOauth) {
                getProfile().smtpPassword = sendPassword;
            } else {
                setAccessToken(accessToken);
                setRefreshToken(refreshToken);
                setTokenType(tokenType);
                setExpiresIn((int) expiresIn);
                setIdToken(idToken);
                setTokenUpdateTime(System.currentTimeMillis());
            }
            emitter.onNext(this);
            emitter.onComplete();
        } catch (QMLoginError | UnSupportException e) {
            emitter.tryOnError(e);
        }
    }

    /** Signs in to the provider's send server; then the emitter gets this account, or the error. */
    public void verifySmtp(String email, String username, String password, MailServiceProvider provider,
                           ObservableEmitter<LoginResult> emitter) {
        try {
            verifySmtp(email, username, password, provider.getSendInfo());
            emitter.onNext(this);
            emitter.onComplete();
        } catch (QMLoginError | UnSupportException e) {
            emitter.tryOnError(e);
        }
    }

    /** The user name the receive server signed in. */
    public String getReceiveUserName() {
        return receiveUserName;
    }

    public boolean isImapAccount() {
        return getProtocol() == 1;
    }

    public boolean isPopAccount() {
        return getProtocol() == 0;
    }

    /** The user name for the send server. */
    public void setSmtpUserName(String smtpUserName) {
        if (getProfile() != null) {
            getProfile().smtpName = smtpUserName;
        }
    }

    /** Signs in to the SMTP server with the user name and password. */
    public LoginResult verifySmtp(String email, String username, String password, HostInfo smtpInfo)
            throws QMLoginError, UnSupportException {
        return verifySmtp(email, username, password, smtpInfo, false);
    }

    private LoginResult verifySmtp(String email, String username, String password, HostInfo smtpInfo, boolean oauth)
            throws QMLoginError, UnSupportException {
        if (smtpInfo == null || smtpInfo.getMailtype() != HostInfo.MAIL_TYPE_SMTP) {
            throw new UnSupportException(ERROR_UNSUPPORTED_PROTOCOL, "no smtp server");
        }
        QMLog.log(Log.INFO, TAG, "verifySmtp " + email + " " + smtpInfo.toSafeString());
        connect(smtpInfo.isSsl() ? "smtps" : "smtp", smtpInfo.getHost(), smtpInfo.getPort(), username, password, false, oauth);
        if (getEmail() == null) {
            setEmail(email);
        }
        return this;
    }

    private static void connect(String protocol, String host, int port, String user, String password,
                                boolean store, boolean oauth) throws QMLoginError {
        Properties props = new Properties();
        if (oauth) {
            props.put("mail." + protocol + ".auth.mechanisms", "XOAUTH2");
        }
        props.put("mail." + protocol + ".connectiontimeout", String.valueOf(TimeoutConfig.connectTimeout));
        props.put("mail." + protocol + ".timeout", String.valueOf(TimeoutConfig.readTimeout));
        if (!store) {
            props.put("mail." + protocol + ".auth", "true");
        }
        Session session = Session.getInstance(props);
        try (Service service = store ? session.getStore(protocol) : session.getTransport(protocol)) {
            service.connect(host, port, user, password);
        } catch (AuthenticationFailedException e) {
            throw loginError(ERROR_AUTH, host, e);
        } catch (MessagingException e) {
            throw loginError(e.getNextException() instanceof IOException || e.getCause() instanceof IOException
                    ? ERROR_NETWORK : ERROR_REFUSED, host, e);
        }
    }

    private static QMLoginError loginError(int type, String host, Exception e) {
        QMLog.log(Log.WARN, TAG, "sign-in to " + host + " failed, type " + type + ": " + e);
        return new QMLoginError(type, type, 0, e.getMessage());
    }
}
