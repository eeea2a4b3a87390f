/*
 * Declares the document operations for callers. Most operations return void and hand their result
 * to a callback argument. isTcntDocCreateInMainListEnable answers directly, and CheckDelDoc takes
 * only a url. Observers added through addTcntDocServiceObserver receive list changes and error
 * messages apart from any single call.
 */
package unnamed;

import com.tencent.weworklocal.foundation.callback.ICommonResultArrayDataCallback;
import com.tencent.weworklocal.foundation.callback.ICommonResultDataCallback;
import com.tencent.weworklocal.foundation.callback.ICommonStringArrayCallback;
import com.tencent.weworklocal.foundation.callback.ICommonStringCallback;
import com.tencent.weworklocal.foundation.callback.ITcntGetJumpUrlCallback;
import com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback;
import com.tencent.weworklocal.foundation.callback.IWeDocGetSessionCallback;

/** The document service as the rest of the app sees it. */
public interface ITcntDocService {

    /** Told when the document list changes or the service has an error message. */
    interface ITcntDocServiceObserver {
        void OnErrorMessage(String errMsg);

        void OnGetTcntDocListChanged();
    }

    /**
     * Takes a title and an int type; the outcome arrives through the callback.
     */
    void CreateOneTcntDoc(String title, int type, ICommonResultDataCallback callback);

    void DeleteOneTcntDoc(String url, ICommonStringCallback callback);

    void GetDocList(int docType, ICommonResultArrayDataCallback callback);

    void SearchDocList(String s, int type, ICommonResultArrayDataCallback callback);

    void GenDocJumpUrl(String url, ITcntGetJumpUrlCallback cb);

    /**
     * An overload that passes an int item type along with the url and callback.
     */
    void GenDocJumpUrl(String url, int iItemType, ITcntGetJumpUrlCallback cb);

    void GetDocFastJumpUrlForPrepare(String url, String url2, ITcntPrepareFastJumpUrlCallback callback);

    void GetDocFastJumpUrlForceForPrepare(String url, String url2, ITcntPrepareFastJumpUrlCallback callback);

    void GetShareInfo(String url, ICommonResultDataCallback callback);

    /**
     * Takes the user's long vid and a forceSync flag; the session comes back through the callback.
     */
    void GetDocUserSession(long userVid, boolean forceSync, IWeDocGetSessionCallback callback);

    void GetShareUrlForCreator(String url, ICommonStringArrayCallback cb);

    void GetShareUrlForNoCreator(String url, ICommonStringArrayCallback cb);

    /**
     * Observers added here receive the ITcntDocServiceObserver calls until they are passed to
     * removeTcntDocServiceObserver.
     */
    void addTcntDocServiceObserver(ITcntDocServiceObserver observer);

    void removeTcntDocServiceObserver(ITcntDocServiceObserver observer);

    boolean isTcntDocCreateInMainListEnable();

    void CheckDelDoc(String url);
}
