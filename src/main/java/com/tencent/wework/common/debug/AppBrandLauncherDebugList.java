/*
 * Shows a list of app entries loaded from a remote JSON manifest, and a tapped row launches its
 * app. initView inflates the layout and binds the top bar, list and empty view before wiring them
 * up. initData starts the manifest load: on success the items go to the adapter, and on failure
 * only the empty view is refreshed. The adapter and the manifest loader are created with the
 * activity and shared by every handler below. The top bar switches search mode on and off in the
 * adapter, and typed text reaches the adapter's filter through searchCallback.
 */
package com.tencent.wework.common.debug;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.wework.common.controller.SuperActivity;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.common.views.EmptyViewStub;
import com.tencent.wework.common.views.TopBarView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import unnamed.TpfEvent;
import com.renrirex.baowuandroid.R;
import unnamed.TpfEventHelper;

/**
 * 调试用的小程序启动列表
 */
public class AppBrandLauncherDebugList extends SuperActivity {

    private TopBarView topBarView;
    private RecyclerView listView;
    private EmptyViewStub emptyView;

    /**
     * Holds the rows and the search state; the load callback, the top bar handlers and the text
     * watcher all act on this one instance.
     */
    private AppBrandLauncherDebugListAdapter listAdapter = new AppBrandLauncherDebugListAdapter();
    /**
     * Its loadItems result is observed on the main thread, so the success handler below can touch
     * views directly.
     */
    private AppBrandLauncherDebugListManifestJson manifestJson = new AppBrandLauncherDebugListManifestJson();

    @Override
    public void initView() {
        setContentView(R.layout.app_brand_launcher_debug_list);

        // Must run before the two init calls, which return without doing anything while their view
        // fields are null.
        bindViews();

        initTopBarView();
        initListView();
    }

    public final void bindViews() {
        topBarView = findViewById(R.id.top_bar_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
    }


    @Override
    public void initData(Context context, AttributeSet attrs) {
        super.initData(context, attrs);

        // Success replaces the adapter's full list. An error only re-checks the empty view, which
        // then reflects whatever the adapter already held (an empty list on a first load).
        manifestJson.loadItems()
                .subscribe(new Consumer<ArrayList<AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem>>() {
                    @Override
                    public void accept(ArrayList<AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem> data) throws Exception {
                        listAdapter.setItems(data);

                        updateViews();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        updateEmptyView();
                    }
                });


    }

    public final void initListView() {
        if (listView == null) return;

        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.setAdapter(listAdapter);

        // Every notifyDataSetChanged in the adapter (new data, a search toggle, a filter) lands in
        // onChanged here, so the empty view follows the rows actually shown.
        listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                updateEmptyView();
            }
        });
    }

    public final void initTopBarView() {
        if (topBarView == null) return;

        topBarView.setOnButtonClickedListener(new TopBarView.OnButtonClickedListener() {
            @Override
            public void onTopBarViewButtonClicked(View v, int id) {
                // Id 8 is the button given the search icon, as set in updateSearchMode.
                switch (id) {
                    case 8: {
                        // A tap while already searching is ignored, so the current search is not
                        // reset.
                        if (!topBarView.isSearchMode()) {
                            updateSearchMode(true);
                        }
                        break;
                    }

                    case TopBarView.BUTTON_LEFT: {
                        // While searching, back leaves search and restores the normal bar instead
                        // of closing the screen; otherwise it hides the keyboard and finishes.
                        if (topBarView.isSearchMode()) {
                            updateSearchMode(false);
                        } else {
                            WwUtil.hideSoftInput(v);

                            finish();
                        }
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        });

        // Builds the initial back, title and search buttons; without this call the bar would show
        // none of them.
        updateSearchMode(false);
    }

    public final void updateViews() {

    }

    public final void updateSearchMode(boolean searchMode) {
        if (topBarView == null) return;

        if (searchMode) {
            // Handing over the watcher lets each edit reach the adapter's filter.
            topBarView.setSearchMode(searchCallback);
            listAdapter.changeSearchMode(true);
        } else {
            // After leaving search, all three buttons are set again, and the adapter goes back to
            // serving the full list.
            topBarView.setNoneSearchMode();
            topBarView.setButton(TopBarView.BUTTON_LEFT, R.drawable.icon_back, 0);
            topBarView.setButton(TopBarView.BUTTON_TITLE, 0, WwUtil.getString(R.string.app_brand_launcher_debug_title));
            topBarView.setButton(8, R.drawable.icon_search, 0);
            listAdapter.changeSearchMode(false);
        }
    }

    public final void updateEmptyView() {
        if (emptyView == null) return;

        // Checks only the rows currently visible, so a search with no matches also shows the empty
        // view.
        if (listAdapter.isEmpty()) {
            emptyView.show();
        } else {
            emptyView.hide();
        }
    }

    public final TextWatcher searchCallback = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text brings back all items; any other text keeps items whose name or nickName
            // contains it.
            listAdapter.filterData(s.toString());
        }
    };

    @Override
    public void onTPFEvent(TpfEvent event) {
        TpfEventHelper.handleEvent(this, event);
    }
}
