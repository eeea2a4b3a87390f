package com.tencent.wework.customerservice.controller

import androidx.fragment.app.Fragment
import com.tencent.wework.foundation.model.pb.CustomerCgi
import com.tencent.wework.foundation.model.pb.WwUser

/** The hand-over detail of a resigned member (plainest form: its list item). */
class ResignationDistributionDetailFragment : Fragment() {
    /** One handed-over customer and its user. */
    class DetailItem(val stat: CustomerCgi.SucceedCardStat, val user: WwUser.User)
}
