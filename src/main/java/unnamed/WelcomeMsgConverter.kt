package unnamed

import com.tencent.wework.foundation.model.pb.MiniCustomerService

/** A welcome message as the text the user edits: its parts one per line, each line of a text a part. */
object WelcomeMsgConverter {
    fun toText(list: MiniCustomerService.KfWelcomeMsgList?): String = list?.texts?.joinToString("\n") ?: ""

    fun toMsgList(text: CharSequence): MiniCustomerService.KfWelcomeMsgList = MiniCustomerService.KfWelcomeMsgList().apply {
        texts = if (text.isEmpty()) arrayOf() else text.split("\n").toTypedArray()
    }
}
