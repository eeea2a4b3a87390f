/*
 * Holds a lazily created Retrofit proxy for HomeApi, an interface that declares no endpoints.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import unnamed.BaseService
import unnamed.ServiceConfig

class HomeService(serviceConfig: ServiceConfig) : BaseService(serviceConfig) {

    val apiLazy = lazy { createService(HomeApi::class.java) }

    interface HomeApi {
    }
}
