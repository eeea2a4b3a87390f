/*
 * Holds a lazily created Retrofit proxy for InfoApi, an interface that declares no endpoints.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import unnamed.BaseService
import unnamed.ServiceConfig

class InfoService(serviceConfig: ServiceConfig) : BaseService(serviceConfig) {

    val apiLazy = lazy { createService(InfoApi::class.java) }

    interface InfoApi {
    }
}
