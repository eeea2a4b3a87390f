package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qqmail.account.VidCgiManager;
import com.tencent.qqmail.account.helper.OldPluginHelper;
import com.tencent.qqmail.account.login.exmail.net.model.CloudSyncMail;
import com.tencent.qqmail.account.login.exmail.net.model.ProtocolSyncMail;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.account.model.LoginParam;
import com.tencent.qqmail.account.model.MxAccountData;
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel;
import com.tencent.qqmail.model.mail.PasswordErrHandler;
import com.tencent.qqmail.model.mail.QMConversationSettingManager;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.mail.QMSettingManager;
import com.tencent.qqmail.model.mail.RejectException;
import com.tencent.qqmail.model.mail.callback.RefreshTokenCallback;
import com.tencent.qqmail.model.mail.watcher.QMWatcherCenter;
import com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager;
import com.tencent.qqmail.protocol.DataCollector;
import com.tencent.qqmail.protocol.MailUtil;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.provider.MailServiceProvider;
import com.tencent.qqmail.utilities.encryptionalgorithm.RsaEncryption;
import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.qqmail.utilities.qmnetwork.QMCallback;
import com.tencent.qqmail.utilities.qmnetwork.QMCancelError;
import com.tencent.qqmail.utilities.qmnetwork.QMCgiRequest;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequest;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkResponse;
import com.tencent.qqmail.utilities.qmnetwork.QMProtocolError;
import com.tencent.qqmail.utilities.qmnetwork.QMProxyUtil;
import com.tencent.qqmail.utilities.qmnetwork.QMRequestExecutor;
import com.tencent.qqmail.utilities.qmnetwork.login.BindException;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;
import com.tencent.wework.common.utils.StringUtil;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.foundation.api.callback.ICommonResultCallback;
import com.tencent.wework.foundation.api.callback.ISetUserEmailCallback;
import com.tencent.wework.foundation.api.model.IUser;
import com.tencent.wework.login.api.LoginUserService;
import com.tencent.wework.mailplugin.MailPluginManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cookie;

public class LoginManager {

    private static final String TAG = "LoginManager";

    public QQMailAccount bizLoginAccount = null;

    public boolean syncLogining = false;

    public CopyOnWriteArrayList<AccountLoginWatcher> listeners = new CopyOnWriteArrayList<>();
    public final SparseArray<Set<RefreshTokenCallback>> refreshCallbacks = new SparseArray<>();

    public ArrayList<LoginListener> pendingLoginCallbacks = new ArrayList<>();

    public ArrayMap<String, Boolean> keepClientDataFlags = new ArrayMap<>();

    public LoginManager() {
    }

    private void initAccountForEmitter(LoginResult account, ObservableEmitter<LoginResult> emitter) throws Exception {
        LoginManager.getInstance().initNewAccount(account, 0, false, true, new Runnable() {
            @Override
            public void run() {
                emitter.onNext(account);
                emitter.onComplete();
            }
        });
    }

    private ObservableSource<Boolean> directLoginProtocolAsync(long wwVid, ProtocolSyncMail mail, Boolean o) throws Exception {
        return directLoginProtocol(wwVid, mail, new LoginParam(1000, 0), false).map(loginResult -> returnTrue(loginResult));
    }

    private ObservableSource<LoginResult> startV3TransferAsync(String email, boolean forbidSaveAccount, LoginParam loginParam, LoginResult loginResult1) throws Exception {
        return startV3Transfer(email, forbidSaveAccount, loginParam, loginResult1);
    }

    public static void runSmtpVerify(
            LoginResult loginResult,
            String email,
            String username,
            String password,
            MailServiceProvider provider,
            ObservableEmitter<LoginResult> emitter
    ) {
        loginResult.verifySmtp(email, username, password, provider, emitter);
    }

    public static void verifySmtpInBackground(LoginResult loginResult, String email, String username, String password, MailServiceProvider provider, ObservableEmitter<LoginResult> emitter) throws Exception {
        MainThreadHelper.runInBackground(() -> runSmtpVerify(loginResult, email, username, password, provider, emitter));
    }

    public static ObservableSource<Boolean> fallbackFalseOnError(Throwable throwable) throws Exception {
        return Observable.just(Boolean.FALSE);
    }

    public static ObservableSource<Boolean> fallbackFalseOnErrorProtocol(Throwable throwable) throws Exception {
        return Observable.just(Boolean.FALSE);
    }

    public static ObservableSource<Boolean> loginCloudMailObservable(CloudSyncMail cloudSyncMail, long wwVid, Boolean o) throws Exception {
        return Observable.create((emitter) -> {
            loginCloudMail(cloudSyncMail, wwVid, emitter);
        });
    }

    public static Boolean returnTrue(LoginResult loginResult) throws Exception {
        return Boolean.TRUE;
    }

    public static void loginCloudMail(CloudSyncMail cloudSyncMail, long wwVid, ObservableEmitter<Boolean> emitter) throws Exception {
        String email = cloudSyncMail.getAlias() == null ? "" : cloudSyncMail.getAlias();
        // check vid changed
        if (AccountManager2.sharedInstance().getCurrentVid(0) != wwVid) {
            QMLog.log(Log.INFO, TAG, "abort login,vid change " + email);
            emitter.onError(new QMCancelError(true));
            emitter.onComplete();
            return;
        }

        MailPluginManager.instance.loginBizMail(email, false, true, null, loginCallBack -> {
            onLoginDone(emitter, loginCallBack);
        });
    }

    public static void onLoginDone(ObservableEmitter emitter, LoginEventResult loginCallBack) {
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    public static void onSyncLoginSuccess(Account account, long wwVid, Object o) throws Exception {
        QMLog.log(Log.INFO, TAG, "sync login success");
        SyncStateManager.clearSyncing(account.getId(), wwVid, "checkSyncAccount");
        if (AccountManager2.sharedInstance().getAccountList().needDefaultAccount()) {
            QMSettingManager.sharedInstance().setDefaultMailAccountID(wwVid, account.getId());
        }
        AccountManager2.sharedInstance().notifyAccountChanged(wwVid, true);
    }

    public static void onSyncLoginError(Account account, long wwVid, Object o) throws Exception {
        QMLog.log(Log.INFO, TAG, "sync login error " + o);
        SyncStateManager.clearSyncing(account.getId(), wwVid, "checkSyncAccount");
    }

    private void clearSyncLogining() throws Exception {
        syncLogining = false;
    }

    public static LoginResult setQqOauthAfterLogin(LoginResult loginResult) throws Exception {
        QMLog.i(TAG, " set qq Oauth true after login" + loginResult.getId() + " account " + loginResult);
        loginResult.setQQOAuth(true);
        Account oauthAccount = AccountManager2.sharedInstance().getAccountList().getAccountById(loginResult.getId());
        oauthAccount.setQQOAuth(true);
        return loginResult;
    }

    public static void loginProtocol(
            String password,
            LoginResult loginResult,
            long requestId,
            String email,
            String recvUserName,
            String sendUserName,
            String sendPassword,
            MailServiceProvider provider,
            boolean needSendVerify,
            String accessToken,
            String refreshToken,
            String tokenType,
            long expiresIn,
            String idToken,
            boolean isOauth,
            String loginTag,
            ObservableEmitter<LoginResult> emitter
    ) throws Exception {
        QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount loginProtocol fwwf " + (password == null ? 0 : password.length()));
        loginResult.loginProtocol(
                requestId,
                email,
                recvUserName,
                password,
                sendUserName,
                sendPassword,
                provider,
                needSendVerify,
                accessToken,
                refreshToken,
                tokenType,
                expiresIn,
                idToken,
                isOauth,
                emitter,
                loginTag
        );
    }

    public static LoginResult fillSmtpNameIfMissing(String sendUserName, boolean needSendVerify, LoginResult loginResult1) throws Exception {
        String s = loginResult1.getReceiveUserName();
        boolean isUsernameEmpty = TextUtils.isEmpty(sendUserName);
        if (!needSendVerify && isUsernameEmpty && !TextUtils.isEmpty(s)) {
            if (loginResult1.isImapAccount() || loginResult1.isPopAccount()) {
                loginResult1.getProfile().smtpName = s;
                loginResult1.setSmtpUserName(s);
            }
        }
        return loginResult1;
    }

    public static ObservableSource<LoginResult> reportLoginIfNeeded(String email, boolean forbidSaveAccount, LoginParam loginParam, String password, String accessToken, String refreshToken, boolean forbidPcSync, LoginResult loginResult1) throws Exception {
        if (TestModeHelper.isTestDirectLogin()) {
            QMLog.log(Log.INFO, TAG, "is test direct login, no report " + email);
            return Observable.just(loginResult1);
        }
        if (forbidSaveAccount) {
            QMLog.log(Log.INFO, TAG, "forbidSaveAccount login, no report " + email);
            return Observable.just(loginResult1);
        }
        QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount report " + loginParam);
        if (loginParam != null && loginParam.getFrom() == 1000) {
            return Observable.just(loginResult1);
        }
        if (loginParam != null && AgentProtocolViewModel.isAgentFrom(loginParam.getFrom())) {
            return VidCgiManager.instance.reportAgentLogin(loginResult1, password.isEmpty() ? accessToken : password, refreshToken);
        }
        if (loginParam != null && loginParam.getFrom() == 11) {
            return VidCgiManager.instance.reportVerifyServerLogin(loginResult1, password.isEmpty() ? accessToken : password, refreshToken);
        }
        return VidCgiManager.instance.reportLogin(loginResult1, password.isEmpty() ? accessToken : password, forbidPcSync, refreshToken, loginParam);
    }

    public static void onDefaultMailRefreshed(ObservableEmitter<LoginResult> emitter, LoginResult loginResult1, int retCode, String mailId) {
        QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount refresh default mail success " + mailId);
        emitter.onNext(loginResult1);
        emitter.onComplete();
    }

    public static ObservableSource<LoginResult> refreshDefaultMail(boolean forbidSaveAccount, String email, LoginResult loginResult1) throws Exception {
        if (TestModeHelper.isTestDirectLogin()) {
            QMLog.log(Log.INFO, TAG, "is test direct login, no refresh email");
            return Observable.just(loginResult1);
        }
        if (forbidSaveAccount) {
            QMLog.log(Log.INFO, TAG, "forbidSaveAccount login, no refresh email " + email);
            return Observable.just(loginResult1);
        }

        QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount refresh default mail");
        return Observable.create((emitter) -> {
            fetchCorpDefaultMail(loginResult1, emitter);
        });
    }

    public static void fetchCorpDefaultMail(LoginResult loginResult1, ObservableEmitter<LoginResult> emitter) throws Exception {
        TicketService.get().GetCorpDefaultMail((c, msg) -> onDefaultMailRefreshed(emitter, loginResult1, c, msg));
    }

    // A token is refreshed when its update time lies in the future or more than one minute back.
    public boolean isAccessTokenExpired(int accountId) {
        Account account = AccountManager2.sharedInstance().getAccountList().getAccountById(accountId);
        if (account != null && System.currentTimeMillis() - account.getTokenUpdateTime() < 0L) {
            return true;
        }
        return account != null && System.currentTimeMillis() - account.getTokenUpdateTime() > 60000L;
    }

    public static String extractBearerToken(String s) {
        try {
            byte[] input = s.toString().getBytes("UTF-8");
            byte[] decoded = Base64.decode(input, Base64.NO_WRAP);
            String realToken = new String(decoded);
            return realToken.split("\u0001")[1].split(" ")[1];
        } catch (Exception e) {
            return null;
        }
    }

    // Builds the SASL XOAUTH2 initial response: "user=...\u0001auth=Bearer ...\u0001\u0001", base64 encoded.
    public static String buildXOAuth2String(String user, String accessToken) throws UnsupportedEncodingException {
        String userPart = "user=" + user;
        String authPart = "auth=Bearer " + accessToken;
        return Base64.encodeToString((userPart + '\u0001' + authPart + '\u0001' + '\u0001').getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public void registerLoginListener(AccountLoginWatcher accountLoginListener, boolean add) {
        if (add) {
            if (!listeners.contains(accountLoginListener)) {
                listeners.add(accountLoginListener);
            }
        } else {
            if (listeners.contains(accountLoginListener)) {
                listeners.remove(accountLoginListener);
            }
        }
    }

    public void triggerLoginError(final int accountId, final long requestId, final QMNetworkError qmNetworkError, final String email, final boolean b, final boolean b2, int code) {
        QMLog.log(Log.INFO, TAG, "triggerLoginError " + accountId + " request id " + requestId + " error " + qmNetworkError.getMessage() + " email " + email);
        if (MainThreadHelper.isOnMainThread()) {
            MainThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    for (AccountLoginWatcher l : listeners) {
                        l.onError(accountId, requestId, qmNetworkError, email, b, b2, code);
                    }
                }
            });
        } else {
            for (AccountLoginWatcher l : listeners) {
                l.onError(accountId, requestId, qmNetworkError, email, b, b2, code);
            }
        }
    }

    public void triggerLoginSuccess(int accountId, long requestId, boolean b) {
        QMLog.log(Log.INFO, TAG, "triggerLoginSuccess " + accountId + " request id " + requestId);
        for (AccountLoginWatcher l : listeners) {
            l.onSuccess(accountId, requestId, b);
        }
    }

    public void onLoginSuccess(Account account, final long requestId) {
        triggerLoginSuccess(account.getId(), requestId, true);
    }

    public void failLogin(Account account, final long requestId, QMNetworkError error) {
        QMLog.log(Log.INFO, TAG, "triggerLoginError");
        triggerLoginError(account.getId(), requestId, error, account.getEmail(), true, false, -1);
    }

    public void getGmailAccessToken(final String code) {
        String params = "code=" + code + "&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&redirect_uri=urn:ietf:wg:oauth:2.0:oob&grant_type=authorization_code";
        QMCallback callback = new QMCallback();
        callback.setOnSuccess(new QMCallback.SuccessCallback() {
            @Override
            public void run(QMNetworkRequest request, QMNetworkResponse response) {
                JSONObject result = JSON.parseObject(response.getRawBody());
                if (result != null) {
                    String accessToken = result.getString("access_token");
                    String refreshToken = result.getString("refresh_token");
                    String tokenType = result.getString("token_type");
                    int expiresIn = result.getInteger("expires_in");
                    String idToken = result.getString("id_token");
                    QMLog.log(Log.INFO, TAG, "getGMailAccessToken success"
                            + " tokenType: " + tokenType
                            + " expiresIn: " + expiresIn
                    );
                    QMWatcherCenter.triggerGMailGetTokenSuccess(code, accessToken, tokenType, expiresIn, refreshToken, idToken);
                } else {
                    QMLog.log(Log.ERROR, TAG, "getGMailAccessToken success parse response fail!");
                }
            }
        });
        callback.setOnError(new QMCallback.ErrorCallback() {
            @Override
            public void run(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError e) {
                QMLog.log(Log.ERROR, TAG, "getGMailAccessToken error");
                QMWatcherCenter.triggerGMailGetTokenError(code, e);
            }
        });
        callback.setOnComplete(new QMCallback.CompleteCallback() {
            @Override
            public void run(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError error) {
                QMLog.log(Log.INFO, TAG, "getGMailAccessToken onComplete");
            }
        });
        QMNetworkRequest request = new QMNetworkRequest(
                "https://accounts.google.com/o/oauth2/token",
                QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST);
        request.setBody(params);
        request.setProxy(QMProxyUtil.getGmailHttpProxy());
        request.setCallback(callback);
        QMRequestExecutor.execute(request);
    }

    public void getGmailUserInfo(final String accessToken) {
        QMCallback callback = new QMCallback();
        callback.setOnSuccess(new QMCallback.SuccessCallback() {
            @Override
            public void run(QMNetworkRequest request, QMNetworkResponse response) {
                JSONObject result = JSON.parseObject(response.getRawBody());
                if (result != null) {
                    String id = result.getString("id");
                    String email = result.getString("email");
                    String name = result.getString("name");
                    String picture = result.getString("picture");
                    QMLog.log(Log.INFO, TAG, "getGMailUserInfo success"
                            + " id: " + id
                            + " email: " + email
                            + " name: " + name
                            + " picture: " + picture
                    );
                    QMWatcherCenter.triggerGMailGetUserInfoSuccess(accessToken, id, email, name, picture);
                } else {
                    QMLog.log(Log.ERROR, TAG, "getGMailUserInfo success parse response fail!");
                }
            }
        });
        callback.setOnError(new QMCallback.ErrorCallback() {
            @Override
            public void run(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError e) {
                QMLog.log(Log.ERROR, TAG, "getGMailUserInfo error");
                QMWatcherCenter.triggerGMailGetUserInfoError(accessToken, e);
            }
        });
        QMNetworkRequest request = new QMNetworkRequest(
                "https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + accessToken,
                QMNetworkRequest.QMHttpMethod.QMHttpMethod_GET);
        request.setProxy(QMProxyUtil.getGmailHttpProxy());
        request.setCallback(callback);
        QMRequestExecutor.execute(request);
    }

    public final void postGmailRefreshRequest(String refreshToken, QMCallback callback) {
        String params = "client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&client_secret=&refresh_token="
                + refreshToken + "&grant_type=refresh_token";
        QMNetworkRequest request = new QMNetworkRequest(
                "https://accounts.google.com/o/oauth2/token",
                QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST);
        request.setBody(params);
        request.setProxy(QMProxyUtil.getGmailHttpProxy());
        request.setCallback(callback);
        QMRequestExecutor.execute(request);
    }

    public void refreshGmailAccessToken(final int accountId, final String refreshToken, RefreshTokenCallback callback) {
        Account account = AccountManager2.sharedInstance().getAccountList().getAccountById(accountId);
        if (account != null && StringUtil.isEmpty(account.getAccessToken())) {
            QMLog.log(Log.ERROR, TAG, "accountId " + accountId + " access token null");
        }
        if (StringUtil.isEmpty(refreshToken)) {
            if (callback != null) {
                callback.onError(accountId, new QMProtocolError(4, "refresh token null:" + accountId));
            }
            PasswordErrHandler.saveStateAndShowErr(accountId, -1);
            QMLog.log(Log.ERROR, TAG, "accountId " + accountId + " refresh token null");
            return;
        }
        if (!isAccessTokenExpired(accountId)) {
            if (account != null && callback != null) {
                callback.onSuccess(accountId,
                        account.getAccessToken(),
                        account.getRefreshToken(),
                        (int) account.getExpiresIn(),
                        account.getIdToken());
            } else if (callback != null) {
                callback.onError(accountId, new QMProtocolError(3001, "account null:" + accountId));
            }
            return;
        }
        boolean isRunning;
        int runningCount;
        synchronized (refreshCallbacks) {
            Set<RefreshTokenCallback> callbacks = refreshCallbacks.get(accountId);
            if (callbacks == null) {
                callbacks = new HashSet<>();
                refreshCallbacks.put(accountId, callbacks);
            }
            isRunning = callbacks.size() > 0;
            if (callback == null) {
                callback = new RefreshTokenCallback() {
                    @Override
                    public void onError(int accountId, QMNetworkError error) {
                    }

                    @Override
                    public void onSuccess(int accountId, String accessToken, String refreshToken, int expiresIn, String idToken) {
                    }
                };
            }
            callbacks.add(callback);
            runningCount = callbacks.size();
        }

        //double check, in case refresh has done before run into below.
        if (!isRunning && !isAccessTokenExpired(accountId)) {
            Account refreshedAccount = AccountManager2.sharedInstance().getAccountList().getAccountById(accountId);
            QMLog.log(Log.INFO, TAG, "refresh token in one min");
            if (refreshedAccount != null) {
                callback.onSuccess(accountId,
                        refreshedAccount.getAccessToken(),
                        refreshedAccount.getRefreshToken(),
                        (int) refreshedAccount.getExpiresIn(),
                        refreshedAccount.getIdToken());
            }
            return;
        }
        QMLog.log(isRunning ? 5 : 4, TAG, "refreshGmailAccessToken, accountId: " + accountId + ", refreshing: " + isRunning + ", running: " + runningCount);
        if (!isRunning) {
            QMCallback refreshCallback = new QMCallback();
            refreshCallback.setOnError(new QMCallback.ErrorCallback() {
                @Override
                public void run(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError e) {
                    QMLog.log(Log.ERROR, TAG, "handleRefreshTokenExpire error:"
                            + e + ", accountId:" + accountId);
                    boolean needHandleLoginExpire = false;
                    if (e != null && e.code == 400 && !StringUtil.isEmpty(e.desp)) {
                        JSONObject data = (JSONObject) JsonUtil.parse(e.desp);
                        if (data != null && "invalid_grant".equals(data.getString("error"))) {
                            AccountManager2.sharedInstance().setAccountState(accountId, -1, "");
                            QMLog.log(Log.ERROR, TAG, "handleRefreshTokenExpire invalid_grant");
                            needHandleLoginExpire = true;
                        }
                    } else if (QMProxyUtil.isNeedShowGmailTips()) {
                        MailSettingsHelper.sharedInstance().setShowGmailTips(true);
                    }

                    if (e != null) {
                        DataCollector.logDetailEvent("DetailEvent_Gmail_Change_Accesstoken", accountId, e.code, e.desp);
                    } else {
                        DataCollector.logDetailEvent("DetailEvent_Gmail_Change_Accesstoken", accountId, 1L, "");
                    }

                    Set<RefreshTokenCallback> callbacks;
                    synchronized (refreshCallbacks) {
                        callbacks = refreshCallbacks.get(accountId);
                        refreshCallbacks.remove(accountId);
                    }
                    if (callbacks != null && callbacks.size() > 0) {
                        for (RefreshTokenCallback call : callbacks) {
                            call.onError(accountId, new QMProtocolError(needHandleLoginExpire ? 4 : 3001, e == null ? "" : e.desp));
                        }
                    }
                }
            });

            refreshCallback.setOnSuccess(new QMCallback.SuccessCallback() {
                @Override
                public void run(QMNetworkRequest request, QMNetworkResponse response) {
                    boolean handleAccountExpireFlag = false;
                    try {
                        JSONObject result = JSON.parseObject(response.getRawBody());
                        if (result != null) {
                            String accessToken = result.getString("access_token");
                            String tokenType = result.getString("token_type");
                            int expiresIn = result.getInteger("expires_in");
                            String idToken = result.getString("id_token");

                            Account account = AccountManager2.sharedInstance().getAccountList().getAccountById(accountId);
                            account.setAccessToken(accessToken);
                            account.setTokenUpdateTime(System.currentTimeMillis());
                            account.setTokenType(tokenType);
                            account.setExpiresIn(expiresIn);
                            account.setIdToken(idToken);
                            AccountManager2.sharedInstance().saveAccountToken(account);

                            handleAccountExpireFlag = true;

                            Set<RefreshTokenCallback> callbacks;
                            synchronized (refreshCallbacks) {
                                callbacks = refreshCallbacks.get(accountId);
                                refreshCallbacks.remove(accountId);
                            }
                            if (callbacks != null && callbacks.size() > 0) {
                                for (RefreshTokenCallback call : callbacks) {
                                    call.onSuccess(accountId, accessToken, refreshToken, expiresIn, idToken);
                                }
                            }
                        } else {
                            throw new IllegalStateException("refresh token response empty");
                        }
                    } catch (Exception e) {
                        QMLog.log(Log.ERROR, TAG, e.getMessage());
                        Set<RefreshTokenCallback> callbacks;
                        synchronized (refreshCallbacks) {
                            callbacks = refreshCallbacks.get(accountId);
                            refreshCallbacks.remove(accountId);
                        }
                        if (callbacks != null && callbacks.size() > 0) {
                            for (RefreshTokenCallback call : callbacks) {
                                call.onError(accountId, null);
                            }
                        }
                    }
                    if (handleAccountExpireFlag) {
                        DataCollector.logDetailEvent("DetailEvent_Gmail_Change_Accesstoken", accountId, 0L, "refresh access token success");
                        QMLog.log(Log.INFO, TAG, "refresh access token success accountId:" + accountId);
                    } else {
                        DataCollector.logDetailEvent("DetailEvent_Gmail_Change_Accesstoken", accountId, 1L, "refresh access token error");
                        QMLog.log(Log.ERROR, TAG, "refresh access token error accountId:" + accountId);
                    }
                }
            });
            postGmailRefreshRequest(refreshToken, refreshCallback);
        }
    }

    public void saveAccountLogined(int accountId, QMNetworkRequest request, QMNetworkResponse response) {
        Account account = AccountManager2.sharedInstance().getAccountList().getAccountById(accountId);
        if (account == null) {
            QMLog.log(Log.WARN, TAG, "saveAccountLogined. account is null.");
            return;
        }
        if (account.isQQMailAccount()) {
            QQMailAccount qqAccount = (QQMailAccount) account;
            if (!(request instanceof QMCgiRequest) || response.getHeaders() == null) {
                return;
            }
            String sid = qqAccount.getSid();
            ArrayList<Cookie> cookies = qqAccount.getCookies();
            String uin = qqAccount.getLoginUin();
            if (sid != null && sid.length() > 0 && cookies != null) {
                qqAccount.setSidAndCookies(sid, cookies);
                qqAccount.saveSidAndCookies();

                if (!((QMCgiRequest) request).isBackground()) {
                    qqAccount.updateLastLogin();
                }
            }
            if (uin != null && uin.length() > 0) {
                qqAccount.setLoginUin(uin);
                qqAccount.setMainUin(uin);
                qqAccount.saveUin();
            }

            if ((sid == null || sid.equals("")) || cookies == null || uin == null) {
                QMLog.log(Log.ERROR, TAG,
                        "AccountManager setSidAndCookies err :" + (sid == null) + "," + (cookies == null) + "," + (uin == null));
            }
        }
    }

    private void reAuthBindEmail(Account account) {
        WeWorkUserManager.get().SetEmailBind(account.getEmail(), 0, true, true, 1,
                new ISetUserEmailCallback() {
                    @Override
                    public void onResult(final int errorCode, int mailType, String occupyUserName) {
                        QMLog.log(Log.INFO, TAG, "reAuth, SetEmailBind"
                                + " errorCode: " + errorCode
                                + ", mailType: " + mailType
                                + ", occupyUserName: " + occupyUserName
                                + ",  newEmail: " + account.getEmail()
                        );
                    }
                },
                "");
    }

    public final Observable<Boolean> bindEmailThenLogin(final String originEmail, final String newEmail) {
        return Observable.create(emitter -> bindEmailOnServer(originEmail, newEmail, emitter));
    }

    private ObservableSource<Boolean> bindEmailThenLoginSync(String originEmail, Account account, Boolean aBoolean) throws Exception {
        return bindEmailThenLogin(originEmail, account.getEmail());
    }

    private ObservableSource<LoginResult> verifyProtocolMailLogin(ProtocolSyncMail protocolSyncMail, byte[] pwdBytes, String loginTag, long wwVid, LoginParam loginParam, OAuthToken oAuthToken) throws Exception {
        return verifyProtocolMail(protocolSyncMail.getAlias(), pwdBytes == null ? "" : new String(pwdBytes),
                protocolSyncMail.getRecv_info(), protocolSyncMail.getSend_info(), false,
                false, true, oAuthToken.getAccessToken(), oAuthToken.getRefreshToken(), oAuthToken.getTokenType(), loginTag, wwVid, loginParam);
    }

    public void setMultiAccountSupport(long wwVid, boolean support) {
        QMLog.log(Log.INFO, TAG, "setMultiAccountSupport " + wwVid + " " + support);
        QMSettingManager.sharedInstance().setMultiAccountSupport(wwVid, support);
        List<Account> accountList = AccountSession.getAllAccounts(AccountManager2.sharedInstance().getAccountList());
        boolean setOtherAsMainAccount = !support && accountList.size() > 1;
        for (Account account : accountList) {
            if (setOtherAsMainAccount && account.isPrimaryAccount() && account.isBizMail() && !account.isPersonalAccount()) {
                account.setSuspended(true);
                AccountManager2.sharedInstance().updateAccount(account);
                break;
            } else {
                if (account.isSuspended()) {
                    account.setSuspended(false);
                    AccountManager2.sharedInstance().updateAccount(account);
                }
            }
        }
        AccountManager2.sharedInstance().notifyAccountListChanged();
    }

    public LoginCallback createLoginCallback(QQMailAccount account, long requestId, long wwVid, boolean addAccount,
                                             Account verifyAccount) {

        return new LoginCallback() {

            private void onAccountAdded(long loginRequestId, LoginEventResult loginCallBack, long loginVid, QQMailAccount qqAccount) {
                notifyBizLoginResult(LoginManager.this, loginRequestId, loginCallBack);
                LoginManager.this.checkSyncAccountAsync(loginVid, qqAccount, qqAccount.getBizLoginInfo().cloudSyncMails,
                        qqAccount.getBizLoginInfo().protocolSyncMails, qqAccount.getBizLoginInfo().mxAccountData);
            }

            private void onBindResult(LoginEventResult loginCallBack, long loginRequestId, QQMailAccount qqmail, long loginVid, Boolean aBoolean)
                    throws Exception {
                if (!aBoolean) {
                    QMLog.log(Log.ERROR, TAG, "verifyBizAccount bind error");
                    loginCallBack.ret = 10001;
                    loginCallBack.tips = WwUtil.appContext.getString(R.string.bind_mail_error);
                    notifyBizLoginResult(LoginManager.this, loginRequestId, loginCallBack);
                    return;
                }
                QMLog.log(Log.INFO, TAG, "verifyBizAccount success, email: " + qqmail.getEmail());
                LoginManager.this.initNewAccount(qqmail, 0, false, false, new Runnable() {
                    @Override
                    public void run() {
                        notifyBizLoginResult(LoginManager.this, loginRequestId, loginCallBack);
                        PerformanceTracker.instance.record("app_login_time");
                        LoginManager.this.checkSyncAccountAsync(loginVid, qqmail, qqmail.getBizLoginInfo().cloudSyncMails,
                                qqmail.getBizLoginInfo().protocolSyncMails, qqmail.getBizLoginInfo().mxAccountData);
                    }
                });
            }

            private void onBindError(LoginEventResult loginCallBack, long loginRequestId, Throwable throwable) throws Exception {
                QMLog.logThrowable(Log.ERROR, TAG, "verifyBizAccount bind error", throwable);
                loginCallBack.ret = 10001;
                loginCallBack.tips = WwUtil.appContext.getString(R.string.bind_mail_error);
                notifyBizLoginResult(LoginManager.this, loginRequestId, loginCallBack);
            }

            private void onLoginSucceeded(Account accountToVerify, QQMailAccount qqAccount, long loginRequestId, LoginEventResult loginCallBack, boolean isAddAccount, long loginVid) {
                if (accountToVerify != null) {
                    if (accountToVerify instanceof ExchangeAccount) {
                        ((ExchangeAccount) accountToVerify).bindQQMailAccount(qqAccount);
                    } else {
                        LoginManager.this.handleAuthSuccess(qqAccount, false);
                    }
                    notifyBizLoginResult(LoginManager.this, loginRequestId, loginCallBack);
                } else if (isAddAccount) {
                    //添加账号
                    addAccountAndRun(qqAccount, () -> onAccountAdded(loginRequestId, loginCallBack, loginVid, qqAccount));
                } else {
                    LoginManager.this.checkWeWorkBinding(qqAccount).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            (successFlag) -> onBindResult(loginCallBack, loginRequestId, qqAccount, loginVid, successFlag),
                            (throwable) -> onBindError(loginCallBack, loginRequestId, throwable));
                }
            }

            @Override
            public void loginFail() {
            }

            @Override
            public void loginSuccess() {
                StatisticsReporter.report("login_success_type", 2L, MailDomainHelper.getDomainType(account.getEmail()));
            }

            @Override
            public void onLoginCallBack(final LoginEventResult loginCallBack) {
                QMLog.log(Log.INFO, TAG, "verifyBizAccount onLoginCallBack, ret: " + loginCallBack.ret
                        + ", tips: " + loginCallBack.tips);
                QMLog.log(Log.INFO, TAG, "verifyAccount: " + String.valueOf(verifyAccount) + ", addAccount: " + addAccount);
                if (loginCallBack.ret == 0) {
                    MainThreadHelper.runOnUiThread(() -> onLoginSucceeded(verifyAccount, account, requestId, loginCallBack, addAccount, wwVid));
                } else {
                    QMLog.log(Log.ERROR, TAG, "verifyBizAccount loginError");
                    notifyBizLoginResult(LoginManager.this, requestId, loginCallBack);
                }
            }
        };
    }

    public void addAccountWithDefault(Account account, int accessType, boolean forbidPcSync) {
        initNewAccount(account, accessType, forbidPcSync, false, null);
    }

    public Observable<Boolean> checkWeWorkBinding(Account account) {
        final String originEmail = MailUtil.getDefaultMail();
        return Observable.<Boolean>create((emitter) -> {
            checkBindWeWorkEmail(account, originEmail, emitter);
        }).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(
                (o) -> bindEmailThenLoginSync(originEmail, account, o)
        );
    }

    public Observable<LoginResult> verifySMTPMailAccount(final String email, final String password, HostInfo smtpInfo) {
        String domain = MailAddressUtil.getDomain(email);
        MailServiceProvider provider = ProviderFactory.sharedInstance().getSmtpProvider(domain, smtpInfo);
        LoginResult loginResult = new LoginResult();
        String username = (smtpInfo == null || TextUtils.isEmpty(smtpInfo.getUsername())) ? email : smtpInfo.getUsername();
        QMLog.log(Log.INFO, TAG, "verifySMTPMailAccount " + email + " username " + username);
        return Observable.create((emitter) -> {
            verifySmtpInBackground(loginResult, email, username, password, provider, emitter);
        });
    }

    public static void notifyBizLoginResult(LoginManager loginManager, long requestId, LoginEventResult loginCallBack) {
        loginManager.onBizLoginCallback(requestId, loginCallBack);
    }

    public final void onBizLoginCallback(final long requestId, final LoginEventResult loginResult) {
        QMLog.log(Log.INFO, TAG, "onBizLoginCallback bizLoginAccount:" + (bizLoginAccount != null) + " loginResult.ret:" + loginResult.ret);
        MainThreadHelper.runOnUiThread(() -> {
            notifyLoginResult(loginResult, requestId);
        });
    }

    private void notifyLoginResult(LoginEventResult loginResult, long requestId) {
        for (LoginListener loginListener : pendingLoginCallbacks) {
            loginListener.onLogin(loginResult);
        }
        pendingLoginCallbacks.clear();
        QQMailAccount qqmail = bizLoginAccount;
        if (qqmail != null) {
            if (loginResult.ret == 0) {
                onLoginSuccess(qqmail, requestId);
            } else if (loginResult.ret == 10001) {
                failLogin(qqmail, requestId, new BindException());
            } else if (loginResult instanceof LoginErrorResult && ((LoginErrorResult) loginResult).getError() != null) {
                failLogin(qqmail, requestId, ((LoginErrorResult) loginResult).getError());
            } else {
                failLogin(qqmail, requestId, new QMLoginError(0, 10000, 0, WwUtil.appContext.getString(R.string.login_error)));
            }
        }
        bizLoginAccount = null;
    }

    private void checkBindWeWorkEmail(Account newAccount, String originEmail,
                                      ObservableEmitter<Boolean> emitter) throws Exception {
        QMLog.log(Log.INFO, TAG, "checkBindWeWorkEmail new:" + newAccount.getEmail()
                + ", origin:" + originEmail + " newAccount=" + newAccount);
        VidAccountList accountList = AccountManager2.sharedInstance().getAccountListByVid(newAccount.getWwVid());
        if (accountList != null) {
            for (int i = 0; i < accountList.size(); i++) {
                Account oldAccount = accountList.get(i);
                if (!TextUtils.equals(newAccount.getEmail(), oldAccount.getEmail())) {
                    if (newAccount instanceof QQMailAccount) {
                        QQMailAccount qqAccount = (QQMailAccount) newAccount;
                        if (qqAccount.getBizLoginInfo().keepLoginEmail != null
                                && qqAccount.getBizLoginInfo().keepLoginEmail.contains(oldAccount.getEmail())) {
                            QMLog.log(Log.INFO, TAG, "give up delete account " + oldAccount + " keepLoginEmail=" + qqAccount.getBizLoginInfo().keepLoginEmail);
                            continue;
                        }
                    }
                    AccountManager2.sharedInstance().deleteAccount(oldAccount.getId(), false);
                } else if (TextUtils.equals(newAccount.getEmail(), oldAccount.getEmail())
                        && newAccount.getAccountType() != oldAccount.getAccountType()) {
                    //如果本地是KeepClientData不做账号变更
                    boolean mxToBizFlag = hasKeepClientData(newAccount.getWwVid(), newAccount.getEmail());
                    if (newAccount.isBizMail() && mxToBizFlag) {
                        oldAccount.setMxToBiz(true);
                        AccountManager2.sharedInstance().updateAccount(oldAccount);
                    } else {
                        AccountManager2.sharedInstance().deleteAccount(oldAccount.getId(), false);
                    }
                }
            }
        }
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    private void bindEmailOnServer(final String oldEmail, final String newEmail, ObservableEmitter<Boolean> emitter) throws Exception {
        QMLog.log(Log.INFO, TAG, "SetEmailBind"
                + " originEmail: " + oldEmail + ", newEmail: " + newEmail);
        try {
            WeWorkUserManager.get().SetEmailBind(newEmail, 0, true, true, 1,
                    new ISetUserEmailCallback() {
                        @Override
                        public void onResult(final int errorCode, int mailType, String occupyUserName) {
                            UserInfoRefresher.get().refreshUserInfo();
                            QMLog.log(Log.INFO, TAG, "SetEmailBind"
                                    + " errorCode: " + errorCode
                                    + ", mailType: " + mailType
                                    + ", occupyUserName: " + occupyUserName
                                    + ", originEmail: " + oldEmail
                                    + ",  newEmail: " + newEmail
                            );
                            if (!newEmail.equals(oldEmail)) {
                                QMLog.log(Log.INFO, TAG, "ModifyUserInfo email: $email");
                                WeWorkUserManager.get().ModifyUserInfo(newEmail, null, null, 0, null, null, 1,
                                        new ICommonResultCallback() {
                                            @Override
                                            public void onResult(int resultCode, String s) {
                                                QMLog.log(Log.INFO, TAG, "ModifyUserInfo errorCode: " + resultCode);
                                                MailStatusManager.get().fetchMailStatus();
                                                TicketService.get().ResetMailProfileUnBind(true);
                                                UserInfoProvider.get().updateLoginUserInfoV2(new LoginUserService.UpdateUserInfoCallback() {
                                                    @Override
                                                    public void onUpdated(IUser user, LoginUserService service) {
                                                        QMLog.log(Log.INFO, TAG, "updateLoginUserInfo: newUser " + MailUtil.getDefaultMail());
                                                    }
                                                }, false);
                                                emitter.onNext(Boolean.TRUE);
                                                emitter.onComplete();
                                            }
                                        });
                            } else {
                                TicketService.get().ResetMailProfileUnBind(true);
                                UserInfoProvider.get().updateLoginUserInfoV2(new LoginUserService.UpdateUserInfoCallback() {
                                    @Override
                                    public void onUpdated(IUser user, LoginUserService service) {
                                        QMLog.log(Log.INFO, TAG, "updateLoginUserInfo: newUser " + MailUtil.getDefaultMail());
                                    }
                                }, true);
                                emitter.onNext(Boolean.TRUE);
                                emitter.onComplete();
                            }
                        }
                    },
                    "");
        } catch (Exception e) {
            QMLog.log(Log.ERROR, TAG, Log.getStackTraceString(e));
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

    public QQMailAccount verifyBizAccount(long requestId, String email, long wwVid, String uin, String system, int accessType, Boolean addAccount, Account verifyAccount, LoginParam loginParam, LoginListener loginListener) {
        if (loginListener != null) {
            pendingLoginCallbacks.add(loginListener);
        }
        QQMailAccount current = bizLoginAccount;
        if (current != null) {
            return current;
        }
        QMLog.log(Log.INFO, TAG, "verifyBizAccount email:" + email
                + ", uin:" + uin + " bizLoginAccount=" + (bizLoginAccount != null));
        QQMailAccount bizAccount = new QQMailAccount();
        bizLoginAccount = bizAccount;
        bizAccount.verifyLogin(requestId, wwVid, email, uin, system, accessType, verifyAccount, loginParam,
                createLoginCallback(bizAccount, requestId, wwVid, addAccount, verifyAccount));
        return bizAccount;
    }

    public QQMailAccount startBizLogin(long requestId, long wwVid, String cookies, String email, String mobileKey, int loginTime, Boolean addAccount, Account verifyAccount, LoginParam loginParam) {
        QQMailAccount bizAccount = new QQMailAccount();
        bizLoginAccount = bizAccount;
        bizAccount.startLogin(requestId, wwVid, cookies, email, mobileKey, loginTime, verifyAccount, loginParam,
                createLoginCallback(bizAccount, requestId, wwVid, addAccount, verifyAccount));
        return bizAccount;
    }

    public boolean hasKeepClientData(long wwVid, String email) {
        String key = wwVid + email;
        return keepClientDataFlags.containsKey(key);
    }

    public void setKeepClientData(long wwVid, String email, boolean keepData) {
        String key = wwVid + email;
        if (keepData) {
            keepClientDataFlags.put(key, Boolean.TRUE);
        } else {
            keepClientDataFlags.remove(key);
        }
    }

    public Observable<LoginResult> verifyProtocolMailAccountFlow(
            final long requestId, final String email,
            String recvUserName, String password, String sendUserName, String sendPassword,
            final MailServiceProvider provider, final boolean needSendVerify, final String accessToken, final String refreshToken, final String tokenType,
            final long expiresIn, final String idToken, boolean isOauth, boolean forbidPcSync, final boolean forbidSaveAccount,
            final String loginTag, long wwVid, final LoginParam loginParam) {
        QMLog.log(Log.INFO, TAG, "7. verifyProtocolMailAccount " + email + " receive user name "
                + recvUserName + " send user name " + sendUserName + " provider " + provider
                + " verify send " + needSendVerify + " expiresIn " + expiresIn + " forbidPcSync " + forbidPcSync
                + " forbidSaveAccount " + forbidSaveAccount + " isOauth " + isOauth + " loginParam=" + loginParam);
        LoginResult oldAccount;
        LoginResult account = oldAccount = new LoginResult();

        account.setWwVid(wwVid);

        return Observable.<LoginResult>create((emitter) -> {
            loginProtocol(password, oldAccount, requestId, email, recvUserName, sendUserName, sendPassword, provider, needSendVerify,
                    accessToken, refreshToken, tokenType, expiresIn, idToken, isOauth, loginTag, emitter);
        }).map((loginResult1) -> {
            return fillSmtpNameIfMissing(sendUserName, needSendVerify, loginResult1);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((loginResult1) -> {
                    return reportLoginIfNeeded(email, forbidSaveAccount, loginParam, password, accessToken, refreshToken, forbidPcSync, loginResult1);
                }).observeOn(AndroidSchedulers.mainThread())
                .flatMap((loginResult1) -> {
                    return bindEmailIfNeeded(email, forbidSaveAccount, loginParam, wwVid, account, loginResult1);
                }).observeOn(AndroidSchedulers.mainThread())
                .flatMap((loginResult1) -> {
                    return refreshDefaultMail(forbidSaveAccount, email, loginResult1);
                }).flatMap((loginResult1) -> {
                    return startV3TransferAsync(email, forbidSaveAccount, loginParam, loginResult1);
                }).map((loginResult1) -> {
                    return syncConvAfterLogin(email, forbidSaveAccount, loginResult1);
                });
    }

    public static LoginResult syncConvAfterLogin(String email, boolean forbidSaveAccount, LoginResult loginResult1) throws Exception {
        if (TestModeHelper.isTestDirectLogin()) {
            QMLog.log(Log.INFO, TAG, "is test direct login, no sync conv " + email);
            return loginResult1;
        }
        if (forbidSaveAccount) {
            QMLog.log(Log.INFO, TAG, "forbidSaveAccount login, no sync conv " + email);
            return loginResult1;
        }
        QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount syncAllAccountConv");
        QMConversationSettingManager.sharedInstance().syncAllAccountConv();
        return loginResult1;
    }

    public final Observable<LoginResult> startV3Transfer(String email, boolean forbidSaveAccount, LoginParam loginParam, LoginResult loginResult1) {
        if (TestModeHelper.isTestDirectLogin()) {
            QMLog.log(Log.INFO, TAG, "is test direct login, no report " + email);
            return Observable.just(loginResult1);
        }
        QMLog.log(Log.INFO, TAG, "startV3TransferTask " + email);
        if (forbidSaveAccount) {
            QMLog.log(Log.INFO, TAG, "forbidSaveAccount login, no report " + email);
            return Observable.just(loginResult1);
        }
        if (loginParam != null && loginParam.getFrom() == 17) {
            QQMailAccount qqAccount = AccountSession.getQQMailAccount(0);
            if (qqAccount != null) {
                QMLog.log(Log.INFO, TAG, "startV3TransferTask starTransferTask" + email);
                return qqAccount.getTransferManager().getTask().start(loginResult1);
            }
        } else if (loginParam != null && (loginParam.isClientTransferMailLogin() || loginParam.getBar_type() == 16)) {
            Account account = AccountSession.getQQMailAccount(0);
            if (account != null) {
                QMLog.log(Log.INFO, TAG, "startV3TransferTask sync " + email);
                QMMailManager.sharedInstance().sync(account.getId());
            }
        }
        return Observable.just(loginResult1);
    }

    private Observable<LoginResult> bindEmailIfNeeded(String email, boolean forbidSaveAccount, LoginParam loginParam, long wwVid, LoginResult oldAccount, LoginResult loginResult1) throws Exception {
        if (TestModeHelper.isTestDirectLogin()) {
            QMLog.log(Log.INFO, TAG, "is test direct login, no bind email " + email);
            return Observable.just(loginResult1);
        }
        if (forbidSaveAccount) {
            QMLog.log(Log.INFO, TAG, "forbidSaveAccount login, no bind email " + email);
            return Observable.just(loginResult1);
        }
        if (loginParam != null && loginParam.getFrom() == 11) {
            QMLog.log(Log.INFO, TAG, "forbidSaveAccount because verify server ");
            return Observable.just(loginResult1);
        }
        if (loginParam != null && loginParam.getFrom() == 1001) {
            QMLog.log(Log.INFO, TAG, "forbidSaveAccount because recall");
            return Observable.just(loginResult1);
        }

        if (wwVid != AccountManager2.sharedInstance().getCurrentVid(0)) {
            RejectException e = new RejectException(-1, "vid change,reject action");
            QMLog.logThrowable(Log.ERROR, TAG, "give up login", e);
            return Observable.error(e);
        }

        List<Account> accounts = AccountManager2.sharedInstance().getAccountListByVid(wwVid).getAccounts();
        if (accounts.size() >= 2) {
            for (Account account : accounts) {
                if (!account.isExchangeAccount() && (account.isProtocolAccount() || account.isPersonalAccount())) {
                    if (!TextUtils.equals(account.getEmail(), loginResult1.getEmail())
                            || (TextUtils.equals(account.getEmail(), loginResult1.getEmail())
                            && account.getAccountType() != loginResult1.getAccountType())) {
                        AccountManager2.sharedInstance().deleteAccount(account.getId(), false);
                    }
                }
            }
        }

        Account mainAccount = AccountManager2.sharedInstance().getMainAccount(loginResult1.getWwVid());
        boolean isMultiSupported = QMSettingManager.sharedInstance().getMultiAccountSupport(oldAccount.getWwVid());
        QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount initNewAccount " + email + " multiAccountSupport=" + isMultiSupported + " mainAccount=" + mainAccount);
        if (mainAccount != null && mainAccount.isBizMail() && hasKeepClientData(loginResult1.getWwVid(), loginResult1.getEmail())) {
            QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount isMxToBiz");
            loginResult1.setMxToBiz(true);
            loginResult1.setLoginByClientServer(true);
        } else {
            if (mainAccount != null && !isMultiSupported
                    && mainAccount.isBizMail() && mainAccount.getId() != loginResult1.getId()) {
                mainAccount.setSuspended(true);
                AccountManager2.sharedInstance().updateAccount(mainAccount);
            }
        }
        if (loginParam != null && loginParam.isClientTransferMailLogin() && loginParam.getFrom() != 17) {
            loginResult1.setClientTransfer(true);
            loginResult1.setClientServerOnly(true);
        }

        if (loginResult1.getWwVid() != wwVid) {
            QMLog.log(Log.INFO, TAG, "newAccount.getWwVid() !=  wwVid");
        }
        return Observable.create((emitter) -> {
            initAccountForEmitter(loginResult1, emitter);
        });
    }

    public Observable<LoginResult> verifyProtocolMail(final String email, final String password, HostInfo recvInfo, final HostInfo sendInfo, boolean forbidPcSync, boolean forbidSaveAccount, boolean isOauth,
                                                      final String accessToken, String refreshToken, String tokenType, String loginTag, long wwVid, LoginParam loginParam) {
        QMLog.log(Log.INFO, TAG, "verifyProtocolMailAccount " + email);
        final String domain = MailAddressUtil.getDomain(email);
        final MailServiceProvider provider = ProviderFactory.sharedInstance().getProvider(domain, recvInfo, sendInfo);
        String recvUserName = (recvInfo == null || TextUtils.isEmpty(recvInfo.getUsername())) ? email : recvInfo.getUsername();

        String sendUserName = (sendInfo == null || TextUtils.isEmpty(sendInfo.getUsername())) ? email : sendInfo.getUsername();

        return verifyProtocolMailAccountFlow(System.currentTimeMillis(), email, recvUserName, password, sendUserName, password, provider, false, accessToken, refreshToken, tokenType,
                0L, null, isOauth, forbidPcSync, forbidSaveAccount, loginTag, wwVid, loginParam);
    }

    public boolean handleAuthSuccess(Account account, boolean forbidPcSync) {
        if (account.isBizMail()) {
            account.setWwVid(AccountManager2.sharedInstance().getCurrentVid(0));
            account.setUinValue(Account.parseUin(account.getLoginUin()));
        }
        VidAccountList accounts = AccountManager2.sharedInstance().getAccountListByVid(account.getWwVid());
        if (accounts == null) {
            return false;
        }
        Account oldAccount;
        long oldCreateTime;
        if (account.isBizMail()) {
            oldAccount = accounts.findByEmail(account.getEmail());
            oldCreateTime = oldAccount != null ? oldAccount.getCreateTime() : 0L;
            if (oldAccount != null && oldAccount.getId() != account.getId() && !oldAccount.getLoginUin().equals(account.getLoginUin())) {
                QMLog.log(Log.ERROR, TAG, "delete same email other uin account:" + oldAccount.getId()
                        + ", uin:" + oldAccount.getLoginUin());
                AccountManager2.sharedInstance().deleteAccount(oldAccount.getId(), false);
            }
        } else {
            oldAccount = accounts.findByEmail(account.getEmail());
            oldCreateTime = oldAccount != null ? oldAccount.getCreateTime() : 0L;
        }
        account.initLoginState();

        AccountManager2.sharedInstance().addAccount(account, oldCreateTime);
        accounts.refreshAccount(account.getId());
        SyncStateManager.resetSyncState(account.getId());

        CacheManager.sharedInstance().clearAccountCache(account.getId());

        account.setForbidPcSync(account.isQQMailAccount() && forbidPcSync);
        QMLog.log(Log.INFO, TAG, "handleAuthSuccess " + account + " " + forbidPcSync);
        if (oldCreateTime != 0L) {
            MainThreadHelper.runOnUiThread(() -> {
                reAuthBindEmail(account);
            });
        }
        QMMailManager.sharedInstance().sync(account.getId());
        return oldCreateTime != 0L;
    }

    public void initNewAccount(Account account, int accessType, boolean forbidPcSync,
                               boolean isResume, Runnable runnable) {
        QMLog.log(Log.INFO, TAG, "LoginManager initNewAccount " + account);

        VidAccountList accountList = AccountManager2.sharedInstance().getAccountListByVid(account.getWwVid());
        Account oldQQAccount = null;
        if (accountList != null && (account instanceof QQMailAccount)) {
            oldQQAccount = accountList.findQQMailAccountByUin(account.getLoginUin());
        }

        account.prepareNew();

        AccountManager2.sharedInstance().notifyAccountListChanged();

        String[] parts = account.getEmail().split("@");
        String domain = parts[1];

        Profile accountProfile = account.getProfile();
        int accountId = account.getId();

        account.setForbidPcSync(account.isQQMailAccount() && forbidPcSync);
        if (account.isQQMailAccount()) {
            QMSettingManager.sharedInstance().setQQAccountPswLength(accountId, accessType);
            if (account.isBizMail()) {
                QMMailManager.sharedInstance().updateTranslateConfig(account);
            }
        } else {
            XMailPrivateProtocolManager.addAccount(accountProfile, domain, account.getEmail(), "", accountId, null, null, false, false);
            QMSettingManager.sharedInstance().setAggregateSubject(account.getId(), true);
            MailSettingsHelper.sharedInstance().setHasProtocolAccount(true);
        }

        LocalDataInitializer.init();

        QMMailManager.sharedInstance().loadComposeData(account.getId());

        MailUtil.refreshEmailEditable();

        QMMailManager.sharedInstance().tryNotifyMailAccountMigration(account.getId());
        boolean multiSupport = QMSettingManager.sharedInstance().getMultiAccountSupport(account.getWwVid());
        if (!(!account.isPrimaryAccount() || (multiSupport && isResume))) {
            AccountManager2.sharedInstance().setDefaultAccount(account.getWwVid(), accountId);
        }

        if (oldQQAccount != null) {
            QMMailManager.sharedInstance().sync(account.getId());
            if (runnable != null) {
                runnable.run();
            }
        } else {
            QMMailManager.sharedInstance().initSync(account, runnable);
        }
    }

    public void checkSyncAccountAsync(final long wwVid, final Account account, final ArrayList<CloudSyncMail> cloudSyncMailList, final ArrayList<ProtocolSyncMail> protocolSyncMailList, final MxAccountData mxAccountData) {
        MainThreadHelper.runOnUiThread(() -> {
            checkSyncAccount(wwVid, account, protocolSyncMailList, cloudSyncMailList, mxAccountData);
        });
    }

    public static void deleteAccounts(ArrayList<Integer> accountIdList, long wwVid) {
        QMLog.log(Log.INFO, TAG, "checkSyncAccount delete " + accountIdList);
        for (Integer id : accountIdList) {
            AccountManager2.sharedInstance().deleteAccount(id.intValue(), false);
        }
        AccountManager2.sharedInstance().notifyAccountChanged(wwVid, true);
    }

    private void checkSyncAccount(final long wwVid, final Account account, ArrayList<ProtocolSyncMail> allSyncMailList, ArrayList<CloudSyncMail> cloudSyncMailList, MxAccountData mxAccountData) {
        if (AccountManager2.sharedInstance().getCurrentVid(0) != wwVid) {
            QMLog.log(Log.INFO, TAG, "checkAccount do nothing ,corp change");
            return;
        }
        if (!account.isPersonalAccount()
                && !account.isProtocolAccount()
                && !(account instanceof ExchangeAccount)) {
            if (OldPluginHelper.isShakeLogin(wwVid)) {
                QMLog.log(Log.INFO, TAG, "checkSyncAccount oldplugin is shakelogin ,give up check");
                return;
            }
            QMLog.log(Log.INFO, TAG, "checkSyncAccount " + wwVid + " " + account);
            VidAccountList localAccountList = new VidAccountList(AccountListHelper.copyValid(AccountManager2.sharedInstance().getAccountsByVid(wwVid)));
            // entries are "<email>_biz" or "<email>_protocol"
            ArrayList<String> keepAccountList = new ArrayList<>();
            ArrayList<Integer> deleteAccountIdList = new ArrayList<>();
            keepAccountList.add(account.getEmail() + "_biz");
            ArrayList<ProtocolSyncMail> addProtocolAccountList = new ArrayList<>();
            ArrayList<CloudSyncMail> addBizAccountList = new ArrayList<>();
            if (allSyncMailList != null) {
                for (ProtocolSyncMail syncMail : allSyncMailList) {
                    if (syncMail != null) {
                        keepAccountList.add(syncMail.getAlias() + "_protocol");
                        Account localAccount = AccountSession.findProtocolAccount(localAccountList, syncMail.getAlias());
                        if (localAccount == null) {
                            addProtocolAccountList.add(syncMail);
                            continue;
                        }
                        // refresh token changed remotely
                        boolean oauthErrFlag = !TextUtils.isEmpty(localAccount.getRefreshToken())
                                && syncMail.getRecv_info() != null
                                && !TextUtils.isEmpty(syncMail.getRecv_info().getRefresh_token())
                                && !localAccount.getRefreshToken().equals(syncMail.getRecv_info().getRefresh_token());
                        if (oauthErrFlag) {
                            addProtocolAccountList.add(syncMail);
                        }
                    }
                }
            }
            if (cloudSyncMailList != null) {
                for (CloudSyncMail cloudSyncMail : cloudSyncMailList) {
                    if (cloudSyncMail != null) {
                        keepAccountList.add(cloudSyncMail.getAlias() + "_biz");
                        Account localAccount = AccountSession.findBizAccount(localAccountList, cloudSyncMail.getAlias());
                        if (localAccount == null && TextUtils.equals(account.getEmail(), cloudSyncMail.getAlias())) {
                            localAccount = account;
                        }
                        if (localAccount == null) {
                            addBizAccountList.add(cloudSyncMail);
                        }
                    }
                }
            }

            QMSettingManager.sharedInstance().setMxBizState(
                    account.getId(), mxAccountData.getMxToBizState());

            if (mxAccountData.isKeepClientData()) {
                boolean hasData = mxAccountData.isKeepClientData();
                ProtocolSyncMail keepClientMsg = mxAccountData.getKeepClientMsg();
                if (keepClientMsg == null) {
                    return;
                }
                setKeepClientData(wwVid, keepClientMsg.getAlias(), hasData);
                if (!keepAccountList.contains(keepClientMsg.getAlias() + "_protocol")) {
                    keepAccountList.add(keepClientMsg.getAlias() + "_protocol");
                }

                boolean needAdd = true;
                for (ProtocolSyncMail syncMail : addProtocolAccountList) {
                    if (TextUtils.equals(syncMail.getAlias(), keepClientMsg.getAlias())) {
                        needAdd = false;
                        break;
                    }
                }
                if (needAdd && AccountSession.findProtocolAccount(localAccountList, keepClientMsg.getAlias()) != null) {
                    needAdd = false;
                }
                if (needAdd) {
                    addProtocolAccountList.add(keepClientMsg);
                    QMLog.log(Log.INFO, TAG, "add account because mx " + keepClientMsg);
                }
            } else {
                Account localAccount = AccountSession.findMxAccount(localAccountList);
                if (localAccount == null) {
                    localAccount = AccountSession.findProtocolAccount(localAccountList, account.getEmail());
                }
                if (localAccount != null) {
                    QMLog.log(Log.INFO, TAG, "delete account because mx " + localAccount);
                    setKeepClientData(wwVid, localAccount.getEmail(), false);
                    deleteAccountIdList.add(Integer.valueOf(localAccount.getId()));
                }
            }
            for (Account item : localAccountList) {
                String suffix = item.isBizMail() ? "_biz" : "_protocol";
                if (item.getSyncFlag() == 0 && !keepAccountList.contains(item.getEmail() + suffix)) {
                    deleteAccountIdList.add(Integer.valueOf(item.getId()));
                }
            }
            if (deleteAccountIdList.size() > 0) {
                MainThreadHelper.runInBackground(() -> {
                    deleteAccounts(deleteAccountIdList, wwVid);
                });
            }
            if (addProtocolAccountList.size() <= 0 && addBizAccountList.size() <= 0) {
                if (keepAccountList.size() == 1 && account.isSuspended()) {
                    account.setSuspended(false);
                    AccountManager2.sharedInstance().updateAccount(account);
                }
            } else {
                syncLoginAccounts(wwVid, account, addBizAccountList, addProtocolAccountList);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void syncLoginAccounts(final long wwVid, final Account account, List<CloudSyncMail> cloudSyncMailList, List<ProtocolSyncMail> protocolSyncMailList) {
        boolean syncLogoning = SyncStateManager.isSyncing(account.getId(), wwVid, "checkSyncAccount");
        if (syncLogoning) {
            QMLog.log(Log.INFO, TAG, "syncLogining " + wwVid);
            return;
        }
        syncLogining = true;
        SyncStateManager.markSyncing(account.getId(), wwVid, "checkSyncAccount");
        QMLog.log(Log.INFO, TAG, "syncLogin " + wwVid
                + " cloudSyncMailList:" + cloudSyncMailList.size()
                + " protocolSyncMailList:" + protocolSyncMailList);

        Observable<Boolean> requestObservable = Observable.just(Boolean.TRUE);
        for (CloudSyncMail mail : cloudSyncMailList) {
            requestObservable = requestObservable.onErrorResumeNext((Throwable t) -> {
                return fallbackFalseOnError(t);
            }).observeOn(AndroidSchedulers.mainThread()).flatMap(o -> {
                return loginCloudMailObservable(mail, wwVid, o);
            });
        }

        for (ProtocolSyncMail mail : protocolSyncMailList) {
            requestObservable = requestObservable.onErrorResumeNext((Throwable t) -> {
                return fallbackFalseOnErrorProtocol(t);
            }).observeOn(AndroidSchedulers.mainThread()).flatMap(o -> {
                return directLoginProtocolAsync(wwVid, mail, o);
            });
        }
        requestObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                loggedFlag -> {
                    onSyncLoginSuccess(account, wwVid, loggedFlag);
                }, (th) -> {
                    onSyncLoginError(account, wwVid, th);
                }, () -> {
                    clearSyncLogining();
                });
    }

    public final Observable<LoginResult> createProtocolLoginObservable(Boolean loginByClientServer, OAuthToken oauthToken, String refreshToken, ProtocolSyncMail syncMail, byte[] password, String loginTag, long wwVid, LoginParam loginParam) {
        boolean oauthFlag = loginByClientServer;
        Observable<LoginResult> result;
        if (oauthFlag) {
            if (oauthToken != null) {
                result = verifyProtocolMail(syncMail.getAlias(),
                        (password == null) ? "" : new String(password),
                        syncMail.getRecv_info(), syncMail.getSend_info(), false,
                        false, true, oauthToken.getAccessToken(), oauthToken.getRefreshToken(), oauthToken.getTokenType(), loginTag, wwVid, loginParam);
            } else {
                result = VidCgiManager.instance.refreshMsAccessCode(refreshToken).flatMap((refreshedToken) -> {
                    return verifyProtocolMailLogin(syncMail, password, loginTag, wwVid, loginParam, refreshedToken);
                });
            }
        } else {
            result = verifyProtocolMail(syncMail.getAlias(),
                    (password == null) ? "" : new String(password),
                    syncMail.getRecv_info(), syncMail.getSend_info(), false,
                    false, false, "", "", "", loginTag, wwVid, loginParam);
        }

        return result;
    }

    public Observable<LoginResult> directLoginProtocol(final long wwVid, final ProtocolSyncMail syncMail, LoginParam loginParam, boolean forbidPcSync) {

        final String email = syncMail.getAlias();
        if (AccountManager2.sharedInstance().getCurrentVid(0) != wwVid) {
            QMLog.log(Log.INFO, TAG, "abort login,vid change " + email);
            return Observable.error(new QMCancelError(false));
        }

        HostInfo recvInfo = syncMail.getRecv_info();
        boolean loginByClientServer = recvInfo != null && !TextUtils.isEmpty(recvInfo.getRefresh_token());
        QMLog.log(Log.INFO, TAG, "directLoginProtocol " + syncMail.getAlias() + " oauth " + loginByClientServer);
        String password = syncMail.getPwd();
        if (loginByClientServer || !TextUtils.isEmpty(password)) {
            byte[] decodedPassword = null;
            if (!forbidPcSync && !TextUtils.isEmpty(password)) {
                decodedPassword = RsaEncryption.decryptWithSaasPublicKey(StringUtil.decodeToBytes(password));
                QMLog.log(Log.INFO, TAG, "directLoginProtocol decrypt pwd " + (decodedPassword == null ? 0 : decodedPassword.length));
            }
            if (loginByClientServer || decodedPassword != null) {
                Observable<LoginResult> verifyObservable;

                String refreshToken = loginByClientServer && recvInfo.getRefresh_token() != null ? recvInfo.getRefresh_token() : "";
                final String loginTag = syncMail.getAlias() + "_" + System.currentTimeMillis();
                QMLog.log(Log.INFO, TAG, "directLoginProtocol begin verify");
                if (forbidPcSync) {
                    OAuthToken token = new OAuthToken(password, refreshToken, "", email, "");
                    verifyObservable = createProtocolLoginObservable(loginByClientServer, token, "", syncMail, decodedPassword, loginTag, wwVid, loginParam).map((loginResult) -> {
                        return setQqOauthAfterLogin(loginResult);
                    });
                } else {
                    verifyObservable = createProtocolLoginObservable(loginByClientServer, null, refreshToken, syncMail, decodedPassword, loginTag, wwVid, loginParam);
                }
                return verifyObservable;
            } else {
                QMLog.log(Log.INFO, TAG, "directLoginProtocol without decode pwd");
            }
        } else {
            QMLog.log(Log.INFO, TAG, "directLoginProtocol without pwd");
        }
        return Observable.error(new QMCancelError(false));
    }

    public static void addAccount(Account account, Runnable runnable) {
        Account mainAccount = AccountManager2.sharedInstance().getAccountList().getMainAccount();
        boolean isMultiAccountSupport = QMSettingManager.sharedInstance().getMultiAccountSupport(account.getWwVid());
        QMLog.log(Log.INFO, TAG, "addAccount email " + account.getEmail() + " multiAccountSupport=" + isMultiAccountSupport + " mainAccount=" + mainAccount);
        if (mainAccount != null && !isMultiAccountSupport && mainAccount.isBizMail() && mainAccount.getId() != account.getId()) {
            mainAccount.setSuspended(true);
            AccountManager2.sharedInstance().updateAccount(mainAccount);
        }
        LoginManager.getInstance().initNewAccount(account, 0, false, true, () -> MainThreadHelper.runOnUiThread(() -> {
            PerformanceTracker.instance.record("app_login_time");
            if (runnable != null) {
                runnable.run();
            }
        }));
    }

    public static void addAccountAndRun(Account account, Runnable runnable) {
        addAccount(account, runnable);
    }

    public static class LoginManagerHolder {
        public static LoginManager INSTANCE = new LoginManager();

        public static LoginManager getInstance() {
            return INSTANCE;
        }
    }

    public static LoginManager getInstance() {
        return LoginManagerHolder.getInstance();
    }

    public static LoginManager shareInstance() {
        return getInstance();
    }

    public Observable<LoginResult> protocolLogin(String email, String password, HostInfo recvInfo, HostInfo sendInfo, boolean forbidPcSync, boolean forbidSaveAccount, boolean isOauth,
                                                 String accessToken, String refreshToken, String tokenType, String loginTag, long wwVid, LoginParam loginParam) {
        return verifyProtocolMail(email, password, recvInfo, sendInfo, forbidPcSync, forbidSaveAccount, isOauth, accessToken, refreshToken, tokenType, loginTag, wwVid, loginParam);
    }

    public Observable<LoginResult> oauthLogin(long requestId, String email, String recvUserName, String password, String sendUserName, String sendPassword,
                                              MailServiceProvider provider, boolean needSendVerify, String accessToken, String refreshToken, String tokenType,
                                              long expiresIn, String idToken, boolean isOauth, boolean forbidPcSync, boolean forbidSaveAccount,
                                              String loginTag, long wwVid, LoginParam loginParam) {
        return verifyProtocolMailAccountFlow(requestId, email, recvUserName, password, sendUserName, sendPassword, provider, needSendVerify, accessToken, refreshToken,
                tokenType, expiresIn, idToken, isOauth, forbidPcSync, forbidSaveAccount, loginTag, wwVid, loginParam);
    }

    public Observable<LoginResult> verifySmtp(String email, String password, HostInfo smtpInfo) {
        return verifySMTPMailAccount(email, password, smtpInfo);
    }

    public void markMigrateLogin(long wwVid, String email, boolean keepData) {
        setKeepClientData(wwVid, email, keepData);
    }
}
