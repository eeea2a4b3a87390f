/*
 * Edits the title and description of the album passed in, and hands the edited album back to the
 * screen that opened it. createIntent packs a Param under EXTRA_PARAM. onCreate unpacks it and
 * fills two text fields from the album's item. The save button writes the fields into that same
 * album object before returning it.
 */
package com.tencent.wework.customerservice.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.renrirex.baowuandroid.R
import com.tencent.wework.common.controller.AbsIntentParam
import com.tencent.wework.foundation.model.pb.ProductAlbum.AlbumItem
import com.tencent.wework.foundation.model.pb.ProductAlbum.ProductPictureAlbumDetail
import unnamed.ParcelHelper

/**
 * Edits an album's title and description. Saving returns the edited album as a
 * ProductAlbumDetailActivity.Param under the detail screen's extra key.
 */
class ProductAlbumCreateAndEditActivity : Activity() {
    companion object {
        const val EXTRA_PARAM = "extra_key_album_edit_param"

        @JvmStatic
        fun createIntent(context: Context, param: Param): Intent =
            Intent(context, ProductAlbumCreateAndEditActivity::class.java).putExtra(EXTRA_PARAM, param)
    }

    lateinit var titleEdit: EditText
    lateinit var descEdit: EditText
    lateinit var saveButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extra, a default Param holding an empty album is edited, so saving still returns
        // a result.
        val param = intent.getParcelableExtra<Param>(EXTRA_PARAM) ?: Param()
        val album = param.album
        // An album without an item shows empty fields.
        titleEdit = EditText(this).apply { setText(album.item?.title.orEmpty()) }
        descEdit = EditText(this).apply { setText(album.item?.desc.orEmpty()) }
        saveButton = Button(this).apply { setText(R.string.albumSave) }
        saveButton.setOnClickListener {
            // A new item is attached only when the album has none, so the other fields of an
            // existing item survive the edit.
            if (album.item == null) album.item = AlbumItem()
            album.item.title = titleEdit.text.toString()
            album.item.desc = descEdit.text.toString()
            val result = ProductAlbumDetailActivity.Param()
            result.data = album
            // Only the edited album goes back; albumScene is not carried into the result.
            setResult(RESULT_OK, Intent().putExtra(ProductAlbumDetailActivity.EXTRA_KEY_INTENT_DATA_PARAMS, result))
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleEdit)
            addView(descEdit)
            addView(saveButton)
        })
    }

    class Param() : AbsIntentParam() {
        var album = ProductPictureAlbumDetail()
        var albumScene = 0

        fun setAlbumDetail(detail: ProductPictureAlbumDetail) { album = detail }
        fun setScene(scene: Int) { albumScene = scene }

        /**
         * Reads in the order writeToParcel wrote: the album through ParcelHelper first, then the
         * scene int. Changing the order on one side only would misread every field after the
         * change.
         */
        constructor(parcel: Parcel) : this() {
            album = ParcelHelper.createFromParcel(parcel, ProductPictureAlbumDetail::class.java)
            albumScene = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            ParcelHelper.writeToParcel(parcel, album)
            parcel.writeInt(albumScene)
        }

        /**
         * It is named CREATOR so that Kotlin exposes it as the static CREATOR field, which
         * Android's Parcelable loading looks up by that name.
         */
        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel) = Param(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Param>(size)
        }
    }
}
