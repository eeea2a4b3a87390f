/*
 * Shows either the list of the accounts or one account's inbox, chosen by the account id extra.
 * Started without the extra, it lists the accounts, and tapping one starts this activity again
 * with that account's id. Started with an id, it reads up to 50 stored inbox mails of the last 30
 * days from QMMailManager. Both lists use the same two-line row adapter and share one empty view.
 */
package com.tencent.qqmail.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmail.QMBaseActivity;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.MailInformation;
import com.tencent.qqmail.view.QMTopBar;
import com.tencent.wework.common.utils.WwUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.R;

/** The mail home: an account's inbox (subject and sender rows), or the list of the accounts. */
public class MailFragmentActivity extends QMBaseActivity {
    /**
     * When the extra is absent it reads as -1, which onCreate takes as the home list.
     */
    public static final String ARG_ACCOUNT_ID = "arg_account_id";
    /** How many of the newest inbox mails the list shows, and from how far back (ms). */
    private static final int INBOX_COUNT = 50;
    /**
     * 30L makes the product long: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is beyond int
     * range.
     */
    private static final long INBOX_SINCE = 30L * 24 * 3600 * 1000;

    public static Intent intentForAccount(int accountId) {
        // The intent is built from the application context, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start it from outside an activity.
        return new Intent(WwUtil.context, MailFragmentActivity.class)
                .putExtra(ARG_ACCOUNT_ID, accountId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent intentForHome() {
        return new Intent(WwUtil.context, MailFragmentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_mail_fragment, initBaseView(this));
        ListView list = findViewById(R.id.mail_fragment_list);
        // The empty view shows while the adapter has no rows, for example when no mail falls in
        // the 30-day window.
        list.setEmptyView(findViewById(R.id.mail_fragment_empty));
        // The id is -1 when the extra is missing.
        int accountId = getIntent().getIntExtra(ARG_ACCOUNT_ID, -1);
        if (accountId == -1) {
            showHome(list);
        } else {
            showInbox(list, accountId);
        }
    }

    private void showInbox(ListView list, int accountId) {
        getTopBar().setButton(QMTopBar.TITLE, 0, R.string.mail_fragment_inbox);
        // Reads only the local store, synchronously on the UI thread; no sync is started here.
        List<Mail> mails = QMMailManager.sharedInstance().getRecentInboxNormalMailList(accountId, INBOX_COUNT,
                System.currentTimeMillis() - INBOX_SINCE);
        list.setAdapter(new Rows<Mail>(mails) {
            @Override
            void bind(Mail mail, TextView title, TextView subtitle) {
                MailInformation info = mail.getInformation();
                title.setText(info.getSubject());
                String name = info.getFrom().getName();
                // A null or empty sender name falls back to the sender's address.
                subtitle.setText(name == null || name.isEmpty() ? info.getFrom().getAddress() : name);
            }
        });
    }

    private void showHome(ListView list) {
        getTopBar().setButton(QMTopBar.TITLE, 0, R.string.mail_fragment_accounts);
        // A copy of the account list, so the positions that the click listener indexes match the
        // adapter's items.
        List<Account> accounts = new ArrayList<>(AccountManager2.getInstance().getAccountList());
        list.setAdapter(new Rows<Account>(accounts) {
            @Override
            void bind(Account account, TextView title, TextView subtitle) {
                title.setText(account.getName());
                subtitle.setText(account.getEmail());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(intentForAccount(accounts.get(position).getId())));
    }

    /** Two-line rows. */
    private abstract class Rows<T> extends ArrayAdapter<T> {
        /**
         * The layout id is passed to ArrayAdapter too, but getView below inflates the rows itself.
         */
        Rows(List<T> items) {
            super(MailFragmentActivity.this, R.layout.item_mail_fragment, items);
        }

        abstract void bind(T item, TextView title, TextView subtitle);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list offers one and inflates a new row otherwise.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_mail_fragment, parent, false);
            // Both bind implementations set both text views every time, so a reused row keeps none
            // of its old text.
            bind(getItem(position), row.findViewById(R.id.mail_fragment_item_title),
                    row.findViewById(R.id.mail_fragment_item_subtitle));
            return row;
        }
    }
}
