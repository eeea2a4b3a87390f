/*
 * Builds the resignation distribution detail list. requestData returns a cached result when the
 * param has one. Otherwise it waits for GetCorpSuperAdmin, fetches the card stats, and looks up
 * the users for the stat entries' customer ids. It then pairs each stat with a user. Failures are
 * reported through callback with empty data, never through errorCallback.
 */
package unnamed

import com.tencent.wework.customerservice.controller.ResignationDistributionDetailFragment
import com.tencent.wework.foundation.model.pb.CustomerCgi
import com.tencent.weworklocal.foundation.logic.CustomerServiceToolService

object ResignationDistributionRepository : DataRepository<ResignationDetailParam, ResignationDetailResult>() {
    val TAG: String
        get() = "ResigntionDistributionDetailRepository"

    override fun requestData(param: ResignationDetailParam, callback: (ResignationDetailResult) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // The cached result is delivered synchronously, and no service is called.
        if (param.hasResult) {
            callback(param.result)
            return
        }
        LogUtil.info(TAG, "FetchSucceedCardInfo", TextUtils2.toLogString(param.request.strkey), param.request.itemlist.size)
        // The admin lookup's result is ignored; it only gates when the card fetch starts.
        CorpAdminService.getInstance().GetCorpSuperAdmin { _, _, _, _ ->
            CustomerServiceToolService.getService().FetchSucceedCardInfo(param.request) { errCode, errMsg, rsp ->
                LogUtil.info(TAG, "FetchSucceedCardInfo", rsp)
                if (errCode == 0 && rsp != null) {
                    // If statlist is null, idList is null too and is passed to the lookup as is.
                    val idList = rsp.statlist?.map { it.item.customerVid }?.toList()?.toLongArray()
                    val vidScene = 24
                    UserService2.getInstance().getUserByIdWithScene(idList, vidScene, 0L) { _, users ->
                        if (users != null) {
                            val followerCardList = ArrayList<ResignationDistributionDetailFragment.DetailItem>().apply {
                                var index = 0
                                rsp.statlist?.forEach {
                                    // Pairs the i-th stat with the i-th returned user, so the
                                    // lookup must return users in request order, one per id.
                                    val follower = users[index++]
                                    add(ResignationDistributionDetailFragment.DetailItem(it, follower))
                                }
                            }
                            callback(ResignationDetailResult(followerCardList, rsp))
                        } else {
                            // A null user list still yields a result with the response but no
                            // items.
                            val followerCardList = ArrayList<ResignationDistributionDetailFragment.DetailItem>().apply {}
                            callback(ResignationDetailResult(followerCardList, rsp))
                        }
                    }
                } else {
                    Toaster.show(errMsg, 0)
                    // On failure the error message is toasted and an empty list is returned with a
                    // fresh response object.
                    callback(ResignationDetailResult(ArrayList(), CustomerCgi.GetSucceedCardInfoRsp()))
                }
            }
        }
    }

    /**
     * No paging: loadMoreData never calls either callback.
     */
    override fun loadMoreData(param: ResignationDetailParam?, oldData: Any?, callback: (ResignationDetailResult) -> Unit, errorCallback: (Int, Any?) -> Unit) {}
}
