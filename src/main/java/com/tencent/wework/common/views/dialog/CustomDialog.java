package com.tencent.wework.common.views.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host app's dialogs; a MenuBuilder collects the entries of a menu that DialogUtil shows.
 */
public final class CustomDialog {
    private CustomDialog() {
    }

    public static class MenuBuilder {
        private final List<String> titles = new ArrayList<>();
        private final List<Runnable> actions = new ArrayList<>();

        public MenuBuilder addItem(String title, Runnable action) {
            titles.add(title);
            actions.add(action);
            return this;
        }

        public String[] getTitles() {
            return titles.toArray(new String[0]);
        }

        /** Runs the action of entry {@code which}. */
        public void onItemClicked(int which) {
            actions.get(which).run();
        }
    }
}
