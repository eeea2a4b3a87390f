/*
 * Builds an UpgradeInfo from a check-upgrade response's push_config. When push_config is null, the
 * freshly created UpgradeInfo is returned untouched.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CheckupgradeRsp

import unnamed.UpgradeInfo

private object CheckUpgradeMapper : (CheckupgradeRsp) -> UpgradeInfo {
    override fun invoke(result: CheckupgradeRsp): UpgradeInfo {
        val pushConfig = result.push_config
        val upgradeInfo = UpgradeInfo()
        if (pushConfig != null) {
            // Each missing numeric field becomes 0 and missing content becomes an empty string, so
            // a partial push_config still yields a filled object.
            upgradeInfo.pushId = pushConfig.id?.toInt() ?: 0
            upgradeInfo.type = pushConfig.type?.toInt() ?: 0
            upgradeInfo.hash = pushConfig.hash?.toInt() ?: 0
            upgradeInfo.content = pushConfig.content ?: ""
        }
        return upgradeInfo
    }
}
