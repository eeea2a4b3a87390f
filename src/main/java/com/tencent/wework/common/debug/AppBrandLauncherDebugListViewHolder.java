/*
 * Binds one manifest entry to a list row and launches that entry's app when the row is tapped.
 * bindItem remembers the item and, when app-brand support is on, looks up the stored nickname and
 * icon URL by appid. It copies any non-empty values into the item, then draws the icon and, where
 * needed, the name. A tap goes through handleClick to launchApp, which registers a lifecycle
 * callback on the hosting activity and then starts the launch. On the activity's next resume the
 * callback removes itself and rebinds the item, and a completed launch also rebinds it.
 */
package com.tencent.wework.common.debug;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.AppBrandLauncherFactory;
import com.tencent.mm.api.FutureCallback;
import com.tencent.mm.api.IdKey_78503230;
import com.tencent.mm.autogen.table.BaseWxaAttributesTable;
import com.tencent.mm.plugin.appbrand.config.WxaAttrsContentResolver;
import com.tencent.wework.common.controller.LifecycleActivity;
import com.tencent.wework.common.controller.SuperActivity;
import com.tencent.wework.common.views.PhotoImageView;

import unnamed.ActivityLifecycleCallback;
import com.tencent.wework.common.utils.StringUtil;
import com.renrirex.baowuandroid.R;
import unnamed.AppBrandManager;

public class AppBrandLauncherDebugListViewHolder extends RecyclerView.ViewHolder {

    public PhotoImageView photoView;
    public TextView nameView;
    public TextView appIdView;

    /**
     * Set by bindItem and read by the click and resume handlers; it stays null until the row is
     * first bound, and a tap does nothing while it is null.
     */
    public AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem item;

    public AppBrandLauncherDebugListViewHolder(final View itemView) {
        super(itemView);

        // The listener is set once per holder and reads item when it fires, so a recycled row
        // launches whatever entry it was bound to last.
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) { handleClick(AppBrandLauncherDebugListViewHolder.this); }
        });

        photoView = itemView.findViewById(R.id.app_icon);

        photoView.setMaskType(3);

        nameView = itemView.findViewById(R.id.app_name);
        appIdView = itemView.findViewById(R.id.app_id);
    }

    // 从小程序返回后刷新当前条目
    public final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallback() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityPaused(activity);

            ((SuperActivity) activity).removeLifecycleComponent(this);

            // Runs after the callback has removed itself, so it refreshes the row once per launch
            // by re-reading the stored nickname and icon.
            bindItem(item);
        }
    };

    public final void launchApp() {
        if (item == null) return;

        // Requires the row's context to be a SuperActivity; any other context makes this cast
        // throw.
        LifecycleActivity activity = (SuperActivity) itemView.getContext();

        // Registered before the launch so the next resume of this activity is caught.
        activity.addLifecycleComponent(lifecycleCallback);

        new AppBrandLauncherFactory().obtain(item.appid)
                .visitScene(1047)
                .fromScene(IdKey_78503230.FromScene.DEBUG)
                .observeOn(new FutureCallback() {
                    @Override
                    public void onComplete() {
                        bindItem(item);
                    }

                    // Errors are ignored, so a failed launch leaves the row as it was.
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .launch(activity);
    }

    public void bindItem(AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem dataItem) {
        item = dataItem;

        try {
            // When support is off, the item keeps the manifest's nickname and icon.
            if (AppBrandManager.getInstance().isAppbrandSupport()) {
                BaseWxaAttributesTable wxaAttributesTable = WxaAttrsContentResolver.instance()
                        .queryWithAppId(dataItem.appid, "nickname", "brandIconURL");

                // Only non-empty stored values overwrite the item, so a blank column never clears
                // data from the manifest.
                if (!StringUtil.isEmpty(wxaAttributesTable.field_nickname)) {
                    dataItem.nickName = wxaAttributesTable.field_nickname;
                }

                if (!StringUtil.isEmpty(wxaAttributesTable.field_brandIconURL)) {
                    dataItem.iconUrl = wxaAttributesTable.field_brandIconURL;
                }
            }
        } catch (Throwable error) {
            // 查询失败时沿用清单中的数据
        }

        // The name view already holds item.name from the adapter. It is replaced only when that
        // name is empty or the literal "#N/A"; for example, name "#N/A" with nickName "Foo" shows
        // "Foo".
        if (StringUtil.isEmpty(dataItem.name) || "#N/A".equals(dataItem.name)) {
            nameView.setText(dataItem.nickName);
        }

        // Uses iconUrl after the lookup above, so a non-empty stored icon takes priority over the
        // manifest's.
        photoView.setImage(dataItem.iconUrl, R.drawable.default_app_icon, true, true, null);
    }

    /**
     * Static entry point for the click listener; it only forwards to launchApp.
     */
    public static void handleClick(AppBrandLauncherDebugListViewHolder self) {
        self.launchApp();
    }
}
