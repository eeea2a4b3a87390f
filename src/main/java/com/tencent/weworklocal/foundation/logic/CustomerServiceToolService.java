package com.tencent.weworklocal.foundation.logic;

import com.tencent.wework.customerservice.api.CustomerServiceCreateGroupSendMsgActivity_AppDataItem;
import com.tencent.wework.customerservice.api.CustomerServiceCreateGroupSendMsgActivity_AppDataItem.AppParcel;
import com.tencent.wework.customerservice.model.KfWelcomeMsgBean;
import com.tencent.wework.foundation.model.pb.CustomerCgi;
import com.tencent.wework.foundation.model.pb.MiniCustomerService;
import com.tencent.wework.foundation.model.pb.WwCustomer;
import com.tencent.wework.qydisk.proto.QyDiskProto;

import engine.CustomerEngine;
import engine.CustomerToolEngine;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's customer-service tools over its engine (engine.CustomerEngine here): the welcome
 * message of a customer-service (kf) account of the signed-in corp (kf 0 = the corp's default), and
 * the attachments a kf message can carry (favourite files, the corp's mini-programs); and over
 * engine.CustomerToolEngine the group sends awaiting confirmation and the hand-over of customers.
 */
public class CustomerServiceToolService {
    private static final CustomerServiceToolService SERVICE = new CustomerServiceToolService();

    /** The answer of a call: result code, message, value. */
    public interface Callback<T> {
        void onResult(int errorCode, String errMsg, T result);
    }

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

    /** The kf account's welcome message and its version (an empty list and version 0 when it has none). */
    public void GetKfWelcomeMsg(long kfId, Callback<KfWelcomeMsgBean> callback) {
        CustomerEngine.get().welcome(kfId, (code, msg, w) -> {
            MiniCustomerService.KfWelcomeMsgList list = new MiniCustomerService.KfWelcomeMsgList();
            if (w != null) {
                list.texts = w.texts.toArray(new String[0]);
            }
            callback.onResult(code, msg, new KfWelcomeMsgBean(list, w == null ? 0 : w.version));
        });
    }

    /** Saves the welcome message over the given version (0 for a new one); answers the new version. */
    public void SetKfWelcomeMsg(long kfId, MiniCustomerService.KfWelcomeMsgList msgList, int version, Callback<Integer> callback) {
        CustomerEngine.get().saveWelcome(kfId, Arrays.asList(msgList.texts), version, callback::onResult);
    }

    /** Deletes the welcome message; answers the deleted version. */
    public void DeleteKfWelcomeMsg(long kfId, Callback<Integer> callback) {
        CustomerEngine.get().deleteWelcome(kfId, callback::onResult);
    }

    /** The favourite files no bigger than maxSize. */
    public void GetFavoriteFileList(long maxSize, Callback<QyDiskProto.FileItem[]> callback) {
        CustomerEngine.get().favorites(maxSize, (code, msg, favs) -> {
            QyDiskProto.FileItem[] items = new QyDiskProto.FileItem[favs.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = new QyDiskProto.FileItem();
                items[i].fileId = favs.get(i).id;
                items[i].name = favs.get(i).name;
            }
            callback.onResult(code, msg, items);
        });
    }

    /** The corp's mini-programs as pickable cards. */
    public void GetWeAppList(Callback<CustomerServiceCreateGroupSendMsgActivity_AppDataItem[]> callback) {
        CustomerEngine.get().weApps((code, msg, apps) -> {
            CustomerServiceCreateGroupSendMsgActivity_AppDataItem[] items = new CustomerServiceCreateGroupSendMsgActivity_AppDataItem[apps.size()];
            for (int i = 0; i < items.length; i++) {
                JSONObject o = apps.get(i);
                AppParcel p = new AppParcel(o.optString("appid"));
                p.userName = o.optString("username");
                p.nickname = o.optString("nickname", null);
                p.title = o.optString("title");
                p.description = o.optString("description");
                p.path = o.optString("path");
                p.thumbIconUrl = o.optString("thumb");
                p.type = o.optInt("type");
                items[i] = new CustomerServiceCreateGroupSendMsgActivity_AppDataItem(p);
            }
            callback.onResult(code, msg, items);
        });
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
