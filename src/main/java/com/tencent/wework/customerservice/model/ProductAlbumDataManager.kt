/*
 * A single shared instance forwards requests for album behavioral data to the album service and
 * relays each answer to the caller's callback.
 */
package com.tencent.wework.customerservice.model

import com.tencent.wework.foundation.logic.ProductAlbumService
import com.tencent.wework.foundation.model.pb.ProductAlbum.AlbumMetaInfo
import com.tencent.wework.foundation.model.pb.ProductAlbum.GetAlbumBehavioralDataRsp

/** The album data the screens ask for, fetched through the album service. */
class ProductAlbumDataManager private constructor() {
    companion object {
        private val instance = ProductAlbumDataManager()

        @JvmStatic
        fun getInstance() = instance
    }

    fun getAlbumBehavioralData(
        infos: Array<AlbumMetaInfo>,
        callback: (result: Int, errMsg: String, rsp: GetAlbumBehavioralDataRsp?) -> Unit,
    ) {
        // A null error message from the service reaches the callback as an empty string. The
        // result code and the response pass through unchanged.
        ProductAlbumService.getService().GetAlbumBehavioralData(infos) { result, errMsg, rsp ->
            callback(result, errMsg ?: "", rsp)
        }
    }
}
