package com.tencent.wework.customerservice.model

import com.tencent.wework.foundation.model.pb.MiniCustomerService

/** A welcome message with the version it was read at (0 for one not stored yet). */
class KfWelcomeMsgBean(val msgList: MiniCustomerService.KfWelcomeMsgList?, val version: Int)
