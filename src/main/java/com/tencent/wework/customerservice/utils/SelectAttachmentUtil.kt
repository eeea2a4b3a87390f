/*
 * Shared helpers for the attachment pickers and callbacks. They build typed WxAiRichMessage values
 * from picked files, links and mini-program items. They also merge those messages into the
 * serialized WxAiAnswer held by a SelectAttachmentRsp. Results go back through callbackOnMain, and
 * the pickers read their size limit and title from here.
 */
package com.tencent.wework.customerservice.utils

import com.google.protobuf.nano.MessageNano
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.customerservice.api.CustomerServiceCreateGroupSendMsgActivity_AppDataItem
import com.tencent.wework.foundation.customer_service_channel.MiniCustomerServiceApi.SelectAttachmentRsp
import com.tencent.wework.foundation.model.pb.LinkMessageProto.LinkMessage
import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiAnswer
import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiRichMessage
import com.tencent.wework.foundation.model.pb.WeAppMessageProto.WeAppMessage
import com.tencent.wework.msg.api.IMsgItem
import unnamed.DataCallback
import unnamed.LogUtil
import unnamed.SingleWebPack
import com.renrirex.baowuandroid.R
import unnamed.TextUtils2
import unnamed.MainThreadHelper

class SelectAttachmentUtil {
    companion object {
        /**
         * Wraps the single item in a one-element list so that it follows the same merge path as
         * appendAnswers.
         */
        fun appendAnswer(
            rsp: SelectAttachmentRsp,
            item: WxAiRichMessage
        ): SelectAttachmentRsp {
            return appendAnswers(rsp, arrayListOf(item))
        }

        fun appendAnswers(
            rsp: SelectAttachmentRsp,
            items: List<WxAiRichMessage>
        ): SelectAttachmentRsp {
            // Mutates rsp in place and returns the same object, so callers that ignore the return
            // value still see the merged answer.
            rsp.wxAiAnswerList = mergeWxAiAnswer(rsp.wxAiAnswerList, items)
            return rsp
        }

        fun mergeWxAiAnswer(
            answerList: ByteArray?,
            items: List<WxAiRichMessage>
        ): ByteArray {
            // A null input, or bytes that fail to parse (the error is logged), both fall back to
            // an empty WxAiAnswer; in the parse-failure case, any items in the unreadable bytes
            // are lost.
            val answer = try {
                answerList?.let { WxAiAnswer.parseFrom(it) }
            } catch (t: Throwable) {
                LogUtil.error("SelectAttachmentUtil", t)
                null
            } ?: WxAiAnswer()

            // Existing items keep their order and the new ones follow, with no deduplication. For
            // example, 2 stored items plus 1 new item re-serialize as 3 items, with the new one
            // last.
            val mergedItems = ArrayList<WxAiRichMessage>(answer.items?.asList() ?: emptyList())
            mergedItems.addAll(items)
            answer.items = mergedItems.toTypedArray()
            return MessageNano.toByteArray(answer)
        }

        /**
         * Returns null when either the item or its parcel is null. Otherwise it copies the
         * parcel's mini-program fields into a WeAppMessage, and a null nickname becomes an empty
         * app name.
         */
        fun buildWeAppMessage(item: CustomerServiceCreateGroupSendMsgActivity_AppDataItem?): WxAiRichMessage? {
            val parcel = item?.parcel ?: return null
            return WxAiRichMessage().apply {
                // rich message type of a mini program card
                type = 4
                weapp = WeAppMessage().apply {
                    thumbUrl = parcel.thumbIconUrl
                    pagepath = parcel.path
                    appid = parcel.getAppid()
                    desc = parcel.description
                    title = parcel.title
                    appName = parcel.nickname ?: ""
                    username = parcel.userName
                    // Inside this nested apply, type refers to WeAppMessage.type and takes the
                    // parcel's type; the outer rich-message type stays 4.
                    type = parcel.type
                }
            }
        }

        fun buildFileMessage(item: IMsgItem?): WxAiRichMessage? {
            // Only the presence of file content is checked. A null item or null content yields
            // null, which callers treat as nothing to append.
            if (item?.getFileContent() == null) {
                return null
            }
            return WxAiRichMessage().apply {
                // rich message type of a file
                type = 7
            }
        }

        fun buildLinkMessage(item: SingleWebPack?): WxAiRichMessage? {
            if (item == null) {
                return null
            }
            return WxAiRichMessage().apply {
                // rich message type of a link
                type = 3
                // Each link field is passed through TextUtils2.nonNullString before it goes into
                // the LinkMessage.
                link = LinkMessage().apply {
                    linkUrl = TextUtils2.nonNullString(item.url)
                    imageUrl = TextUtils2.nonNullString(item.imageUrl)
                    title = TextUtils2.nonNullString(item.title)
                    description = TextUtils2.nonNullString(item.description)
                }
            }
        }

        fun <T> callbackOnMain(
            callback: DataCallback<T>,
            value: T
        ) {
            // The callback is not run inline; it runs when the block posted to MainThreadHelper
            // executes, even if this method is called from the target thread.
            MainThreadHelper.post { callback.call(value) }
        }

        // 25 MB
        fun getMaxFileSize(): Long {
            // 26214400 is 25 × 1024 × 1024.
            return 26214400L
        }

        fun getDefaultTitle(): String {
            return WwUtil.getString(R.string.defaultTitle)
        }
    }
}
