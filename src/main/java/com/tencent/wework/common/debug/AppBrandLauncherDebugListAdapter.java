/*
 * Keeps the full manifest list and a filtered copy, and serves one of them to the RecyclerView
 * depending on searchMode. getVisibleItems makes that choice for counting, binding and isEmpty, so
 * those three always agree. changeSearchMode and filterData rebuild the filtered list or switch
 * the mode, and setItems replaces the full list. Each of them ends with notifyDataSetChanged,
 * which the activity also uses to refresh its empty view.
 */
package com.tencent.wework.common.debug;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.renrirex.baowuandroid.R;

public class AppBrandLauncherDebugListAdapter extends RecyclerView.Adapter<AppBrandLauncherDebugListViewHolder> {

    public ArrayList<AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem> items = new ArrayList<>();
    /**
     * Read only while searchMode is true, and replaced with a new list rather than edited in
     * place.
     */
    public ArrayList<AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem> filteredItems = new ArrayList<>();

    public boolean searchMode = false;

    public void changeSearchMode(boolean newMode) {
        // 进入搜索模式时先展示全部条目
        if (!searchMode && newMode) {
            // Runs only on the switch from off to on, so asking for search mode while already
            // searching keeps the current filter result.
            filteredItems = new ArrayList<>();
            filteredItems.addAll(items);
        }

        // Turning search off leaves filteredItems as it is; it goes unread until the next entry
        // into search refills it.
        searchMode = newMode;
        notifyDataSetChanged();
    }

    public void filterData(String keyword) {
        ArrayList<AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem> result = new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            result.addAll(items);
        } else {
            for (AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem item : items) {
                // Case-sensitive substring match on either field, with null fields skipped. For
                // example, keyword "ab" keeps an item named "Tab" but not one named "AB".
                if ((item.name != null && item.name.contains(keyword)) || (item.nickName != null && item.nickName.contains(keyword))) {
                    result.add(item);
                }
            }
        }

        filteredItems = result;

        // Turns search mode on even if it was off, so the new result is what gets shown.
        searchMode = true;

        notifyDataSetChanged();
    }


    public void setItems(ArrayList<AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem> data) {
        // Stores the caller's list as is and does not rebuild filteredItems, so new data appears
        // during a search only after the next filter.
        items = data;

        notifyDataSetChanged();
    }

    public final ArrayList<AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem> getVisibleItems() {
        return searchMode ? filteredItems : items;
    }

    @Override
    public void onBindViewHolder(AppBrandLauncherDebugListViewHolder viewHolder, int position) {
        AppBrandLauncherDebugListManifestJson.AppBrandLauncherDebugListItem item = getVisibleItems().get(position);

        // Shows the manifest name first; bindItem may then replace it with nickName.
        viewHolder.nameView.setText(item.name);
        viewHolder.appIdView.setText(item.appid);
        viewHolder.bindItem(item);
    }

    @Override
    public AppBrandLauncherDebugListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.app_brand_launcher_debug_list_item, parent, false);

        return new AppBrandLauncherDebugListViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return getVisibleItems().size();
    }

    public boolean isEmpty() {
        return getVisibleItems().size() == 0;
    }
}
