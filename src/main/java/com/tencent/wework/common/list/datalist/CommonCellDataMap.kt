/*
 * Registers the list cell kinds the program can display. Each kind pairs a data class with a
 * factory that builds its view cell, plus optional sample instances of that data. The ordered
 * registration list is the single source for everything else. A class-keyed lookup map is derived
 * from it during initialization, a demo list is built by walking it, and view cells are created by
 * resolving a data object's runtime class through that map. Adding a cell kind therefore means
 * adding one CellType entry to the list; the map and the demo list pick it up without further
 * edits.
 */
package com.tencent.wework.common.list.datalist

import com.tencent.wework.common.list.datalist.celldata.AllButtonCellData
import com.tencent.wework.common.list.datalist.celldata.AlphaTextCellData
import com.tencent.wework.common.list.datalist.celldata.AppToolsPanelCellData
import com.tencent.wework.common.list.datalist.celldata.AttendanceRuleTextTemplateCellData
import com.tencent.wework.common.list.datalist.celldata.ButtonCellData
import com.tencent.wework.common.list.datalist.celldata.CenterAlphaTextCellData
import com.tencent.wework.common.list.datalist.celldata.CenterTextBetweenImgCellData
import com.tencent.wework.common.list.datalist.celldata.CommonCommentCellData
import com.tencent.wework.common.list.datalist.celldata.CommonHorizontalMultiTextCellData
import com.tencent.wework.common.list.datalist.celldata.CommonImageListCellData
import com.tencent.wework.common.list.datalist.celldata.CommonItemCellData
import com.tencent.wework.common.list.datalist.celldata.CommonThreeTextCellData
import com.tencent.wework.common.list.datalist.celldata.ComposeCellData
import com.tencent.wework.common.list.datalist.celldata.ConversationCellData
import com.tencent.wework.common.list.datalist.celldata.CustomViewCellData
import com.tencent.wework.common.list.datalist.celldata.DetailTagCellData
import com.tencent.wework.common.list.datalist.celldata.DrawableButtonCellData
import com.tencent.wework.common.list.datalist.celldata.EditTextCellData
import com.tencent.wework.common.list.datalist.celldata.EmptyCellData
import com.tencent.wework.common.list.datalist.celldata.FrameLayoutCellData
import com.tencent.wework.common.list.datalist.celldata.FsSpaceCellData
import com.tencent.wework.common.list.datalist.celldata.GridCellData
import com.tencent.wework.common.list.datalist.celldata.GridCellMemberData
import com.tencent.wework.common.list.datalist.celldata.HorizontalBisectTextCellData
import com.tencent.wework.common.list.datalist.celldata.HorizontalMultiTextCellData
import com.tencent.wework.common.list.datalist.celldata.ImgMidTextCellData
import com.tencent.wework.common.list.datalist.celldata.ImgPhotoTextImgCellData
import com.tencent.wework.common.list.datalist.celldata.ImgTextCellData
import com.tencent.wework.common.list.datalist.celldata.LeftMidRightTextCellData
import com.tencent.wework.common.list.datalist.celldata.LinearGroupCellData
import com.tencent.wework.common.list.datalist.celldata.LoadingCellData
import com.tencent.wework.common.list.datalist.celldata.MessageItemTextCellData
import com.tencent.wework.common.list.datalist.celldata.MultiButtonCellData
import com.tencent.wework.common.list.datalist.celldata.MultiMsgTextCellData
import com.tencent.wework.common.list.datalist.celldata.MultiTextCellData
import com.tencent.wework.common.list.datalist.celldata.MultiTextCenterCellData
import com.tencent.wework.common.list.datalist.celldata.MultiTextPackedCellData
import com.tencent.wework.common.list.datalist.celldata.NoMoreCellData
import com.tencent.wework.common.list.datalist.celldata.PhotoCellData
import com.tencent.wework.common.list.datalist.celldata.PhotoTextCellData
import com.tencent.wework.common.list.datalist.celldata.RoundCommonImgPhotoTextCellData
import com.tencent.wework.common.list.datalist.celldata.SwitchCellData
import com.tencent.wework.common.list.datalist.celldata.SwitchTabLayoutCellData
import com.tencent.wework.common.list.datalist.celldata.TabCellData
import com.tencent.wework.common.list.datalist.celldata.TabLayoutCellData
import com.tencent.wework.common.list.datalist.celldata.TextCellData
import com.tencent.wework.common.list.datalist.celldata.TextEditCellData
import com.tencent.wework.common.list.datalist.celldata.TextPhotoImgCellData
import com.tencent.wework.common.list.datalist.celldata.ViewCellData
import com.tencent.wework.common.list.datalist.celldata.WButtonCellData
import com.tencent.wework.common.list.datalist.celldata.WInfoBarCellData
import com.tencent.wework.common.list.datalist.celldata.WProgressBarCellData
import com.tencent.wework.common.list.datalist.celldata.WProgressRingCellData
import com.tencent.wework.common.list.datalist.empty.EmptyBasicCellData
import com.tencent.wework.common.list.datalist.empty.EmptyCallToActionCellData
import com.tencent.wework.common.utils.resolveDimen

import unnamed.CellParams
import unnamed.CellType
import com.renrirex.baowuandroid.R
import unnamed.ListItem

object CommonCellDataMap {

    /**
     * CellItem 类型列表
     */
    @JvmField
    val cellTypeList = listOf(
        // TextItem
        CellType(
            TextCellData::class.java,
            { TextDataCell(it as TextCellData) },
            TextCellData(
                CellParams("text", 20, resolveDimen(R.dimen.sampleText))
            )
        ),
        // AlphaTextItem
        CellType(
            AlphaTextCellData::class.java,
            { AlphaTextDataCell(it as AlphaTextCellData) },
            AlphaTextCellData(
                CellParams("text", 20, resolveDimen(R.dimen.sampleText))
            )
        ),
        // CenterAlphaTextItem
        CellType(
            CenterAlphaTextCellData::class.java,
            { CenterAlphaTextDataCell(it as CenterAlphaTextCellData) },
            CenterAlphaTextCellData(
                CellParams("text", 20, resolveDimen(R.dimen.sampleText))
            )
        ),
        // EditTextCellData
        CellType(
            EditTextCellData::class.java,
            { EditTextDataCell(it as EditTextCellData) },
            *EditTextCellData.samples()
        ),
        // ComposeCellData
        CellType(
            ComposeCellData::class.java,
            { ComposeDataCell(it as ComposeCellData) },
            *ComposeCellData.samples()
        ),
        // PhotoCellData
        CellType(
            PhotoCellData::class.java,
            { PhotoDataCell(it as PhotoCellData) },
            *PhotoCellData.samples()
        ),
        // TabLayout
        CellType(
            TabLayoutCellData::class.java,
            { TabLayoutDataCell(it as TabLayoutCellData) },
            *TabLayoutCellData.samples()
        ),
        // Tab
        CellType(
            TabCellData::class.java,
            { TabDataCell(it as TabCellData) },
            *TabCellData.samples()
        ),
        // PhotoTextCellData
        CellType(
            PhotoTextCellData::class.java,
            { PhotoTextDataCell(it as PhotoTextCellData) },
            *PhotoTextCellData.samples()
        ),
        // TextPhotoImgCellData
        CellType(
            TextPhotoImgCellData::class.java,
            { TextPhotoImgDataCell(it as TextPhotoImgCellData) },
            *TextPhotoImgCellData.samples()
        ),
        // ConversationCellData
        CellType(
            ConversationCellData::class.java,
            { ConversationDataCell(it as ConversationCellData) },
            *ConversationCellData.samples()
        ),
        // MutliTextItem
        CellType(
            MultiTextCellData::class.java,
            { MultiTextDataCell(it as MultiTextCellData) },
            *MultiTextCellData.samples()
        ),
        // MultiTextPackedCellData
        CellType(
            MultiTextPackedCellData::class.java,
            { MultiTextPackedDataCell(it as MultiTextPackedCellData) },
            *MultiTextPackedCellData.samples()
        ),
        // MutliTextCenterItem
        CellType(
            MultiTextCenterCellData::class.java,
            { MultiTextCenterDataCell(it as MultiTextCenterCellData) },
            *MultiTextCenterCellData.samples()
        ),
        // MutliMsgTextItem
        CellType(
            MultiMsgTextCellData::class.java,
            { MultiMsgTextDataCell(it as MultiMsgTextCellData) },
            *MultiMsgTextCellData.samples()
        ),
        // ImgPhotoTextImgCellData
        CellType(
            ImgPhotoTextImgCellData::class.java,
            { ImgPhotoTextImgDataCell(it as ImgPhotoTextImgCellData) },
            *ImgPhotoTextImgCellData.samples()
        ),
        // MultiButtonCellData
        CellType(
            MultiButtonCellData::class.java,
            { MultiButtonDataCell(it as MultiButtonCellData) },
            *MultiButtonCellData.samples()
        ),
        // AllButtonCellData
        CellType(
            AllButtonCellData::class.java,
            { AllButtonDataCell(it as AllButtonCellData) },
            *AllButtonCellData.samples()
        ),
        // ButtonCellData
        CellType(
            ButtonCellData::class.java,
            { ButtonDataCell(it as ButtonCellData) },
            *ButtonCellData.samples()
        ),
        // WButtonCellData
        CellType(
            WButtonCellData::class.java,
            { WButtonDataCell(it as WButtonCellData) },
            *WButtonCellData.samples()
        ),
        // DrawableButtonCellData
        CellType(
            DrawableButtonCellData::class.java,
            { DrawableButtonDataCell(it as DrawableButtonCellData) },
            *DrawableButtonCellData.samples()
        ),
        //CommonThreeTextItem
        CellType(
            CommonThreeTextCellData::class.java,
            { CommonThreeTextDataCell(it as CommonThreeTextCellData) },
            *CommonThreeTextCellData.samples()
        ),
        //CommonHorizontalMultiTextItem
        CellType(
            CommonHorizontalMultiTextCellData::class.java,
            { CommonHorizontalMultiTextDataCell(it as CommonHorizontalMultiTextCellData) },
            *CommonHorizontalMultiTextCellData.samples()
        ),
        //ViewItem
        CellType(
            ViewCellData::class.java,
            { ViewDataCell(it as ViewCellData) },
            *ViewCellData.samples()
        ),
        //FrameLayoutItem
        CellType(
            FrameLayoutCellData::class.java,
            { FrameLayoutDataCell(it as FrameLayoutCellData) },
            *FrameLayoutCellData.samples()
        ),
        //ImgTextItem
        CellType(
            ImgTextCellData::class.java,
            { ImgTextDataCell(it as ImgTextCellData) },
            *ImgTextCellData.samples()
        ),
        //CommonItem
        CellType(
            CommonItemCellData::class.java,
            { CommonItemDataCell(it as CommonItemCellData) },
            *CommonItemCellData.samples()
        ),
        //SwitchItem
        CellType(
            SwitchCellData::class.java,
            { SwitchDataCell(it as SwitchCellData) },
            *SwitchCellData.samples()
        ),
        //LinearGroupItem
        CellType(
            LinearGroupCellData::class.java,
            { LinearGroupDataCell(it as LinearGroupCellData) },
            *LinearGroupCellData.samples()
        ),
        //GridItem
        CellType(
            GridCellData::class.java,
            { GridDataCell(it as GridCellData) },
            *GridCellData.samples()
        ),
        //GridMemberItem
        CellType(
            GridCellMemberData::class.java,
            { GridMemberDataCell(it as GridCellMemberData) },
            *GridCellMemberData.samples()
        ),
        //FsSpaceItem
        CellType(
            FsSpaceCellData::class.java,
            { FsSpaceDataCell(it as FsSpaceCellData) },
            FsSpaceCellData.create()
        ),
        CellType(
            EmptyBasicCellData::class.java,
            { EmptyBasicDataCell(it as EmptyBasicCellData) },
            EmptyBasicCellData.create("暂无内容")
        ),
        CellType(
            EmptyCallToActionCellData::class.java,
            { EmptyCallToActionDataCell(it as EmptyCallToActionCellData) },
            EmptyCallToActionCellData.create()
        ),
        CellType(
            EmptyCellData::class.java,
            { EmptyDataCell(it as EmptyCellData) },
            EmptyCellData.create()
        ),
        CellType(
            WProgressBarCellData::class.java,
            { WProgressBarDataCell(it as WProgressBarCellData) },
            *WProgressBarCellData.samples()
        ),
        CellType(
            WProgressRingCellData::class.java,
            { WProgressRingDataCell(it as WProgressRingCellData) },
            *WProgressRingCellData.samples()
        ),
        CellType(
            LoadingCellData::class.java,
            { LoadingDataCell(it as LoadingCellData) },
            LoadingCellData.create()
        ),
        CellType(
            NoMoreCellData::class.java,
            { NoMoreDataCell(it as NoMoreCellData) },
            NoMoreCellData()
        ),
        CellType(
            CustomViewCellData::class.java,
            { CustomViewDataCell(it as CustomViewCellData) },
            CustomViewCellData.create()
        ),
        CellType(
            AppToolsPanelCellData::class.java,
            { AppToolsPanelDataCell(it as AppToolsPanelCellData) },
            *AppToolsPanelCellData.samples()
        ),
        CellType(
            CommonImageListCellData::class.java,
            { CommonImageListDataCell(it as CommonImageListCellData) },
            *CommonImageListCellData.samples()
        ),
        CellType(
            TextEditCellData::class.java,
            { TextEditDataCell(it as TextEditCellData) },
            *TextEditCellData.samples()
        ),
        CellType(
            CommonCommentCellData::class.java,
            { CommonCommentDataCell(it as CommonCommentCellData) },
            *CommonCommentCellData.samples()
        ),
        CellType(
            LeftMidRightTextCellData::class.java,
            { LeftMidRightTextDataCell(it as LeftMidRightTextCellData) },
            *LeftMidRightTextCellData.samples()
        ),
        CellType(
            RoundCommonImgPhotoTextCellData::class.java,
            { RoundCommonImgPhotoTextDataCell(it as RoundCommonImgPhotoTextCellData) },
            *RoundCommonImgPhotoTextCellData.samples()
        ),
        CellType(
            ImgMidTextCellData::class.java,
            { ImgMidTextDataCell(it as ImgMidTextCellData) },
            *ImgMidTextCellData.samples()
        ),
        CellType(
            CenterTextBetweenImgCellData::class.java,
            { CenterTextBetweenImgDataCell(it as CenterTextBetweenImgCellData) },
            *CenterTextBetweenImgCellData.samples()
        ),
        CellType(
            HorizontalBisectTextCellData::class.java,
            { HorizontalBisectTextDataCell(it as HorizontalBisectTextCellData) },
            *HorizontalBisectTextCellData.samples()
        ),
        CellType(
            HorizontalMultiTextCellData::class.java,
            { HorizontalMultiTextDataCell(it as HorizontalMultiTextCellData) },
            *HorizontalMultiTextCellData.samples()
        ),
        CellType(
            DetailTagCellData::class.java,
            { DetailTagDataCell(it as DetailTagCellData) }
        ),
        CellType(
            MessageItemTextCellData::class.java,
            { MessageItemTextDataCell(it as MessageItemTextCellData) },
            MessageItemTextCellData(
                CellParams("text", 20, resolveDimen(R.dimen.sampleText))
            )
        ),
        CellType(
            WInfoBarCellData::class.java,
            { WInfoBarDataCell(it as WInfoBarCellData) },
            *WInfoBarCellData.samples()
        ),
        CellType(
            AttendanceRuleTextTemplateCellData::class.java,
            { AttendanceRuleTextTemplateDataCell(it as AttendanceRuleTextTemplateCellData) }
        ),
        CellType(
            SwitchTabLayoutCellData::class.java,
            { SwitchTabLayoutDataCell(it as SwitchTabLayoutCellData) }
        )
    )

    /**
     * Maps each registered data class to its CellType, derived from cellTypeList. It must stay
     * declared after cellTypeList, because initializers run in declaration order and placing it
     * first would read the list before it is assigned. It is exposed as a read-only Map, but it is
     * backed by a mutable map filled once here. Keys are exact classes only; subclasses of a
     * registered class are resolved by the walk in createCell, not by this map.
     */
    @JvmField
    val cellTypeByClass: Map<Class<out ListItem>, CellType> = mutableMapOf<Class<out ListItem>, CellType>().apply {
        // Entries are inserted in cellTypeList order. Because mutableMapOf keeps insertion order,
        // iterating this map yields kinds in the same order as the registration list.
        for (cellType in cellTypeList) {
            // Plain assignment overwrites. If two entries ever registered the same data class, the
            // later one in cellTypeList would replace the earlier one here, while
            // buildCellDataList would still show both headings and both sample sets.
            this[cellType.cellClass] = cellType
        }
    }

    /**
     * 返回 Cell Item 列表
     */
    fun buildCellDataList(): List<ListItem> {
        // The result accumulates a heading row followed by sample rows for each registered kind,
        // all as ListItem so they can share one list.
        val list = mutableListOf<ListItem>()
        // This walks the registration list in order, so the demo list groups kinds exactly as they
        // are registered. DetailTagCellData, AttendanceRuleTextTemplateCellData and
        // SwitchTabLayoutCellData pass no sample arguments to CellType, so beyond their heading
        // they contribute only whatever their itemList holds.
        for (cellType in cellTypeList) {
            // The heading is itself a TextCellData, whose text is the kind's simple class name,
            // such as "PhotoCellData". It passes 12 and the typeTitle dimension, while text
            // samples pass 20 and sampleText. Because the heading is a TextCellData, createCell
            // renders it through the TextCellData factory, the first entry in the list.
            list.add(TextCellData(CellParams(cellType.cellClass.simpleName, 12, resolveDimen(R.dimen.typeTitle))))
            // Samples are appended directly after their own heading. For example, two kinds with
            // one and three samples produce 2 headings + 1 + 3 = 6 items, ordered heading, sample,
            // heading, sample, sample, sample.
            list.addAll(cellType.itemList)
        }
        // A new list is built on every call and nothing is cached here, so each call repeats the
        // walk and allocates fresh heading items.
        return list
    }

    /**
     * 通过单元格类型创建 BaseDataCell
     */
    fun createCell(cellData: ListItem): BaseDataCell<out ListItem>? {
        // cellType stays null until some class in the hierarchy matches. It serves both as the
        // loop's stop condition and as the source of the result.
        var cellType: CellType? = null
        // The walk starts from the runtime class rather than the declared ListItem type. A
        // subclass instance therefore tries its own class first and only then its ancestors, so
        // the nearest registered class wins.
        var clz: Class<*> = cellData.javaClass
        // Walk up the class hierarchy until a registered cell type is found
        while (cellType == null && clz != Any::class.java) {
            // This is an exact-class lookup at each level, and only the superclass chain is
            // consulted, never implemented interfaces. Example: for an instance of class C that
            // extends ButtonCellData and has no registration of its own, the first pass misses on
            // C. The second pass finds ButtonCellData and stops, and ButtonCellData's factory is
            // used.
            cellType = cellTypeByClass[clz]
            // Advances one level after each lookup. The loop test against Any::class.java
            // (java.lang.Object) ends the walk there, so Object itself is never looked up. For a
            // class-typed start, superclass therefore never yields null inside the loop.
            clz = clz.superclass
        }
        // Returns null when no class in the chain is registered, so callers must handle a missing
        // cell. When a match is found, the factory's cast succeeds because the matched class is
        // cellData's own class or one of its superclasses. Each invocation constructs a new cell
        // around the given data.
        return cellType?.factory?.invoke(cellData)
    }
}
