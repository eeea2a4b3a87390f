package com.tencent.qqmail.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.qqmail.account.model.AgentConfigData;
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel;
import com.tencent.qqmail.protocol.MailUtil;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.foundation.model.pb.MailConfig;

import java.util.Collections;
import java.util.List;

import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.KeyboardUtil;
import unnamed.R;
import unnamed.TicketService;

/**
 * The screen that starts adding a mailbox: the address and password inputs, the login button (the
 * login action module decides the way in) and a tips line for loading, success and errors. The
 * login modules read the screen's state through its getters; the screen's arguments (the intent
 * extras of LoginAgentProtocolActivity) say for which account, from where and how it was opened.
 */
public class AgentProtocolGuideFragment extends Fragment {
    public static final String ARG_ACCOUNT_ID = "accountId";
    public static final String ARG_LOGIN_FROM = "loginFrom";
    public static final String ARG_AGENT_TYPE = "agentType";
    /** 1: the mailbox of the old plug-in that was turned away (its server kind is in the host config). */
    public static final String ARG_LOGIN_MODE = "loginMode";
    /** 1: a failed agent login opens the server form with the checked servers. */
    public static final String ARG_ENTRY_TYPE = "entryType";
    public static final String ARG_EMAIL_SOURCE = "emailSource";
    /** Opened because the account's password stopped working. */
    public static final String ARG_FROM_PWD_INVALID = "fromPwdInvalid";
    /** The account is verified again instead of checking how the address logs in. */
    public static final String ARG_RE_VERIFY = "reVerify";

    /** The tips line of the screen; a call before the views exist does nothing. */
    public static class Tips {
        private TextView textView;
        private ProgressBar progressBar;

        void bind(TextView textView, ProgressBar progressBar) {
            this.textView = textView;
            this.progressBar = progressBar;
        }

        public void show(int textRes) {
            showText(textRes, false);
        }

        public void showLoading(int textRes) {
            showText(textRes, true);
        }

        public void showSuccess(int textRes) {
            showText(textRes, false);
        }

        public void hide() {
            if (textView != null) {
                textView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }

        private void showText(int textRes, boolean loading) {
            if (textView != null) {
                textView.setText(WwUtil.getString(textRes));
                textView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        }
    }

    private final Tips tips = new Tips();
    private AgentProtocolViewModel viewModel;
    private LoginActionModule loginActionModule;
    private AgentLoginModule agentLoginModule;
    private ProtocolLoginModule protocolLoginModule;
    private AgreementChecker agreementChecker;
    private AuthCodeHelper authCodeHelper;
    private AgentConfigData agentConfig;
    private MailConfig.MailConfigInfo hostConfig;
    private boolean verifying;
    private EditText mailInput;
    private EditText passwordInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this,
                new AgentProtocolViewModel.Factory(requireActivity().getApplication(), getAccountId()))
                .get(AgentProtocolViewModel.class);
        viewModel.setLoginInfo(getAgentType(), getLoginFrom());
        loginActionModule = new LoginActionModule(this, viewModel);
        agentLoginModule = new AgentLoginModule(this, viewModel);
        protocolLoginModule = new ProtocolLoginModule(this, viewModel);
        agreementChecker = new AgreementChecker(loginActionModule);
        authCodeHelper = new AuthCodeHelper(new QQLoginHelper());
        verifying = args().getBoolean(ARG_RE_VERIFY, false);
        viewModel.getAgentConfigLiveData().observe(this, config -> agentConfig = config);
        viewModel.refreshConfigAndTips(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agent_protocol_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mailInput = view.findViewById(R.id.agent_protocol_mail_input);
        passwordInput = view.findViewById(R.id.agent_protocol_password_input);
        tips.bind(view.findViewById(R.id.agent_protocol_tips_text),
                view.findViewById(R.id.agent_protocol_tips_progress));
        Account account = AccountManager2.getInstance().getAccountList().getAccountById(getAccountId());
        mailInput.setText(account != null ? account.getEmail() : MailUtil.getDefaultMail());
        view.findViewById(R.id.agent_protocol_use_button)
                .setOnClickListener(v -> loginActionModule.onUseButtonClick(null));
    }

    @Override
    public void onResume() {
        super.onResume();
        agentLoginModule.goQQmailAuthLogin();
    }

    @Override
    public void onDestroy() {
        authCodeHelper.cancel();
        super.onDestroy();
    }

    private Bundle args() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments : Bundle.EMPTY;
    }

    public int getAccountId() {
        return args().getInt(ARG_ACCOUNT_ID, 0);
    }

    public int getLoginFrom() {
        return args().getInt(ARG_LOGIN_FROM, -1);
    }

    public int getLoginScene() {
        return getLoginFrom();
    }

    public int getAgentType() {
        return args().getInt(ARG_AGENT_TYPE, 0);
    }

    public int getLoginMode() {
        return args().getInt(ARG_LOGIN_MODE, 0);
    }

    public int getEntryType() {
        return args().getInt(ARG_ENTRY_TYPE, 0);
    }

    public int getEmailSource() {
        return args().getInt(ARG_EMAIL_SOURCE, 0);
    }

    public boolean isFromPwdInvalid() {
        return args().getBoolean(ARG_FROM_PWD_INVALID, false);
    }

    /** The account signs in with an OAuth token rather than a password. */
    public boolean isUseOAuth() {
        Account account = AccountManager2.getInstance().getAccountList().getAccountById(getAccountId());
        return account != null && account.getProfile() != null && account.getProfile().isOauth;
    }

    public boolean needsReVerify() {
        return verifying;
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    public String getInputMail() {
        return mailInput == null ? "" : mailInput.getText().toString().trim();
    }

    public void setInputMail(String mail) {
        if (mailInput != null) {
            mailInput.setText(mail);
        }
    }

    public String getInputPassword() {
        return passwordInput == null ? "" : passwordInput.getText().toString();
    }

    /** The agent config of the latest refresh; null until one arrived. */
    @Nullable
    public AgentConfigData getAgentConfig() {
        return agentConfig;
    }

    /** The server settings the old plug-in kept for this mailbox. */
    public MailConfig.MailConfigInfo getHostConfig() {
        if (hostConfig == null) {
            hostConfig = TicketService.get().GetProtocolInfo();
        }
        return hostConfig;
    }

    public MailConfig.MailConfigInfo getLoginInfo() {
        return getHostConfig();
    }

    /** The host app's own mail addresses of the user. */
    public List<String> getWeComAccounts() {
        String defaultMail = MailUtil.getDefaultMail();
        return defaultMail.isEmpty() ? Collections.emptyList() : Collections.singletonList(defaultMail);
    }

    public boolean isWeComAccount(String mail) {
        for (String weComMail : getWeComAccounts()) {
            if (weComMail.equalsIgnoreCase(mail)) {
                return true;
            }
        }
        return false;
    }

    public Tips getTips() {
        return tips;
    }

    public AgentLoginModule getAgentLoginModule() {
        return agentLoginModule;
    }

    public ProtocolLoginModule getProtocolLoginModule() {
        return protocolLoginModule;
    }

    public AgreementChecker getAgreementChecker() {
        return agreementChecker;
    }

    public AuthCodeHelper getAuthCodeHelper() {
        return authCodeHelper;
    }

    /** Clears the error marks of the inputs before a new attempt. */
    public void resetInputState() {
        if (mailInput != null) {
            mailInput.setError(null);
            passwordInput.setError(null);
        }
    }

    public void dismissLoading() {
        tips.hide();
    }

    /** Back to the login page this screen was opened from. */
    public void goToLoginPage() {
        requireActivity().finish();
    }

    /** The partner sign-in leaves the screen: the keyboard goes away. */
    public void prepareQQLogin() {
        if (mailInput != null) {
            KeyboardUtil.hide(mailInput);
        }
    }

    /** After a login error was confirmed the password is typed again. */
    public void onLoginErrorConfirm() {
        if (passwordInput != null) {
            passwordInput.setText("");
            KeyboardUtil.setKeyboardVisible(passwordInput, true);
        }
    }

    /** Shows {@code to} in the place of {@code from}; back returns to it. */
    public void startFragment(Fragment from, Fragment to) {
        from.getParentFragmentManager().beginTransaction()
                .replace(from.getId(), to)
                .addToBackStack(null)
                .commit();
    }
}
