/*
 * Exercises the subscription-message DAO on an in-memory Room database that is built before and
 * closed after each test, reading every RxJava result with blocking calls. queriesAndWrites walks
 * one data set through inserts, lookups, updates, a live query and deletes, so each step's
 * expected count depends on the rows earlier steps left. emptyResults covers lookups on an empty
 * database. formulaLaidOut, unrelated to the DAO, lays out a FormulaBox from two fixed-size boxes
 * and a brace symbol.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.tencent.qqmail.subscribe2.model.SubscribeMessage;

import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.scilab.forge.jlatexmath.TeXConstants;

/** The subscription-message DAO over its Room database; a formula box laid out. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeMessageDaoTest {
    private SubscribeMessageDatabase db;
    private SubscribeMessageDao dao;

    @Before
    public void setUp() {
        // Running queries and transactions on the calling thread makes writes, blocking reads and
        // the live query's re-emission happen synchronously, so values can be asserted right after
        // each call.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SubscribeMessageDatabase.class)
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).build();
        dao = db.subscribeMessageDao();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static SubscribeMessage msg(long id, String group, long time, long userId) {
        // The message id times ten fills a second id field, so message 3 gets 30, the value
        // getByMsgId looks up below; every message uses account 100.
        return new SubscribeMessage(id, 1, 100L, id * 10, userId, time, group, "nick", "s@x", "sender",
                "title " + id, null, "user", "content", null, "schema", "https://x/" + id, false, 2, 1);
    }

    @Test
    public void queriesAndWrites() {
        dao.insertMessages(msg(1, "a@x", 10, 5), msg(2, "a@x", 20, 5), msg(3, "b@x", 5, 5)).blockingAwait();
        TestObserver<List<SubscribeMessage>> live = dao.observeByEmail(100L, 1, "a@x").test();
        live.assertValueCount(1);
        assertEquals(2, live.values().get(0).size());

        List<SubscribeMessage> all = dao.getAll().blockingGet();
        // getAll orders by time, newest first: times 10, 20 and 5 give ids 2, 1, 3.
        assertEquals(3L, all.get(2).getId());
        assertEquals(2L, all.get(0).getId());
        assertNull(all.get(0).getImageUrl());
        assertEquals(3, dao.getMessagesByGroups(1, 1, "a@x", "b@x").blockingGet().size());
        assertEquals(2, dao.getMessagesByGroupAndType(1, 1, "a@x", 2).blockingGet().size());
        assertEquals(2, dao.getMessagesByIds(1, 3, 9).blockingGet().size());

        assertEquals(2, (int) dao.markRead(1, 2).blockingGet());
        assertTrue(dao.getById(1).blockingGet().getRead());
        assertEquals(1, (int) dao.updateUserId(3, 77).blockingGet());
        // Message 3 is found only under the user id 77 that updateUserId just set.
        assertEquals(3L, dao.getByMsgId(100L, 30, 77).blockingGet().getId());
        // The latest time is the maximum of 10, 20 and 5, taken before message 4 exists.
        assertEquals(20L, dao.getAccount(100L).blockingGet().getLatestTime());

        dao.save(new SubscribeMessageHtml(1, 1, 100L, 10, 5, "<p>hi</p>")).blockingAwait();
        assertEquals("<p>hi</p>", dao.getHtml(1).blockingGet());

        // a write to the table runs the live query again
        dao.insertMessages(msg(4, "a@x", 30, 5)).blockingAwait();
        // Message 4 joins group a@x, so the newest emission holds messages 1, 2 and 4.
        assertEquals(3, live.values().get(live.valueCount() - 1).size());
        live.dispose();

        // Times 10 and 5 are below 15, so messages 1 and 3 go, while 2 and 4 remain for the next
        // steps.
        assertEquals(2, (int) dao.deleteBefore(15).blockingGet());
        assertEquals(1, (int) dao.markUnread(2).blockingGet());
        assertEquals(2, (int) dao.deleteMessagesByIds(2, 4).blockingGet());
        assertEquals(1, (int) dao.deleteHtmlByAccount(1).blockingGet());
        // Nothing is left for the account after the id deletes, so zero rows go.
        assertEquals(0, (int) dao.deleteByAccount(1).blockingGet());
    }

    @Test
    public void emptyResults() {
        assertTrue(dao.getAll().blockingGet().isEmpty());
        assertTrue(dao.getMessagesByGroups(1, 1, "none@x").blockingGet().isEmpty());
        assertNull(dao.getById(999).blockingGet());
        assertNull(dao.getHtml(999).blockingGet());
        // the max() row of an unknown account reads as time 0
        assertEquals(0L, dao.getAccount(5L).blockingGet().getLatestTime());
    }

    @Test
    public void formulaLaidOut() throws Exception {
        FormulaNode base = new FormulaNode() {
            @Override
            public RenderBox buildBox(RenderEnv env) {
                return new EmptyBox(30f, 8f, 2f, 0f);
            }
        };
        FormulaNode script = new FormulaNode() {
            @Override
            public RenderBox buildBox(RenderEnv env) {
                return new EmptyBox(50f, 4f, 1f, 0f);
            }
        };
        FormulaBox brace = new FormulaBox(base, script, new SymbolNode("lbrace"), TeXConstants.UNIT_POINT, 2f, true);
        RenderBox box = brace.buildBox(new RenderEnv(TeXConstants.STYLE_DISPLAY, 20f));
        // the widest part (the script) sets the width; brace and script stack above the base
        assertEquals(50f, box.getWidth(), 0.01f);
        // The stack is taller than base height plus script height and depth because the brace adds
        // height between them; the depth stays the base's 2.
        assertTrue(box.getHeight() > 8f + 4f + 1f);
        assertEquals(2f, box.getDepth(), 0.01f);
    }
}
