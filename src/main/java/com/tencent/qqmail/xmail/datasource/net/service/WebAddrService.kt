/*
 * Declares a web address API interface with no endpoints, plus a lazily created service instance
 * for it.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import unnamed.BaseService
import unnamed.ServiceConfig

class WebAddrService(serviceConfig: ServiceConfig): BaseService(serviceConfig) {

    private val service by lazy { createService(WebAddrServiceApi::class.java) }

    interface WebAddrServiceApi {

    }
}
