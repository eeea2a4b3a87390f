package unnamed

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
        QMLog.log(5, "CgiResultReporter", "cgi error ret: ${head.ret}, msg: ${head.msg}")
        report()
    }
}
