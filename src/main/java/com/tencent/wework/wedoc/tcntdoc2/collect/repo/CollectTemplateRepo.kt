/*
 * Loads form-collection templates for one language, bench flag and type and delivers them grouped
 * by label. For a first-page request it also reads the grouped map stored as JSON in the service
 * cache and delivers it with true as the second response argument. Every call then fetches the
 * list from the service, parses the protobuf, sorts and groups it, writes the grouped map back to
 * the cache and delivers the result with false. A first-page caller can therefore get the callback
 * twice, once for cached data and once for fresh data. Parsing runs on the computation scheduler
 * and callbacks run on the main thread.
 */
package com.tencent.wework.wedoc.tcntdoc2.collect.repo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.wework.tcntdoc2.proto.WeDocProto
import com.tencent.wework.wedoc.R
import com.tencent.wework.wedoc.tcntdoc2.collect.model.TemplateData
import com.tencent.wework.common.utils.WwUtil
import com.tencent.weworklocal.foundation.common.ServiceException
import com.tencent.weworklocal.foundation.logic.TcntDocService2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.LogUtil
import unnamed.BaseRepo
import unnamed.DebugSwitch

/**
 * 填表模板数据加载数据仓库
 */
object CollectTemplateRepo : BaseRepo<CollectTemplateReq, CollectTemplateRsp>() {

    private const val TAG = "CollectTemplateRepo"

    private const val TEMPLATE_CACHE_PREFIX = "collect_template_list_"

    override fun loadMoreData(
        param: CollectTemplateReq?,
        offset: Any?,
        callback: (CollectTemplateRsp) -> Unit,
        errorCallback: (code: Int, msg: Any?) -> Unit
    ) {
        // The offset is ignored, so this reloads with the same request. A null param does nothing
        // and calls neither callback.
        param?.let { loadData(it, callback, errorCallback) }
    }

    override fun requestData(
        param: CollectTemplateReq,
        callback: (CollectTemplateRsp) -> Unit,
        errorCallback: (code: Int, msg: Any?) -> Unit
    ) {
        loadData(param, callback, errorCallback)
    }

    private fun loadData(
        req: CollectTemplateReq,
        callback: (CollectTemplateRsp) -> Unit,
        errorCallback: (code: Int, msg: Any?) -> Unit
    ) {
        // The cache is keyed by language, bench flag and type, e.g. language "en" with isFromBench
        // false gives "collect_template_list_en_false_" followed by the type.
        val templateCacheKey =
            TEMPLATE_CACHE_PREFIX + req.language + "_" + req.isFromBench + "_" + req.type

        // 第一页才取缓存数据加载
        if (req.isFirst) {
            // Any failure in reading or parsing the cache is only logged. The errorCallback is
            // left to the network request below.
            add(
                TcntDocService2.getService()
                    .GetCache(templateCacheKey, 0)
                    .observeOn(Schedulers.computation())
                    .map {
                        // cached json of the grouped template data
                        Gson().fromJson<LinkedHashMap<String, List<TemplateData>>>(
                            it.toString(),
                            object : TypeToken<LinkedHashMap<String, List<TemplateData>>>() {}.type
                        )
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ map ->
                        LogUtil.info(TAG, "load cache successfully, key=$templateCacheKey")
                        // Only the grouped map is cached, so this response carries none of the
                        // draft or create-full values from the server.
                        callback(CollectTemplateRsp(map, true))
                    }, { e ->
                        if (e is ServiceException) {
                            LogUtil.warn(TAG, "loadDataError: code=${e.code}, msg=${e.message}")
                        } else {
                            LogUtil.warn(TAG, "loadDataError: $e")
                        }
                    })
            )
        }

        // This request runs on every call, including first pages that were already served from
        // cache.
        add(
            TcntDocService2.getService()
                .GetCollectTplList(req.language, req.isFromBench, req.type)
                .observeOn(Schedulers.computation())
                .map {
                    val rsp = WeDocProto.WWGetDocTplRsp.parseFrom(it)
                    // The array is sorted in place before grouping. groupBy keeps labels in
                    // first-seen order and keeps element order within each label. For example,
                    // sorted labels A, B, A give {A: [1st, 3rd], B: [2nd]}. A null array gives an
                    // empty map.
                    val templateDatas: Map<String, List<TemplateData>> = rsp?.tplInfoAll?.let { tplInfoAll ->
                        if (tplInfoAll.size > 1) {
                            // Empty and single-element arrays skip the comparator.
                            tplInfoAll.sortWith(TplInfoComparator())
                        }
                        // group templates by label, keeping the sorted order
                        tplInfoAll.groupBy(
                            { info -> String(info.label, Charsets.UTF_8) },
                            { info ->
                                TemplateData(
                                    String(info.docId, Charsets.UTF_8),
                                    String(info.title, Charsets.UTF_8),
                                    String(info.thumbnail, Charsets.UTF_8)
                                )
                            }
                        )
                    } ?: hashMapOf<String, List<TemplateData>>().also {
                        LogUtil.warn(TAG, "rsp.tplInfoAll is null")
                    }

                    // If the response is absent, these fields fall back to 0, an empty string and
                    // false.
                    val formDraftNum = rsp?.formDraftNum ?: 0
                    val formDraftUrl = if (rsp?.formDraftUrl != null) {
                        String(rsp.formDraftUrl)
                    } else {
                        ""
                    }
                    val showCreateFull = rsp?.showCreateFull ?: false
                    val createFullType = rsp?.createFullType ?: 0
                    CollectTemplateRsp(templateDatas, false, formDraftNum, formDraftUrl, showCreateFull, createFullType)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the grouped map is serialized, which is the shape the cache read above
                    // parses back as a LinkedHashMap.
                    val dataJsonStr = Gson().toJson(it.map)
                    val dataJson = dataJsonStr.toString()

                    // cache template data
                    TcntDocService2.getService().SetCache(templateCacheKey, dataJson, 0)

                    // The full JSON is logged only when the debug switch is on.
                    if (DebugSwitch.isEnabled()) {
                        LogUtil.logLong(TAG, "loadData(json)", dataJsonStr.length, dataJson)
                    }

                    callback(it)
                }, {
                    // A ServiceException passes its own code and message. Other errors report code
                    // 0 with a generic failure string.
                    if (it is ServiceException) {
                        LogUtil.warn(TAG, "loadDataError: code=${it.code}, msg=${it.message}")
                        errorCallback(it.code, it.message)
                    } else {
                        LogUtil.warn(TAG, "loadDataError: $it")
                        errorCallback(0, WwUtil.getString(R.string.common_failed))
                    }
                }))
    }

}
