/*
 * Builds the launch intent with the account id, login source and agent type under the fragment's
 * own argument keys. It then passes the whole extras bundle to the guide fragment as its
 * arguments, and relays every activity result to QQLoginHelper.
 */
package com.tencent.qqmail.account.activity;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmail.account.fragment.AgentProtocolGuideFragment;
import com.tencent.qqmail.account.fragment.QQLoginHelper;
import com.tencent.wework.common.controller.SuperActivity;

import unnamed.R;

/**
 * Hosts the add-mailbox screen (AgentProtocolGuideFragment) for the account, login source and agent
 * type of its intent, and hands the partner app's answers to the partner-login SDK.
 */
public class LoginAgentProtocolActivity extends SuperActivity {

    public static Intent createIntent(Context context, int accountId, int loginFrom, int agentType) {
        return new Intent(context, LoginAgentProtocolActivity.class)
                .putExtra(AgentProtocolGuideFragment.ARG_ACCOUNT_ID, accountId)
                .putExtra(AgentProtocolGuideFragment.ARG_LOGIN_FROM, loginFrom)
                .putExtra(AgentProtocolGuideFragment.ARG_AGENT_TYPE, agentType);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_login_agent_protocol);
        // After a recreation the fragment manager has already put the fragment back into the
        // container, so adding again here would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.login_agent_protocol_container) == null) {
            AgentProtocolGuideFragment fragment = new AgentProtocolGuideFragment();
            // The extras go over unchanged, so the fragment's getters read the keys set in
            // createIntent and fall back to their defaults for any key that is absent, e.g. login
            // source -1.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_agent_protocol_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on after the superclass call, whatever its request code.
        QQLoginHelper.onActivityResult(requestCode, resultCode, data);
    }
}
