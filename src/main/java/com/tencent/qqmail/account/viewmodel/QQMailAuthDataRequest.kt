/*
 * A chain step that ignores its incoming Int and requests QQ mail auth data for the schema's alias
 * and email. Null fields are sent as empty strings.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.model.QQMailAuthData
import io.reactivex.ObservableSource
import unnamed.QqMailAuthSchema

internal class QQMailAuthDataRequest(private val qqMailAuthSchemaData: QqMailAuthSchema) :
    (Int) -> ObservableSource<out QQMailAuthData> {
    override fun invoke(it: Int): ObservableSource<out QQMailAuthData> {
        return VidCgiManager.instance.getQQMailAuthData(qqMailAuthSchemaData.alias.orEmpty(), qqMailAuthSchemaData.email.orEmpty())
    }
}
