/*
 * The request() helper clears the shared answer and error lists, calls requestData with callbacks
 * that record into them, then pumps the main looper until the expected number of answers have
 * arrived. Because a cached answer and a synced answer can both come back, titles() sorts the
 * answers by length so assertions compare the shorter list first. The template test reuses one
 * request twice: first to get the network answer, then to get it back again from cache.
 */
package com.tencent.wework.wedoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrirex.xm.MainLooper;
import com.tencent.wework.wedoc.tcntdoc2.collect.model.CollectData;
import com.tencent.wework.wedoc.tcntdoc2.collect.model.TemplateData;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.CollectRepo;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.CollectReq;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.CollectRsp;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.CollectTemplateRepo;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.CollectTemplateReq;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.CollectTemplateRsp;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.GroupCollectRepo;
import com.tencent.wework.wedoc.tcntdoc2.collect.repo.HistoryCollectRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import unnamed.BaseRepo;

/**
 * The collect lists through the document service over the engine's data (stubs/engine/doc-engine.json):
 * each list comes from the local copy, then again after the sync; records of the asked group are left
 * out of "my" lists; a service error code and an empty list reach the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectReposTest {
    /**
     * These lists are shared by request() and titles(). Each request clears both, so they only
     * ever hold the latest call's answers and error codes.
     */
    private final List<CollectRsp> answers = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    private void request(BaseRepo<CollectReq, CollectRsp> repo, CollectReq req, int answersExpected) {
        answers.clear();
        errors.clear();
        // Both callbacks are Kotlin function types, which is why each lambda returns
        // Unit.INSTANCE.
        repo.requestData(req, rsp -> {
            answers.add(rsp);
            return Unit.INSTANCE;
        }, (code, msg) -> {
            errors.add(code);
            return Unit.INSTANCE;
        });
        // MainLooper.until blocks until answersExpected answers exist. Error codes may arrive
        // after that, so the error test waits for them separately.
        MainLooper.until(() -> answers.size() >= answersExpected);
    }

    /** The titles of each answer, the shorter (cached) list first. */
    private List<List<String>> titles() {
        List<List<String>> out = new ArrayList<>();
        for (CollectRsp rsp : answers) {
            List<String> t = new ArrayList<>();
            for (CollectData d : rsp.getDataList()) {
                t.add(d.getTitle());
            }
            out.add(t);
        }
        // Ordering by size, one title before two, keeps the comparison independent of which answer
        // arrived first.
        out.sort((a, b) -> a.size() - b.size());
        return out;
    }

    @Test
    public void myListsFromCacheThenSyncLeavingOutTheGroup() {
        // Two answers are awaited: the local one with a single title and the synced one with both.
        request(CollectRepo.INSTANCE, new CollectReq(0, 500L, true), 2);
        assertEquals(Arrays.asList(Arrays.asList("周报收集"), Arrays.asList("周报收集", "出差申请")), titles());

        request(CollectRepo.INSTANCE, new CollectReq(2, 0L, true), 2);
        assertEquals(Arrays.asList(Arrays.asList("体检登记"), Arrays.asList("体检登记", "群里的填报")), titles());
        // answers.get(0) is in arrival order, not the sorted order titles() returns. Here the
        // first answer's first record is marked as filled.
        assertTrue(answers.get(0).getDataList().get(0).isFill());
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void groupListsFromCacheThenSync() {
        request(GroupCollectRepo.INSTANCE, new CollectReq(0, 500L, true), 2);
        assertEquals(Arrays.asList(Arrays.asList("聚餐报名"), Arrays.asList("聚餐报名", "团建投票")), titles());

        // With 2 as the first argument under the same group, a different pair of records comes
        // back.
        request(GroupCollectRepo.INSTANCE, new CollectReq(2, 500L, true), 2);
        assertEquals(Arrays.asList(Arrays.asList("值日登记"), Arrays.asList("值日登记", "物品领用")), titles());
    }

    @Test
    public void historyFromDbThenNet() {
        request(HistoryCollectRepo.INSTANCE, new CollectReq(0, 0L, true), 2);
        assertEquals(Arrays.asList(Arrays.asList("去年的调查"), Arrays.asList("去年的调查", "旧的报名表")), titles());
        // As above, the first answer to arrive carries records flagged as history.
        assertTrue(answers.get(0).getDataList().get(0).isHistory());
    }

    @Test
    public void templatesGroupedByLabelThenServedFromCache() {
        List<CollectTemplateRsp> rsps = new ArrayList<>();
        // The request is wrapped in a Runnable so exactly the same request can be sent twice;
        // errors are ignored.
        Runnable ask = () -> CollectTemplateRepo.INSTANCE.requestData(new CollectTemplateReq("zh", false, 1, true), rsp -> {
            rsps.add(rsp);
            return Unit.INSTANCE;
        }, (code, msg) -> Unit.INSTANCE);
        ask.run();
        MainLooper.until(() -> rsps.size() >= 1);
        CollectTemplateRsp net = rsps.get(0);
        // On the first ask only one answer is awaited, and it is not flagged as coming from cache.
        assertEquals(false, net.getFromCache());
        // Copying keySet into a list checks the order of the labels as well as their set.
        assertEquals(Arrays.asList("活动", "行政"), new ArrayList<>(net.getMap().keySet()));
        assertEquals(Arrays.asList(new TemplateData("t1", "活动报名", "https://doc.example/t1.png"),
            new TemplateData("t4", "满意度调查", "https://doc.example/t4.png")), net.getMap().get("活动"));
        assertEquals(2, net.getFormDraftNum());
        assertEquals("https://doc.example/drafts", net.getFormDraftUrl());

        rsps.clear();
        // The second ask awaits two answers. The cached one is picked by its flag rather than by
        // position, and its map must equal the network one.
        ask.run();
        MainLooper.until(() -> rsps.size() >= 2);
        CollectTemplateRsp cached = rsps.get(0).getFromCache() ? rsps.get(0) : rsps.get(1);
        assertTrue(cached.getFromCache());
        assertEquals(net.getMap(), cached.getMap());
    }

    @Test
    public void serviceErrorCodeReachesTheCaller() {
        // Only one answer is awaited; the looper is then pumped until the error arrives. The
        // answer carries an empty list and the error code is 40001.
        request(GroupCollectRepo.INSTANCE, new CollectReq(2, 700L, true), 1);
        MainLooper.until(() -> !errors.isEmpty());
        assertEquals(Collections.singletonList(40001), errors);
        assertTrue(answers.get(0).getDataList().isEmpty());
    }

    @Test
    public void emptyGroupListIsDelivered() {
        // Both answers come back empty and no error is recorded, so an empty list is delivered
        // rather than reported.
        request(GroupCollectRepo.INSTANCE, new CollectReq(2, 600L, true), 2);
        assertEquals(2, answers.size());
        assertTrue(answers.get(0).getDataList().isEmpty() && answers.get(1).getDataList().isEmpty());
        assertEquals(Collections.emptyList(), errors);
    }
}
