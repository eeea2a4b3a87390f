package com.tencent.qqmail;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.qqmail.view.QMBaseView;
import com.tencent.qqmail.view.QMTips;

/** A screen built in steps: its data source, its views, a refresh of its data, a render. */
public abstract class BaseActivityEx extends QMBaseActivity {
    private QMTips tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataSource();
        initUI();
        refreshData();
        render();
    }

    public abstract void initDataSource();

    public abstract void initUI();

    public void refreshData() {
    }

    public abstract void render();

    public abstract void onRelease();

    public QMTips getTips() {
        if (tips == null) {
            tips = new QMTips(this);
        }
        return tips;
    }

    /** Lays a scrolling page body under the top bar. */
    public QMBaseView initScrollView(Activity activity) {
        QMBaseView view = new QMBaseView(activity);
        initBaseView(activity).addView(view);
        return view;
    }

    @Override
    protected void onDestroy() {
        onRelease();
        if (tips != null) {
            tips.hide();
        }
        super.onDestroy();
    }
}
