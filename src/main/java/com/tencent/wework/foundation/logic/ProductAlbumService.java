package com.tencent.wework.foundation.logic;

import com.tencent.wework.foundation.model.pb.ProductAlbum;

import java.util.ArrayList;
import java.util.List;

import engine.AlbumEngine;
import unnamed.CorpAdminService;
import unnamed.LoginInfoHolder;

/** The product-album service of the engine: the signed-in user's rights, deletes, behaviour counts. */
public class ProductAlbumService {
    public interface ICommonResultCallback {
        void onResult(int result, String errMsg);
    }

    public interface IBehavioralDataCallback {
        void onResult(int result, String errMsg, ProductAlbum.GetAlbumBehavioralDataRsp rsp);
    }

    private static final ProductAlbumService SERVICE = new ProductAlbumService();

    public static ProductAlbumService getService() { return SERVICE; }

    /** Whether the signed-in user is an album admin. */
    public boolean IsAdmin() { return AlbumEngine.get().isAdmin(LoginInfoHolder.getInstance().getVid()); }

    /** Deletes the albums if the signed-in user created them or is an album or corp admin. */
    public void deleteAlbum(ArrayList<ProductAlbum.ProductPictureAlbumDetail> albums, ICommonResultCallback callback) {
        long[] ids = new long[albums.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = albums.get(i).picId;
        int result = AlbumEngine.get().delete(ids, LoginInfoHolder.getInstance().getVid(),
                CorpAdminService.getService().isCurrentEnterpriseAdmin());
        callback.onResult(result, result == 0 ? "" : "delete failed");
    }

    /** The counts of the albums the engine knows; an unknown one is left out. */
    public void GetAlbumBehavioralData(ProductAlbum.AlbumMetaInfo[] infos, IBehavioralDataCallback callback) {
        List<ProductAlbum.AlbumBehavioralData> found = new ArrayList<>();
        for (ProductAlbum.AlbumMetaInfo info : infos) {
            AlbumEngine.Album a = AlbumEngine.get().find(info.albumtype, info.picId);
            if (a == null) continue;
            ProductAlbum.AlbumBehavioralData d = new ProductAlbum.AlbumBehavioralData();
            d.metainfo = info;
            d.viewCount = a.views;
            d.sendCount = a.sends;
            found.add(d);
        }
        ProductAlbum.GetAlbumBehavioralDataRsp rsp = new ProductAlbum.GetAlbumBehavioralDataRsp();
        rsp.datas = found.toArray(new ProductAlbum.AlbumBehavioralData[0]);
        callback.onResult(0, "", rsp);
    }
}
