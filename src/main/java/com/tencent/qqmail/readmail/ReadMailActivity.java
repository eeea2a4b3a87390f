/*
 * Reads the account, folder and mail id from the intent and builds a ReadMailViewModel for them
 * through a factory. It then fills the subject, sender, date and body views each time the view
 * model's mail LiveData changes. onCreate registers the observer before it calls loadMail, so the
 * mail posted from the background reaches the views; a null mail leaves the views as they are.
 */
package com.tencent.qqmail.readmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import unnamed.R;
import com.tencent.qqmail.model.qmdomain.MailInformation;
import com.tencent.qqmail.readmail.viewmodel.ReadMailViewModel;


/**
 * Shows one stored mail: subject, sender, date and body. The ids of the list it was opened from
 * come along for paging.
 */
public class ReadMailActivity extends AppCompatActivity {
    private static final String ARG_ACCOUNT_ID = "arg_accountid";
    private static final String ARG_FOLDER_ID = "arg_folderid";
    private static final String ARG_MAIL_ID = "arg_mailid";
    private static final String ARG_MAIL_IDS = "arg_mailids";

    private ReadMailViewModel viewModel;

    /**
     * Builds the launch intent but does not start it. onCreate reads the account, folder and mail
     * id back under the same keys, with 0 as the default for any that is missing.
     */
    public static Intent openReadMailActivity(Context context, int accountId, int folderId, long mailId, long[] mailIds) {
        return new Intent(context, ReadMailActivity.class)
                .putExtra(ARG_ACCOUNT_ID, accountId)
                .putExtra(ARG_FOLDER_ID, folderId)
                .putExtra(ARG_MAIL_ID, mailId)
                .putExtra(ARG_MAIL_IDS, mailIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_mail);
        Intent intent = getIntent();
        int accountId = intent.getIntExtra(ARG_ACCOUNT_ID, 0);
        int folderId = intent.getIntExtra(ARG_FOLDER_ID, 0);
        long mailId = intent.getLongExtra(ARG_MAIL_ID, 0);
        // The factory passes the intent's ids into the constructor. ViewModelProvider calls it
        // only when this activity has no ReadMailViewModel yet, so after a configuration change
        // the existing one, with its loaded mail, is returned.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ReadMailViewModel(accountId, folderId, mailId);
            }
        }).get(ReadMailViewModel.class);
        TextView subject = findViewById(R.id.read_mail_subject);
        TextView sender = findViewById(R.id.read_mail_sender);
        TextView date = findViewById(R.id.read_mail_date);
        TextView body = findViewById(R.id.read_mail_body);
        // The observer is bound to this activity's lifecycle and runs on the main thread each time
        // the view model posts a mail, including a null one, which it skips.
        viewModel.getMailLiveData().observe(this, mail -> {
            if (mail == null) {
                return;
            }
            MailInformation info = mail.getInformation();
            subject.setText(info.getSubject());
            // Without a sender the sender view keeps its previous text; the string resource takes
            // the name and address as its two format arguments.
            if (info.getFrom() != null) {
                sender.setText(getString(R.string.read_mail_sender, info.getFrom().getName(), info.getFrom().getAddress()));
            }
            // Date and time are formatted separately, following the device's locale and 12/24-hour
            // setting, and joined by a space.
            date.setText(DateFormat.getDateFormat(this).format(info.getDate()) + " "
                    + DateFormat.getTimeFormat(this).format(info.getDate()));
            body.setText(info.getContent());
        });
        // Called after observe so the result posted from the IO thread is delivered to the views;
        // after a rotation the call runs again and posts the mail once more.
        viewModel.loadMail();
    }

    public ReadMailViewModel getViewModel() {
        return viewModel;
    }
}
