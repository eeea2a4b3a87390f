/*
 * Builds a two-item menu for one album and shows it over the given activity. The first item hands
 * the album to the share chooser in ProductAlbumUtil. The second item copies text to the clipboard
 * and confirms with a toast.
 */
package com.tencent.wework.customerservice.views

import android.app.Activity
import com.renrirex.baowuandroid.R
import com.renrirex.xm.utils.ClipboardUtils
import com.tencent.wework.common.views.dialog.CustomDialog
import com.tencent.wework.customerservice.model.ProductAlbumUtil
import com.tencent.wework.foundation.model.pb.ProductAlbum.ProductPictureAlbumDetail
import unnamed.DialogUtil
import unnamed.Toaster

/** More ways to pass the album on: share it to another app, or copy its description. */
class ProductAlbumShareDialog(private val activity: Activity, private val album: ProductPictureAlbumDetail) {
    fun show() {
        val builder = CustomDialog.MenuBuilder()
        builder.addItem(activity.getString(R.string.albumShare)) { ProductAlbumUtil.shareAlbum(activity, album) }
        builder.addItem(activity.getString(R.string.albumCopyDesc)) {
            // Joins the title and description with a line break and drops any null part, so an
            // album with no item copies an empty string.
            val text = listOfNotNull(album.item?.title, album.item?.desc).joinToString("\n")
            ClipboardUtils.copyText(text)
            Toaster.show(activity.getString(R.string.albumCopied))
        }
        DialogUtil.showMenuDialog(activity, null, builder)
    }
}
