/*
 * Drives repository singletons and helpers against two engines loaded from JSON data files. The
 * areas covered are paged group-send confirmation lists, resignation hand-over details,
 * file-security uploads and share links, settings red dots, and a customer list adapter. Engines
 * are reloaded before every test, so data swapped in by loadEmptyTools never carries into the next
 * one. Repositories answer through two callbacks: a success function caught by Answer, and
 * onError, which records each error code in errors for the test to check. Where an answer is
 * posted to the main looper, the looper is idled before the answer is read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqmail.activity.compose.exception.FileSecuritySaveToWeDriveException;
import com.tencent.wework.common.views.ContactListItemView;
import com.tencent.wework.customerservice.api.CustomerManageDefine_Customer;
import com.tencent.wework.customerservice.controller.ResignationDistributionDetailFragment;
import com.tencent.wework.foundation.model.pb.CustomerCgi;
import com.tencent.wework.foundation.model.pb.WwCustomer;
import com.tencent.wework.foundation.model.pb.WwUserLabelid;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.wework.setting.controller.MainSettingFragmentV2.SettingFunctionType;

import engine.CustomerToolEngine;
import engine.DiskEngine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnbRepositoriesTest {
    private final List<Integer> errors = new ArrayList<>();
    /**
     * Only the code is kept; the error payload is dropped.
     */
    private final Function2<Integer, Object, Unit> onError = (code, data) -> {
        errors.add(code);
        return Unit.INSTANCE;
    };

    @Before
    public void freshEngines() {
        CustomerToolEngine.load(new File("stubs/engine/customer-tool-engine.json"));
        DiskEngine.load(new File("stubs/engine/disk-engine.json"));
    }

    /** A customer-tool data file with nothing in it but three pending to-do notices. */
    private static void loadEmptyTools() throws Exception {
        // Each call writes a new temp file and loads it in place of the current engine data. It
        // holds no group sends, an empty hand-over list for leaver-2, no users or red points, and
        // three to-do notices, which settingsRedDots expects to turn the to-do dot on.
        File f = File.createTempFile("tools", ".json");
        Files.write(f.toPath(), ("{\"page_size\": 2, \"group_sends\": [], \"super_admin\": {\"vid\": 1, \"name\": \"A\"},"
                + " \"handovers\": {\"leaver-2\": []}, \"users\": [], \"red_points\": [], \"todo_notices\": 3}").getBytes(StandardCharsets.UTF_8));
        CustomerToolEngine.load(f);
    }

    /** Collects what a repository answers. */
    private static final class Answer<T> implements Function1<T, Unit> {
        /**
         * Stays null when the repository never calls the success callback, which
         * needConfirmListErrorCodeAndEmptyList relies on; a later answer overwrites it.
         */
        T value;

        @Override
        public Unit invoke(T t) {
            value = t;
            return Unit.INSTANCE;
        }
    }

    private static NeedConfirmListParam shown(String next) {
        WwCustomer.QueryGroupSendNeedConfirmListRsp rsp = new WwCustomer.QueryGroupSendNeedConfirmListRsp();
        // The cursor travels in nextPageStr: an empty one asks for the first page, and "x" is one
        // the engine rejects with ERR_BAD_CURSOR.
        rsp.nextPageStr = next.getBytes(StandardCharsets.UTF_8);
        return new NeedConfirmListParam(rsp);
    }

    private static List<String> ids(List<WwCustomer.GroupMsgListData> list) {
        List<String> out = new ArrayList<>();
        list.forEach(d -> out.add(d.id));
        return out;
    }

    @Test
    public void needConfirmListLoadsFirstPageThenAppendsNext() {
        Answer<NeedConfirmListResult> first = new Answer<>();
        GroupSendNeedConfirmListRepository.INSTANCE.requestData(shown(""), first, onError);
        assertEquals(Arrays.asList("gs-1", "gs-2"), ids(first.value.getList()));

        Answer<NeedConfirmListResult> more = new Answer<>();
        // Passing the first answer's response carries its cursor forward. The result holds the
        // earlier items followed by the new one, and an empty cursor marks the last page.
        GroupSendNeedConfirmListRepository.INSTANCE.loadMoreData(new NeedConfirmListParam(first.value.getRsp()), null, more, onError);
        assertEquals(Arrays.asList("gs-1", "gs-2", "gs-3"), ids(more.value.getList()));
        assertEquals(0, more.value.getRsp().nextPageStr.length);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void needConfirmListErrorCodeAndEmptyList() throws Exception {
        Answer<NeedConfirmListResult> none = new Answer<>();
        GroupSendNeedConfirmListRepository.INSTANCE.requestData(shown("x"), none, onError);
        // On a bad cursor the success callback is skipped and only the error code is reported.
        assertNull(none.value);
        assertEquals(Arrays.asList(CustomerToolEngine.ERR_BAD_CURSOR), errors);

        loadEmptyTools();
        Answer<NeedConfirmListResult> empty = new Answer<>();
        GroupSendNeedConfirmListRepository.INSTANCE.requestData(shown(""), empty, onError);
        // Empty data is a success with an empty list, not an error.
        assertTrue(empty.value.getList().isEmpty());
    }

    private ResignationDetailResult resignation(String key) {
        CustomerCgi.GetSucceedCardInfoReq req = new CustomerCgi.GetSucceedCardInfoReq();
        req.strkey = key;
        Answer<ResignationDetailResult> answer = new Answer<>();
        // The request starts from an empty result, and the key chosen by the caller selects whose
        // hand-over is loaded.
        ResignationDistributionRepository.INSTANCE.requestData(new ResignationDetailParam(req, false, new ResignationDetailResult(new ArrayList<>(), new CustomerCgi.GetSucceedCardInfoRsp())), answer, onError);
        // The answer arrives through the main looper, so it is set only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.value;
    }

    @Test
    public void resignationDetailPairsCustomersWithUsers() {
        List<ResignationDistributionDetailFragment.DetailItem> items = resignation("leaver-1").getList();
        assertEquals(2, items.size());
        // Each detail item pairs a hand-over stat with the user record of the same customer, in
        // data order.
        assertEquals(501L, items.get(0).getStat().item.customerVid);
        assertEquals("Customer A", items.get(0).getUser().name);
        assertEquals(502L, items.get(1).getStat().item.customerVid);
        assertEquals("Customer B", items.get(1).getUser().name);
    }

    @Test
    public void resignationDetailErrorCodeToastsAndEmptyList() throws Exception {
        assertTrue(resignation("nobody").getList().isEmpty());
        // An unknown key yields an empty list and a toast with the key in its text, not a call to
        // onError. That is why errors is still empty at the end of this test.
        assertEquals("no hand-over: nobody", ShadowToast.getTextOfLatestToast());

        loadEmptyTools();
        assertTrue(resignation("leaver-2").getList().isEmpty());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void fileSecurityUploadsIntoSecurityFolderAndShares() throws Exception {
        Account corp = new Account();
        corp.setAccountType(Account.TYPE_BIZ);
        assertFalse(FileSecurityHelper.isFileSecurityEnabled(corp));
        // commit writes the switch synchronously, so the next check already sees it; before that,
        // a business account has file security off.
        RuntimeEnvironment.getApplication().getSharedPreferences("switches", Context.MODE_PRIVATE).edit().putBoolean("file_security", true).commit();
        assertTrue(FileSecurityHelper.isFileSecurityEnabled(corp));
        assertFalse(FileSecurityHelper.shouldDisableShare(corp));

        File local = File.createTempFile("contract", ".txt");
        Files.write(local.toPath(), "signed contract".getBytes(StandardCharsets.UTF_8));
        // test() subscribes at once and the first emitted value is read immediately, so the upload
        // is expected to complete synchronously.
        QyDiskProto.QyFileForwardInfo info = FileSecurityHelper.createUploadObservable(local.getPath()).test().values().get(0);
        DiskEngine.DiskFile saved = DiskEngine.get().filesOf(1003).get(0);
        assertEquals("signed contract", new String(saved.content, StandardCharsets.UTF_8));
        assertEquals(local.getName(), saved.name);
        // The forward link is built from the saved disk file's id.
        assertEquals("wedrive://file/" + saved.id, info.linkInfo.url);
        FileSecurityHelper.createShareUrlObservable("f-plan").test().assertValue("wedrive://file/f-plan");
    }

    @Test
    public void fileSecurityErrors() {
        // A missing file id, a missing save target and a missing local path each end in an error
        // rather than a value.
        FileSecurityHelper.createShareUrlObservable("missing").test().assertError(Exception.class);
        FileSecurityHelper.createSaveToSecurityObservable("missing", "x.txt").test().assertError(FileSecuritySaveToWeDriveException.class);
        FileSecurityHelper.createUploadObservable("/no/such/file").test().assertErrorMessage("startFtnFileUpload error!");
    }

    @Test
    public void settingsRedDots() throws Exception {
        // One Answer serves both requests, and the second overwrites the first value.
        Answer<SettingFunctionData> data = new Answer<>();
        new MainSettingRepo().requestData(new Object(), data, onError);
        assertEquals(true, data.value.getInfoMap().get(SettingFunctionType.SETTING_COLLECT));
        assertEquals(false, data.value.getInfoMap().get(SettingFunctionType.SETTING_TODO));
        assertEquals(false, data.value.getInfoMap().get(SettingFunctionType.SETTING_NAME_CARD));
        assertEquals(false, data.value.getInfoMap().get(SettingFunctionType.SETTING_HONGBAO));

        loadEmptyTools();
        new MainSettingRepo().requestData(new Object(), data, onError);
        // With the empty data the collect dot goes off, and the three pending to-do notices switch
        // the to-do dot on.
        assertEquals(false, data.value.getInfoMap().get(SettingFunctionType.SETTING_COLLECT));
        assertEquals(true, data.value.getInfoMap().get(SettingFunctionType.SETTING_TODO));
    }

    /**
     * The time is in seconds, and each label string becomes one label id on the customer's extras.
     */
    private static CustomerManageDefine_Customer customer(String name, long seconds, String... labels) {
        CustomerManageDefine_Customer.UserInfo info = new CustomerManageDefine_Customer.UserInfo();
        info.extras = new CustomerManageDefine_Customer.Extras();
        info.extras.labelIds = new WwUserLabelid.ContactCustomerLabelId[labels.length];
        for (int i = 0; i < labels.length; i++) {
            info.extras.labelIds[i] = new WwUserLabelid.ContactCustomerLabelId();
            info.extras.labelIds[i].labelId = labels[i];
        }
        return new CustomerManageDefine_Customer(name, "", android.R.color.black, seconds, new CustomerManageDefine_Customer.User(info));
    }

    @Test
    public void dateSortAdapterPutsNewestFirstWithBlankRightSide() {
        EnterpriseCustomerDateSortAdapter adapter = new EnterpriseCustomerDateSortAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(customer("Old", 1_600_000_000L), customer("New", 1_700_000_000L, "vip", "east"), customer("Mid", 1_650_000_000L)));
        // Times of 1.7, 1.65 and 1.6 billion seconds sort the given order Old, New, Mid into New,
        // Mid, Old.
        assertEquals("New", adapter.getItem(0).getDisplayName());
        assertEquals("Mid", adapter.getItem(1).getDisplayName());
        assertEquals("Old", adapter.getItem(2).getDisplayName());

        // No recycled view or parent is passed, so the adapter builds a fresh row.
        ContactListItemView row = (ContactListItemView) adapter.getView(0, null, null);
        assertEquals("New", row.getMainTv().getLeftTextView().getText().toString());
        // The labels are joined with a comma and a space, and the right-hand description stays
        // blank.
        assertEquals("vip, east", row.getDetailTv().getText().toString());
        assertEquals("", row.getRightTextDesc2().getText().toString());
    }
}
