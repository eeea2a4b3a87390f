/*
 * Checks the cell catalogue and the local list view models. The catalogue builds one header item
 * per registered type, followed by that type's samples, and maps each item to a cell by its class,
 * falling back to a superclass's cell. The view models publish the items a subclass supplies, or a
 * single empty item when there are none.
 */
package com.tencent.wework.common.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.wework.common.list.datalist.BaseDataCell;
import com.tencent.wework.common.list.datalist.CommonCellDataMap;
import com.tencent.wework.common.list.datalist.LocalListViewModel;
import com.tencent.wework.common.list.datalist.LocalSingleListViewModel;
import com.tencent.wework.common.list.datalist.TextDataCell;
import com.tencent.wework.common.list.datalist.celldata.EmptyCellData;
import com.tencent.wework.common.list.datalist.celldata.TextCellData;
import com.tencent.wework.common.list.datalist.celldata.WProgressBarCellData;
import com.tencent.wework.common.utils.WwUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.CellParams;
import unnamed.CellType;
import unnamed.ListItem;

/** The cell catalogue, and the local list view models. */
@RunWith(RobolectricTestRunner.class)
public class CellCatalogueTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WwUtil.init(app);
    }

    @Test
    public void everyTypeHasAHeaderAndItsSamplesAndEachGetsABoundCell() {
        List<ListItem> list = CommonCellDataMap.INSTANCE.buildCellDataList();
        int samples = 0;
        // Sums every type's samples; the built list must hold these plus one header for each of
        // the 55 types.
        for (CellType type : CommonCellDataMap.cellTypeList) samples += type.itemList.size();
        assertEquals(55, CommonCellDataMap.cellTypeList.size());
        assertEquals(55 + samples, list.size());
        // The first header is a text item whose text is the name of its type.
        TextCellData header = (TextCellData) list.get(0);
        assertEquals("TextCellData", header.params.text);

        for (ListItem item : list) {
            BaseDataCell<? extends ListItem> cell = CommonCellDataMap.INSTANCE.createCell(item);
            assertNotNull(item.getClass().getName(), cell);
            // Each cell must hold the very item it was created for, not a copy.
            assertSame(item, cell.data);
            assertNotNull(cell.obtainView(app));
        }
        View header0 = CommonCellDataMap.INSTANCE.createCell(header).obtainView(app);
        assertEquals("TextCellData", ((TextView) header0).getText().toString());
    }

    @Test
    public void aSubclassOfARegisteredTypeGetsItsParentsCell_anUnknownItemNone() {
        // An anonymous subclass has no entry of its own, so the lookup must climb to
        // TextCellData's cell. A bare ListItem has no registered ancestor and yields null.
        TextCellData sub = new TextCellData(new CellParams("sub", 4, 12f)) { };
        assertTrue(CommonCellDataMap.INSTANCE.createCell(sub) instanceof TextDataCell);
        assertEquals(null, CommonCellDataMap.INSTANCE.createCell(new ListItem()));
    }

    /**
     * Supplies its items from a mutable list, so the test can add to it between requests.
     */
    static class Notes extends LocalListViewModel {
        List<ListItem> local = new ArrayList<>();

        @Override
        public List<ListItem> getLocalItems() {
            return local;
        }
    }

    @Test
    public void localListPublishesItsItemsAndReloads() {
        Notes vm = new Notes();
        ListItem a = WProgressBarCellData.samples()[0];
        vm.local.add(a);
        vm.requestData();
        // requestData publishes the local items through the items LiveData, which is read back
        // directly here.
        assertEquals(Collections.singletonList(a), vm.items.getValue());

        ListItem b = WProgressBarCellData.samples()[1];
        vm.local.add(b);
        // reload reads getLocalItems again, so the item added after the first request appears.
        vm.reload();
        assertEquals(Arrays.asList(a, b), vm.getDataList());
    }

    @Test
    public void anEmptyLocalListShowsTheEmptyItem() {
        Notes vm = new Notes();
        vm.requestData();
        // With no local items the list holds exactly one EmptyCellData rather than being empty.
        assertEquals(1, vm.getDataList().size());
        assertTrue(vm.getDataList().get(0) instanceof EmptyCellData);
    }

    static class Single extends LocalSingleListViewModel {
        List<ListItem> source = new ArrayList<>();

        @Override
        public List<ListItem> getSourceItems() {
            return source;
        }
    }

    @Test
    public void singleListReadsItsSourceEachRequest_emptyGivesTheEmptyItem() {
        Single vm = new Single();
        vm.requestData();
        assertTrue(vm.getDataList().get(0) instanceof EmptyCellData);

        // The source is read again on each requestData, so the empty item gives way once the
        // source holds an item.
        ListItem a = WProgressBarCellData.samples()[2];
        vm.source.add(a);
        vm.requestData();
        assertEquals(Collections.singletonList(a), vm.getDataList());
    }
}
