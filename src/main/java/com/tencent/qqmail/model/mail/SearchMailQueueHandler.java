package com.tencent.qqmail.model.mail;

import com.tencent.qqmail.model.mail.watcher.SearchMailWatcher;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.SearchInfo;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import moai.core.watcher.Watchers;
import unnamed.SearchCarrier;

/**
 * Runs remote mail searches one at a time: the carrier set last starts the search, its answers go
 * to the SearchMailWatchers. A search of a cleared queue tells nobody.
 */
public final class SearchMailQueueHandler {
    private static final SearchMailQueueHandler instance = new SearchMailQueueHandler();

    private Function2<SearchInfo, SearchMailCallback, SearchCarrier> carrier;
    private SearchCarrier running;
    private int generation;

    public static SearchMailQueueHandler shareInstance() {
        return instance;
    }

    public synchronized void clearSearchMailQueue() {
        generation++;
        if (running != null) {
            running.cancel();
            running = null;
        }
    }

    public synchronized void getCarrier(Function2<SearchInfo, SearchMailCallback, SearchCarrier> carrier) {
        this.carrier = carrier;
    }

    public synchronized void search(SearchInfo info) {
        if (carrier != null) {
            running = carrier.invoke(info, new SearchMailCallback(generation));
        }
    }

    private synchronized boolean current(int gen) {
        return gen == generation;
    }

    /** Hands the answers of one search to the watchers, while its queue was not cleared. */
    public final class SearchMailCallback {
        private final int gen;

        SearchMailCallback(int gen) {
            this.gen = gen;
        }

        public void onSuccess(String keyword, ArrayList<Mail> mails, boolean hasMore) {
            if (current(gen)) {
                SearchMailWatcher watcher = Watchers.l(SearchMailWatcher.class);
                watcher.onSuccess(keyword, mails, hasMore);
                if (hasMore) {
                    watcher.onMoveOn(keyword);
                } else {
                    watcher.onComplete(keyword);
                }
            }
        }

        /** The account's locked folder holds lockedCount hits not handed over. */
        public void onLock(String keyword, int accountId, int lockedCount) {
            if (current(gen)) {
                Watchers.l(SearchMailWatcher.class).onLock(keyword, accountId, lockedCount);
            }
        }

        public void onError(String keyword, QMNetworkError error) {
            if (current(gen)) {
                Watchers.l(SearchMailWatcher.class).onError(keyword, error, false);
            }
        }
    }
}
