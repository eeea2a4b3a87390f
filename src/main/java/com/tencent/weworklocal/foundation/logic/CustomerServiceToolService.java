package com.tencent.weworklocal.foundation.logic;

import com.tencent.wework.foundation.model.pb.CustomerCgi;
import com.tencent.wework.foundation.model.pb.WwCustomer;

import engine.CustomerToolEngine;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** The host's customer-tool service over its engine (engine.CustomerToolEngine here). */
public class CustomerServiceToolService {
    private static final CustomerServiceToolService SERVICE = new CustomerServiceToolService();

    /** The answer of a page of group sends awaiting confirmation; rsp is null on an error. */
    public interface QueryGroupSendNeedConfirmListRspCallback {
        void onResult(int errCode, String errMsg, WwCustomer.QueryGroupSendNeedConfirmListRsp rsp);
    }

    /** The answer of a hand-over query; rsp is null on an error. */
    public interface IGetSucceedCardInfoCallback {
        void onResult(int errCode, String errMsg, CustomerCgi.GetSucceedCardInfoRsp rsp);
    }

    public static CustomerServiceToolService getService() {
        return SERVICE;
    }

    /** The page at req.nextPageStr (empty = the first page). */
    public void QueryGroupSendNeedConfirmList(WwCustomer.QueryGroupSendNeedConfirmListReq req, QueryGroupSendNeedConfirmListRspCallback callback) {
        CustomerToolEngine.get().groupSendPage(new String(req.nextPageStr, StandardCharsets.UTF_8), (code, msg, page) -> {
            if (code != 0) {
                callback.onResult(code, msg, null);
                return;
            }
            WwCustomer.QueryGroupSendNeedConfirmListRsp rsp = new WwCustomer.QueryGroupSendNeedConfirmListRsp();
            rsp.list = new WwCustomer.GroupMsgListData[page.items.size()];
            for (int i = 0; i < rsp.list.length; i++) {
                rsp.list[i] = new WwCustomer.GroupMsgListData();
                rsp.list[i].id = page.items.get(i)[0];
                rsp.list[i].content = page.items.get(i)[1];
            }
            rsp.nextPageStr = page.next.getBytes(StandardCharsets.UTF_8);
            callback.onResult(0, "", rsp);
        });
    }

    /** The customers handed over under req.strkey (those of req.itemlist when it is not empty). */
    public void FetchSucceedCardInfo(CustomerCgi.GetSucceedCardInfoReq req, IGetSucceedCardInfoCallback callback) {
        Set<Long> vids = new HashSet<>();
        for (CustomerCgi.SucceedCardItem item : req.itemlist) {
            vids.add(item.customerVid);
        }
        CustomerToolEngine.get().handover(req.strkey, vids, (code, msg, stats) -> {
            if (code != 0) {
                callback.onResult(code, msg, null);
                return;
            }
            CustomerCgi.GetSucceedCardInfoRsp rsp = new CustomerCgi.GetSucceedCardInfoRsp();
            rsp.statlist = new CustomerCgi.SucceedCardStat[stats.size()];
            for (int i = 0; i < stats.size(); i++) {
                CustomerCgi.SucceedCardStat stat = new CustomerCgi.SucceedCardStat();
                stat.item = new CustomerCgi.SucceedCardItem();
                stat.item.customerVid = stats.get(i)[0];
                stat.status = (int) stats.get(i)[1];
                rsp.statlist[i] = stat;
            }
            callback.onResult(0, "", rsp);
        });
    }
}
