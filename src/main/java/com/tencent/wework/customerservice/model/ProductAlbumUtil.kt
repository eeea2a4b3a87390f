package com.tencent.wework.customerservice.model

import android.app.Activity
import android.content.Intent
import com.renrirex.baowuandroid.R
import com.tencent.wework.common.imgcache.ImageCacheHelper
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.common.utils.toStringValue
import com.tencent.wework.common.views.PhotoImageView
import com.tencent.wework.foundation.model.pb.ProductAlbum.AlbumFile
import com.tencent.wework.foundation.model.pb.ProductAlbum.ProductPictureAlbumDetail
import com.google.protobuf.nano.MessageNano
import com.tencent.wework.msg.model.ConversationEngine
import unnamed.Toaster

/** Sending, forwarding and sharing an album, and loading its pictures. */
object ProductAlbumUtil {
    const val KIND_ALBUM = "album"
    const val KIND_ALBUM_FORWARD = "album_forward"

    /** Sends the album as a message into the conversation; the callback hears 0 or the error code. */
    @JvmStatic
    fun sendAlbumMessage(activity: Activity, conversationId: Long, album: ProductPictureAlbumDetail, callback: ((Int) -> Unit)?) =
        send(KIND_ALBUM, conversationId, album, callback)

    @JvmStatic
    fun sendAlbumToConversation(activity: Activity, conversationId: Long, album: ProductPictureAlbumDetail, callback: ((Int) -> Unit)?) =
        sendAlbumMessage(activity, conversationId, album, callback)

    /** Sends the album into the conversation as a forwarded message. */
    @JvmStatic
    fun forwardAlbumToConversation(activity: Activity, conversationId: Long, album: ProductPictureAlbumDetail, callback: ((Int) -> Unit)?) =
        send(KIND_ALBUM_FORWARD, conversationId, album, callback)

    private fun send(kind: String, conversationId: Long, album: ProductPictureAlbumDetail, callback: ((Int) -> Unit)?) {
        val result = ConversationEngine.getInstance().sendMessage(conversationId, kind, MessageNano.toByteArray(album))
        Toaster.show(WwUtil.getString(if (result == 0) R.string.albumSent else R.string.albumSendFailed))
        callback?.invoke(result)
    }

    /** Offers the album's title, description and picture addresses to the apps that share text. */
    @JvmStatic
    fun shareAlbum(activity: Activity, album: ProductPictureAlbumDetail) {
        val item = album.item
        val text = listOfNotNull(item?.title, item?.desc).plus(item?.files.orEmpty().map { fileUrl(it) })
            .filter { it.isNotEmpty() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, WwUtil.getString(R.string.albumShare)))
    }

    @JvmStatic
    fun loadAlbumImage(view: PhotoImageView, file: AlbumFile) {
        view.setImage(fileUrl(file), R.drawable.album_pic_placeholder, true, true, null)
    }

    /** The picture's address: by its file id when it has one, else by its C2C file id. */
    private fun fileUrl(file: AlbumFile): String =
        ImageCacheHelper.buildFileUrl((if (file.wwFileid.isNotEmpty()) file.wwFileid else file.c2CFileid).toStringValue(), 2)
}
