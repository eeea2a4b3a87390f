/*
 * Shows a form of mail servers taken from intent extras that one of two createIntent variants
 * builds. It sends the typed values as two HostInfo objects to the view model's direct protocol
 * login. The view model is created per activity with the account id, and gets the agent type and
 * login source on every creation. The login runs on the io scheduler and its result comes back on
 * the main thread. The subscription is held in a CompositeDisposable, which onDestroy clears.
 */
package com.tencent.qqmail.account.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel
import com.tencent.qqmail.utilities.ui.TipsHelper
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.common.web.JsWebLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.DialogHelper
import unnamed.R
import unnamed.SchedulerProvider
import unnamed.WebLauncher

/**
 * The manual server settings of a mailbox: receive server (IMAP or POP3) with host, port and SSL,
 * send server (SMTP) with host, port and SSL, the user name and the password, prefilled from the
 * intent. The login button signs in with exactly these servers through the view model; on success
 * the sign-in screens close, a failure is shown in a dialog and the form stays.
 */
class ProtocolEditActivity : FragmentActivity() {
    /**
     * Holds the running login subscription so that onDestroy can drop it before the activity goes
     * away.
     */
    private val disposables = CompositeDisposable()
    private lateinit var tips: TipsHelper
    private lateinit var viewModel: AgentProtocolViewModel

    private lateinit var mailView: EditText
    private lateinit var passwordView: EditText
    private lateinit var userNameView: EditText
    private lateinit var recvTypeView: RadioGroup
    private lateinit var recvHostView: EditText
    private lateinit var recvPortView: EditText
    private lateinit var recvSslView: CheckBox
    private lateinit var sendHostView: EditText
    private lateinit var sendPortView: EditText
    private lateinit var sendSslView: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol_edit)
        tips = TipsHelper(this)
        val accountId = intent.getIntExtra(EXTRA_ACCOUNT_ID, 0)
        // The provider keeps one view model for this activity across configuration changes, so the
        // factory runs only when none exists yet; the account id it captures comes from the
        // intent, with 0 when the extra is absent.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AgentProtocolViewModel(application, accountId) as T
        })[AgentProtocolViewModel::class.java]
        // This runs on every creation, including recreation, with agent type 0 and login source -1
        // when the extras are missing.
        viewModel.setLoginInfo(intent.getIntExtra(EXTRA_AGENT_TYPE, 0), intent.getIntExtra(EXTRA_LOGIN_FROM, -1))

        // A layout missing any of these ids fails here with a NullPointerException instead of
        // later in prefill or login.
        mailView = findViewById<EditText>(R.id.protocol_edit_mail)!!
        passwordView = findViewById<EditText>(R.id.protocol_edit_password)!!
        userNameView = findViewById<EditText>(R.id.protocol_edit_user_name)!!
        recvTypeView = findViewById<RadioGroup>(R.id.protocol_edit_recv_type)!!
        recvHostView = findViewById<EditText>(R.id.protocol_edit_recv_host)!!
        recvPortView = findViewById<EditText>(R.id.protocol_edit_recv_port)!!
        recvSslView = findViewById<CheckBox>(R.id.protocol_edit_recv_ssl)!!
        sendHostView = findViewById<EditText>(R.id.protocol_edit_send_host)!!
        sendPortView = findViewById<EditText>(R.id.protocol_edit_send_port)!!
        sendSslView = findViewById<CheckBox>(R.id.protocol_edit_send_ssl)!!

        // After a recreation the views restore what the user typed, so the intent's values are
        // written only the first time.
        if (savedInstanceState == null) {
            prefill()
        }
        // Only the password variant of createIntent sets this flag; the other leaves the address
        // editable through the default true.
        mailView.isEnabled = intent.getBooleanExtra(EXTRA_MAIL_EDITABLE, true)

        // Only the password variant of createIntent puts an IntentParam; without one, or with an
        // empty url, the guide line keeps its layout visibility and gets no click handler.
        val guideUrl = (intent.getSerializableExtra(EXTRA_INTENT_PARAM) as IntentParam?)?.guide_doc_url
        val guideView = findViewById<TextView>(R.id.protocol_edit_guide)!!
        if (!guideUrl.isNullOrEmpty()) {
            guideView.visibility = View.VISIBLE
            guideView.setOnClickListener {
                WebLauncher.open(this, JsWebLauncher.LaunchParams().apply { url = guideUrl })
            }
        }
        findViewById<View>(R.id.protocol_edit_login)!!.setOnClickListener { login() }
    }

    private fun prefill() {
        mailView.setText(intent.getStringExtra(EXTRA_MAIL))
        passwordView.setText(intent.getStringExtra(EXTRA_PASSWORD))
        // Any type other than POP3, including the IMAP default used when no receive server was
        // given, checks the IMAP button.
        val recvType = intent.getIntExtra(EXTRA_RECV_TYPE, HostInfo.MAIL_TYPE_IMAP)
        recvTypeView.check(
            if (recvType == HostInfo.MAIL_TYPE_POP3) R.id.protocol_edit_recv_pop3 else R.id.protocol_edit_recv_imap
        )
        recvHostView.setText(intent.getStringExtra(EXTRA_RECV_HOST))
        // A missing or non-positive port shows as an empty field, so hostInfo later picks the
        // default port for the kind and SSL.
        recvPortView.setText(portText(intent.getIntExtra(EXTRA_RECV_PORT, 0)))
        // Both SSL boxes start checked when baseIntent got no server for that row.
        recvSslView.isChecked = intent.getBooleanExtra(EXTRA_RECV_SSL, true)
        sendHostView.setText(intent.getStringExtra(EXTRA_SEND_HOST))
        sendPortView.setText(portText(intent.getIntExtra(EXTRA_SEND_PORT, 0)))
        sendSslView.isChecked = intent.getBooleanExtra(EXTRA_SEND_SSL, true)
        userNameView.setText(intent.getStringExtra(EXTRA_USER_NAME))
    }

    private fun portText(port: Int): String = if (port > 0) port.toString() else ""

    private fun login() {
        val mail = mailView.text.toString().trim()
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        val password = passwordView.text.toString()
        val userName = userNameView.text.toString().trim()
        // Any checked id other than POP3, including none (-1), sends IMAP.
        val recvType = if (recvTypeView.checkedRadioButtonId == R.id.protocol_edit_recv_pop3) {
            HostInfo.MAIL_TYPE_POP3
        } else {
            HostInfo.MAIL_TYPE_IMAP
        }
        // Either row yields null when its host field is blank, and that null goes to the view
        // model as is.
        val recvInfo = hostInfo(recvHostView, recvPortView, recvSslView, recvType, userName)
        val sendInfo = hostInfo(sendHostView, sendPortView, sendSslView, HostInfo.MAIL_TYPE_SMTP, userName)
        // Without an IntentParam the bar type is 0.
        val param = intent.getSerializableExtra(EXTRA_INTENT_PARAM) as IntentParam?
        val loginParam = LoginParam(intent.getIntExtra(EXTRA_LOGIN_FROM, -1), param?.bar_type ?: 0)
        tips.showLoading(R.string.loggingIn)
        // The task id is the address, an underscore and the current time in milliseconds, so two
        // attempts for one address differ unless they start in the same millisecond.
        disposables.add(
            viewModel.directProtocolLogin(
                mail, password, recvInfo, sendInfo, intent.getStringExtra(EXTRA_SERVER_TYPE),
                true, SOURCE, false, false,
                taskId = "${mail}_${System.currentTimeMillis()}",
                info_source = intent.getIntExtra(EXTRA_EMAIL_SOURCE, 0),
                loginParam = loginParam
            )
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    tips.showSuccess(R.string.loginSuccess)
                    // This runs before finish, while the activity is still a valid context for the
                    // view model's follow-up work.
                    viewModel.doSomethingAfterLoginSucc(this, loginParam)
                    finish()
                }, { error ->
                    tips.hide()
                    // A null or empty error message falls back to the generic failure text; the
                    // form keeps its values for another attempt.
                    val message = error.message
                    DialogHelper.showMessageDialog(
                        this,
                        getString(R.string.loginErrorTitle),
                        if (message.isNullOrEmpty()) getString(R.string.loginFailed) else message
                    )
                })
        )
    }

    /** The server of one form row; an empty port takes the usual port of the kind and SSL. */
    private fun hostInfo(hostView: EditText, portView: EditText, sslView: CheckBox, mailType: Int, userName: String): HostInfo? {
        // A blank host drops the whole row, whatever its port and SSL fields hold.
        val host = hostView.text.toString().trim()
        if (host.isEmpty()) {
            return null
        }
        val ssl = sslView.isChecked
        // Only text that parses as an integer is kept, and "0" or a negative number passes
        // unchanged; a blank or non-numeric field takes the default, e.g. an SMTP row with SSL
        // checked and the port "abc" gets 465.
        val port = portView.text.toString().trim().toIntOrNull() ?: defaultPort(mailType, ssl)
        // SSL is passed as 1 when checked and 0 when not.
        val info = HostInfo(host, mailType, port, if (ssl) 1 else 0)
        // An empty user name leaves the HostInfo's username as constructed.
        if (userName.isNotEmpty()) {
            info.username = userName
        }
        return info
    }

    /**
     * These are the standard ports with and without SSL: POP3 995/110, SMTP 465/25, and IMAP
     * 993/143, which also covers any other type.
     */
    private fun defaultPort(mailType: Int, ssl: Boolean): Int = when (mailType) {
        HostInfo.MAIL_TYPE_POP3 -> if (ssl) 995 else 110
        HostInfo.MAIL_TYPE_SMTP -> if (ssl) 465 else 25
        else -> if (ssl) 993 else 143
    }

    /**
     * Clearing disposes the login subscription so that its callbacks cannot touch the tips or
     * dialogs of a destroyed activity.
     */
    override fun onDestroy() {
        disposables.clear()
        tips.hide()
        super.onDestroy()
    }

    companion object {
        /** The server source the login reports for servers typed in here. */
        private const val SOURCE = "edit"

        private const val EXTRA_ACCOUNT_ID = "account_id"
        private const val EXTRA_MAIL = "mail"
        private const val EXTRA_PASSWORD = "password"
        private const val EXTRA_LOGIN_FROM = "login_from"
        private const val EXTRA_AGENT_TYPE = "agent_type"
        private const val EXTRA_SERVER_TYPE = "server_type"
        private const val EXTRA_EMAIL_SOURCE = "email_source"
        private const val EXTRA_MAIL_EDITABLE = "mail_editable"
        private const val EXTRA_INTENT_PARAM = "intent_param"
        private const val EXTRA_USER_NAME = "user_name"
        private const val EXTRA_RECV_TYPE = "recv_type"
        private const val EXTRA_RECV_HOST = "recv_host"
        private const val EXTRA_RECV_PORT = "recv_port"
        private const val EXTRA_RECV_SSL = "recv_ssl"
        private const val EXTRA_SEND_HOST = "send_host"
        private const val EXTRA_SEND_PORT = "send_port"
        private const val EXTRA_SEND_SSL = "send_ssl"

        /**
         * Opened when the login-type check names no login way: the servers it found prefill the
         * form. The login mode does not change the form.
         */
        @JvmStatic
        fun createIntent(
            accountId: Int,
            mail: String,
            loginFrom: Int,
            recv: HostInfo?,
            send: HostInfo?,
            @Suppress("UNUSED_PARAMETER") loginMode1: Boolean,
            agentType: Int,
            serverType: String?,
            emailSource: Int
        ): Intent = baseIntent(accountId, mail, recv, send, serverType)
            .putExtra(EXTRA_LOGIN_FROM, loginFrom)
            .putExtra(EXTRA_AGENT_TYPE, agentType)
            .putExtra(EXTRA_EMAIL_SOURCE, emailSource)

        /**
         * Opened when the agent login asks for the servers: the typed password comes along; with
         * editable false the address stays as given.
         */
        @JvmStatic
        fun createIntent(
            accountId: Int,
            mail: String,
            password: String,
            recv: HostInfo?,
            send: HostInfo?,
            editable: Boolean,
            loginScene: Int,
            serverType: String?,
            intentParam: IntentParam
        ): Intent = baseIntent(accountId, mail, recv, send, serverType)
            .putExtra(EXTRA_PASSWORD, password)
            .putExtra(EXTRA_MAIL_EDITABLE, editable)
            .putExtra(EXTRA_LOGIN_FROM, loginScene)
            .putExtra(EXTRA_INTENT_PARAM, intentParam)

        /**
         * The user name comes from the receive server if it has one, else from the send server.
         * Only the receive row stores its type, because the send row is always sent as SMTP.
         */
        private fun baseIntent(accountId: Int, mail: String, recv: HostInfo?, send: HostInfo?, serverType: String?): Intent {
            val intent = Intent(WwUtil.APPLICATION_CONTEXT, ProtocolEditActivity::class.java)
                .putExtra(EXTRA_ACCOUNT_ID, accountId)
                .putExtra(EXTRA_MAIL, mail)
                .putExtra(EXTRA_SERVER_TYPE, serverType)
                .putExtra(EXTRA_USER_NAME, recv?.username ?: send?.username)
            // Without a receive server no receive extras are put, so prefill shows IMAP, an empty
            // host and port, and SSL checked.
            if (recv != null) {
                intent.putExtra(EXTRA_RECV_TYPE, recv.mailtype)
                    .putExtra(EXTRA_RECV_HOST, recv.host)
                    .putExtra(EXTRA_RECV_PORT, recv.port)
                    .putExtra(EXTRA_RECV_SSL, recv.isSsl)
            }
            // Without a send server its host and port stay empty and SSL stays checked through
            // prefill's defaults.
            if (send != null) {
                intent.putExtra(EXTRA_SEND_HOST, send.host)
                    .putExtra(EXTRA_SEND_PORT, send.port)
                    .putExtra(EXTRA_SEND_SSL, send.isSsl)
            }
            return intent
        }
    }
}
