/*
 * Declares a settings API interface with no endpoints, plus a lazily created service instance for
 * it.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import unnamed.BaseService
import unnamed.ServiceConfig

class SettingService(serviceConfig: ServiceConfig): BaseService(serviceConfig) {

    private val service by lazy { createService(SettingServiceApi::class.java) }

    interface SettingServiceApi {

    }
}
