package unnamed

import android.util.Log

import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.utilities.log.QMLog

/**
 * Tells a call's report hooks how the server answered, and logs failures.
 */
object CgiResultReporter {
    fun reportSuccess(report: () -> Unit, head: ResponseBase.Head) {
        report()
    }

    fun reportError(report: () -> Unit, head: ResponseBase.Head) {
        QMLog.log(Log.WARN, "CgiResultReporter", "cgi error ret: ${head.ret}, msg: ${head.msg}")
        report()
    }
}
