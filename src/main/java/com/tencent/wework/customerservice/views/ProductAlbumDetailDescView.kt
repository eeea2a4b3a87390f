/*
 * Stacks three text views vertically and fills them from an album detail in setData. The third
 * view appears only when the detail carries behavioral data.
 */
package com.tencent.wework.customerservice.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.renrirex.baowuandroid.R
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.model.pb.ProductAlbum.ProductPictureAlbumDetail

/** The album's description row: title, description and, when known, the view and send counts. */
class ProductAlbumDetailDescView(context: Context) : LinearLayout(context) {
    val titleView = TextView(context).apply { textSize = 18f }
    val descView = TextView(context)
    val behaviorView = TextView(context)

    init {
        orientation = VERTICAL
        val pad = WwUtil.dip2px(18f)
        // The sides take the full padding value and the top and bottom take half of it, so a value
        // of 36 gives 18 above and below.
        setPadding(pad, pad / 2, pad, pad / 2)
        addView(titleView)
        addView(descView)
        addView(behaviorView)
    }

    fun setData(data: ProductPictureAlbumDetail) {
        titleView.text = data.item?.title.orEmpty()
        descView.text = data.item?.desc.orEmpty()
        val behavior = data.behavioralData
        // GONE removes the row from the layout when there is no data. A later setData call that
        // has data shows the row again.
        behaviorView.visibility = if (behavior == null) GONE else VISIBLE
        if (behavior != null) {
            // The view count and the send count fill the format string's arguments in that order.
            behaviorView.text = context.getString(R.string.albumBehavior, behavior.viewCount, behavior.sendCount)
        }
    }
}
