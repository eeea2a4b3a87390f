/*
 * Shows FeatureInfo items as a list of text buttons, with each row displaying the feature name and
 * running that feature's binding action when tapped. The adapter hands BaseRecyclerAdapter the
 * shared diff callback from DiffUtils, and bindLayout supplies the row layout. Holders are created
 * in createViewHolder and filled in onBindViewHolder.
 */
package com.renrirex.wework.app.entity.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.app_fun.R;
import com.renrirex.wework.app.ui.debug.FeatureInfo;
import com.renrirex.xm.base.core.base.BaseRecyclerAdapter;

public class FeatureAdapter extends BaseRecyclerAdapter<FeatureInfo, FeatureAdapter.FeatureHolder> {

    @Override
    public FeatureHolder createViewHolder(View view) {
        return new FeatureHolder(view);
    }

    @Override
    public void onBindViewHolder(FeatureHolder viewHolder, FeatureInfo featureInfo) {
        viewHolder.btnFeature.setText(featureInfo.getFeatureName());
        // The listener covers the whole row, not just the text view. The action is read at click
        // time, and a feature without an action does nothing when tapped.
        viewHolder.itemView.setOnClickListener(v -> {
            if (featureInfo.getBindingAction() != null) {
                featureInfo.getBindingAction().execute();
            }
        });
    }

    public FeatureAdapter(Context context) {
        super(context, DiffUtils.getInstance().getFeatureItemCallback());
    }

    @Override
    public int bindLayout() {
        return R.layout.item_feature;
    }

    /**
     * The holder looks up btn_feature once per inflated row, so binding does not repeat the
     * search.
     */
    public static class FeatureHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView btnFeature;

        public FeatureHolder(View itemView) {
            super(itemView);
            btnFeature = itemView.findViewById(R.id.btn_feature);
        }
    }
}
