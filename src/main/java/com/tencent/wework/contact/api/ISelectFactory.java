/*
 * Entry points for opening the different contact and conversation picker screens, resolved through
 * the wecomponent IApi mechanism with SelectFactoryApiImpl as the implementation named in
 * @ImplApi. The obtain* methods return an Intent that the caller starts itself. Most open* methods
 * return void and report back only through their callback, listener or request-code arguments.
 * Readers such as getSelectedResultFromIntent, getForwardOpTypeFromIntent and
 * getFooterCheckBoxStatus take an Intent and return typed values from it.
 */
package com.tencent.wework.contact.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tencent.wecomponent.IApi;
import com.tencent.wecomponent.annotation.ImplApi;
import com.tencent.wework.choosecontact.api.ChatPermissionItemData;
import com.tencent.wework.choosecontact.api.CommonChooseParams;
import com.tencent.wework.choosecontact.api.ContactItemChooseDataProvider_Params;
import com.tencent.wework.common.controller.SuperActivity;
import com.tencent.wework.common.model.DocForwardParams;
import com.tencent.wework.common.model.ResourceBaseKey;
import com.tencent.wework.foundation.annotation.Export;
import com.tencent.wework.foundation.model.pb.WwRichmessageBase;
import com.tencent.weworklocal.foundation.model.Department;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.ChooseParamsCallback;
import unnamed.ForwardCallback;
import unnamed.ForwardTargetCallback;
import unnamed.GroupSettingCallback;
import unnamed.SelectCompleteCallback;
import unnamed.SelectListener;
import unnamed.SelectOptions;
import unnamed.SelectResultCallback;
import unnamed.VoipSelectCallback;

/**
 * 打开各类型选人页面的工厂方法
 *
 */
@ImplApi(name = "com.tencent.wework.contact.plugin.SelectFactoryApiImpl")
public interface ISelectFactory extends IApi {
  /**
   * Takes an Intent and a ResourceBaseKey and returns an Intent, so callers should keep using the
   * returned value instead of assuming s1 was changed.
   */
  Intent fillForwardIntent(Intent s1, ResourceBaseKey s2);

  boolean getFooterCheckBoxStatus(Intent intent);

  int getForwardOpTypeFromIntent(Intent intent);

  WwRichmessageBase.RichMessage getForwardInputTextFromIntent(Intent intent);

  @Export(types = {"Mail", "Local"})
  IContactItem[] getSelectedResultFromIntent(Intent intent);

  /**
   * Boxed Boolean, so the result can be null, and assigning it straight to a boolean throws
   * NullPointerException in that case.
   */
  Boolean isConversationSelected(Intent intent);

  boolean isHasChatPermissionMember();

  /**
   * getAndRemoveApplyItems, getAndRemoveDenyItems and isHasChatPermissionMember take no arguments,
   * so their answers come from state the implementation keeps between calls, not from the caller.
   */
  ChatPermissionItemData[] getAndRemoveApplyItems();

  ChatPermissionItemData[] getAndRemoveDenyItems();

  @Export(types = {"Mail", "Local"})
  Intent obtainIntent(Context context, CommonSelectFragment_CommonSelectParams selParams);

  Intent obtainIntent(Activity activity, CommonSelectFragment_CommonSelectParams selParams, SelectResultCallback callback);

  Intent obtainIntent(Context context, CommonSelectFragment_CommonSelectParams selParams, SelectCompleteCallback callback);

  Intent obtainIntent(Context activity, SelectOptions option);

  /**
   * obtainIntentContact and obtainIntentForDiskSetting take CommonChooseParams instead of
   * CommonSelectFragment_CommonSelectParams. openDepartmentSelect and
   * openWedriveSpaceSelectWithParam further down use the same parameter family.
   */
  Intent obtainIntentContact(Context context, CommonChooseParams chooseParams, ChooseParamsCallback callback);

  Intent obtainIntentForDiskSetting(Context context, CommonChooseParams chooseParams, ContactItemChooseDataProvider_Params providerParams,
                                    SelectCompleteCallback callback);

  Intent obtainIntentForDocForm(Context context, CommonSelectFragment_CommonSelectParams selParams);

  Intent obtainIntentGroupSettingRemove(Activity activity, long chatId, int requestCode);

  /**
   * Returns the CommonSelectFragment_CommonSelectParams type that obtainIntent and several open*
   * methods accept, so its result can be passed straight into them.
   */
  CommonSelectFragment_CommonSelectParams obtainSelectConversationParam();

  /**
   * Here sourceType comes before requestCode, while obtainSelectForMsgForward below takes
   * requestCode first; both are int, so swapping them compiles without error.
   */
  Intent obtainSelectForWxaMsgForward(final Activity activity, int sourceType, int requestCode, String title, long selectedChatId, long selectedUserId, String sharedMessage,
                                      CharSequence confirmButtonText, CharSequence confirmButtonDescription, String appId, String wxaPageUrl, Intent wxaPageIntent,
                                      int selectMode, ForwardTargetCallback forwardTargetCallback
  );

  Intent obtainSelectForMsgForward(
          Activity activity, int requestCode, int sourceType, String title, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText,
          CharSequence confirmButtonDescription, Intent wxaPageIntent, int selectMode, int statFromType
  );

  /**
   * Differs from the forward variant above only in its last argument, which is a DocForwardParams
   * in place of int statFromType.
   */
  Intent obtainSelectForDocPermissionMsgForward(
          Activity activity, int requestCode, int sourceType, String title, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText,
          CharSequence confirmButtonDescription, Intent wxaPageIntent, int selectMode, DocForwardParams mDocForwardParams
  );

  /**
   * Adds webPageTitle and webPageDesc before wxaPageIntent; openSelectForDocDiscussForward further
   * down is the void counterpart with a much shorter argument list.
   */
  Intent obtainSelectForDocDiscussForward(
          Activity activity, int requestCode, int sourceType, String title, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText,
          CharSequence confirmButtonDescription, String webPageTitle, String webPageDesc, Intent wxaPageIntent, int selectMode
  );

  Intent obtainVoipCallSelectForMulti(Activity activity, long[] s1, long preselectId, SelectCompleteCallback callback, VoipSelectCallback s4);

  /**
   * The three openSelectForMsgForwardSurpportMulti overloads share their arguments; the second
   * adds a trailing int selectMode, and the third takes a Fragment in place of the Activity.
   */
  void openSelectForMsgForwardSurpportMulti(
          Activity activity, int requestCode, int sourceType, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText, CharSequence confirmButtonDescription,
          Intent wxaPageIntent
  );

  void openSelectForMsgForwardSurpportMulti(
          Activity activity, int requestCode, int sourceType, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText, CharSequence confirmButtonDescription,
          Intent wxaPageIntent, int selectMode
  );

  void openSelectForMsgForwardSurpportMulti(
          Fragment fragment, int requestCode, int sourceType, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText, CharSequence confirmButtonDescription,
          Intent wxaPageIntent
  );

  /**
   * obtainSelectForMsgForward has six overloads, and the two ten-argument ones differ only in
   * their last parameter: a boolean justUseGroupSearch here versus an int statFromType next.
   */
  Intent obtainSelectForMsgForward(
          Activity activity, int requestCode, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText, CharSequence confirmButtonDescription,
          Intent wxaPageIntent, int selectMode, boolean justUseGroupSearch
  );

  Intent obtainSelectForMsgForward(
          Activity activity, int requestCode, long selectedChatId, long selectedUserId, String sharedMessage, CharSequence confirmButtonText, CharSequence confirmButtonDescription,
          Intent wxaPageIntent, int selectMode, int statFromType
  );

  Intent obtainSelectForMsgForward(
          Activity activity, CharSequence hintText, CharSequence targetText, Intent lastIntent
  );

  /**
   * The group notification variant below inserts a long docId before the callback and has no
   * includeSelf flag.
   */
  void openDocAtMemberSelect(Activity activity, long[] _selectedItems, long[] allowPermissions, long[] selectedItems, SelectCompleteCallback callback, boolean includeSelf);

  void openDocGroupNotificationAtMemberSelect(Activity activity, long[] _selectedItems, long[] allowPermissions, long[] selectedItems, long docId, SelectCompleteCallback callback);

  /**
   * Overloads of openSelectForMsgForward return either void or boolean; this form and the next
   * differ only by the trailing Intent.
   */
  void openSelectForMsgForward(Activity activity, int recordShowType, int sourceType, long startState, long _selectedItems, String resultCallback, CharSequence requestCode, CharSequence intent);

  void openSelectForMsgForward(Activity activity, int recordShowType, int sourceType, long startState, long _selectedItems, String resultCallback, CharSequence requestCode, CharSequence intent, Intent selectedVids);

  /**
   * The shortest forward entry: a requestCode int, then chat id, user id and message text.
   */
  void openSelectForMsgForward(Activity activity, int requestCode, long chatId, long userId, String message);

  void openSelectForMsgForward(Activity activity, int sourceType, int requestCode, long forwardChatId, long forwardUserId, String forwardMessage, CharSequence _selectedItems,
                               CharSequence callback, Intent resultCallback, int selectMode, int statFromType
  );

  /**
   * openDepartmentSelectForBatchMoveMember takes exactly the same parameter types, so a call
   * compiles against either; choose by method name.
   */
  void openDepartmentSelect(Activity activity, int requestCode, long[] _selectedItems, List<IContactItem> callback);

  void openDepartmentSelect(
          Activity activity, CommonChooseParams callback, ContactItemChooseDataProvider_Params resultCallback,
          SelectCompleteCallback requestCode
  );

  void openDepartmentSelectForBatchMoveMember(Activity activity, int requestCode, long[] _selectedItems, List<IContactItem> callback);

  void openNewCloudDiskFolderSelect(Activity fragment, long[] intent, long[] _selectedItems, SelectCompleteCallback callback, String requestCode);

  /**
   * Eleven positional arguments with several adjacent int, long[] and boolean values, so check the
   * argument order against this declaration.
   */
  void openJsApiContactSelect(
          Activity departmentId, Department showDepartmentStructure, boolean showWorkmate, int intent, long[] callback, long[] requestCode, int resultCallback, int _selectedItems,
          boolean initSelectFollowUpItems, boolean startState, SelectCompleteCallback record
  );

  @Export(types = {"Mail", "Local"})
  void openSelectForMsgForward(Activity selVids, int startState, CommonSelectFragment_CommonSelectParams selParams, Intent intent);

  /**
   * openShareSelect has four overloads. This one and the next take no Activity or Context, while
   * the String[] forms further down take an Activity and one or two ints.
   */
  void openShareSelect(int departmentId);

  void openShareSelect(int selVids, int menuXmlId, boolean shared, CommonSelectFragment_CommonSelectParams sourceInfo);

  void openSelectForMsgRemainder(Fragment intent, int chatId, long filterNotExistVids, boolean menuXmlId);

  /**
   * Both toSelectItemIds overloads return void, so what they produce reaches the caller through
   * the collections or maps passed in.
   */
  void toSelectItemIds(IContactItem[] record, Collection<Long> sourceInfo, Collection<Long> resultCallback);

  void toSelectItemIds(IContactItem[] selectedItems, Map<Long, IContactItem> noExternalIds, Map<Long, IContactItem> contactIds, long[][] filters);

  void openGroupSettingRemove(Activity chatId, int filterNotExistVids, long menuXmlId);

  void openSelectForGroupEmergency(Activity chatId, CommonSelectFragment_CommonSelectParams filterNotExistVids, int menuXmlId, long chatInfo);

  void openGroupSettingSelect(Activity menuXmlId, int chatId, GroupSettingCallback requestCode);

  /**
   * openPstnCallSelectForMulti comes in a two-int form and in a form with a boolean useExternal
   * and a preselected IContactItem array.
   */
  void openPstnCallSelect(Activity activity, int enable_PstnCall);

  void openPstnCallSelectForMulti(Activity pstnVidList, int pstnPhoneNumberList);

  void openPstnCallSelectForMulti(Activity activity, int requestCode, boolean useExternal, IContactItem[] preselectedContacts);

  void openNewConversationSelect(Activity activity, int requestCode);

  void openSelectForShare(Activity menuXmlId, int chatId, CharSequence filterNotExistVids, CharSequence intentDesc, Intent initIntent);

  /**
   * openSelectForGroupMail has Activity and Fragment forms whose other arguments are identical.
   */
  void openSelectForGroupMail(Activity menuXmlId, int chatId, long filterNotExistVids);

  void openSelectForGroupMail(Fragment fragment, int chatId, long filterNotExistVids);

  void openSelectForWxaMsgForward(
          Activity activity, int chatId, int msgId, long fromType, long fromAppId, String userType, CharSequence filterNotExistVids, CharSequence intentDesc,
          String appId, String wxaPageUrl, Intent addType, int menuXmlId
  );

  void openGroupMgrForbidSpeakMemberSelect(Activity menuXmlId, int chatId, long[] filterNotExistVids, long minusTypes, int additionalFilterVids, int addType);

  void openSelectForMsgForward(Activity activity, int menuXmlId, int chatId, long sendUserId, long allowSelChatId, String allowSelectUserId, CharSequence sendContactUserId, CharSequence minusTypes, Intent callback, int requestCode);

  void openSelectForGroupVoip(Activity stateTitle, int allowSelUserId, long fromChatId, boolean intentCallback, boolean initPreIntent, boolean callBack);

  /**
   * Same as the overload above, plus a trailing int scene.
   */
  void openSelectForGroupVoip(Activity stateTitle, int allowSelUserId, long fromChatId, boolean intentCallback, boolean initPreIntent, boolean callBack, int scene);

  void openShareSelect(Activity resultCallback, String[] menuXmlId, int allowSelectUserIdIds);

  void openSelectForIncentiveRedEnvelope(Activity fragmentResult, int addType, long fragmentKey, IContactItem[] callback);

  /**
   * The two openSelectForMail overloads differ in their third argument: a long here and an
   * IContactItem array in the next.
   */
  void openSelectForMail(Activity menuXmlId, int minusTypes, long chatId);

  void openSelectForMail(Activity menuXmlId, int minusTypes, IContactItem[] callback);

  Intent obtainSelectForMsgForward(Activity message, CommonSelectFragment_CommonSelectParams resultCallback, Intent fragmentResult);

  void openSelectForGroupVoipByParams(Activity callback, int fragmentKey, CommonSelectFragment_CommonSelectParams resultCallback);

  void openImportantContactMultiSel(Activity callback, int fragmentKey, long[] resultCallback, SelectListener fragmentResult);

  /**
   * This overload and the next return boolean and differ only in the eighth parameter: a
   * SelectListener here and a ForwardTargetCallback there.
   */
  @Export(types = {"Mail", "Local"})
  boolean openSelectForMsgForward(Context intent, int record, long allowSelChatId, long allowSelectUserId, String sendContactUserId, CharSequence minusTypes, CharSequence sendContactTitle,
                                  SelectListener addType, int contactExtraInfoFilter, SelectFactoryConstant.ForwardParam callback
  );

    boolean openSelectForMsgForward(Context sendContactVids, int chatId, long allowSelChatId, long allowSelectUserId, String sendContactUserId, CharSequence minusTypes, CharSequence sendContactTitle,
                                  ForwardTargetCallback requestCode, int contactExtraInfoFilter, SelectFactoryConstant.ForwardParam fragmentResult
    );

    /**
     * Matches the ForwardTargetCallback overload above except for an extra int filterType after
     * contactExtraInfoFilter.
     */
    boolean openSelectForMsgForwardFilterOutContactWithGroup(Context context, int chatId, long allowSelChatId, long allowSelectUserId, String sendContactUserId, CharSequence minusTypes,
                                                             CharSequence sendContactTitle, ForwardTargetCallback requestCode, int contactExtraInfoFilter, int filterType,
                                                             SelectFactoryConstant.ForwardParam fragmentResult
    );

    @Export(types = {"Mail", "Local"})
    void openSelectForMsgForward(Context chatId, CommonSelectFragment_CommonSelectParams sendUserId, ForwardCallback allowSelUserId);

    /**
     * Has the same parameter types and order as the ForwardTargetCallback overload of
     * openSelectForMsgForward, under a different method name.
     */
    boolean openSelectForMsgForwardWithNotFilterWxOutContact(
            Context allowSelChatId, int allowSelectUserId, long sendContactUserId, long minusTypes, String sendContactTitle, CharSequence filterNotExistVids, CharSequence additionalFilterVids,
            ForwardTargetCallback addDesc, int showAllUser2, SelectFactoryConstant.ForwardParam fragmentResult
    );

    void openSelectForResignationDistribution(Activity recordShowType, SelectListener sourceInfo);

    void openNewConversationSelect(Fragment intent, int chatId, boolean menuXmlId);

    void openOutFriendContactMultiSelForMark(
            Activity recordShowType, int sourceType, long[] chatId, boolean filterNotExistVids, int sendContactVids, SelectListener additionalFilterVids
    );

    void openShareSelect(Activity chatId, String[] filterNotExistVids, int menuXmlId, int single);

    Intent obtainSelectForRobotCardShare(Activity allowSelChatId, String allowSelectUserId, String allowSelectGrpIds, CharSequence filterNotExistVids, CharSequence sendContactVids);

    /**
     * The second argument is a Class object limited to SuperActivity subclasses, normally passed
     * as a class literal.
     */
    void openOneUserPicker(Activity sel, Class<? extends SuperActivity> allowSelUserId, String minusTypes, IContactItem[] consumer, SelectCompleteCallback selAllContacts);

    /**
     * The two customer service plugin pickers take the selection differently: IContactItem objects
     * plus an isMultiSel flag here, and long id arrays for selected and disabled entries in the
     * Wxfinder form.
     */
    void openCustomerServicePluginSelectPage(Activity activity, IContactItem[] selectedItems, boolean isMultiSel, int requestCode, String title, SelectListener listener);

    void openCustomerServicePluginSelectPageForWxfinder(Activity activity, long[] selectedIds, long[] disabledIds, int requestCode, String title, SelectListener listener);

    /**
     * Void counterpart of obtainSelectForDocDiscussForward, taking requestCode before sourceType.
     */
    void openSelectForDocDiscussForward(Activity activity, int requestCode, int sourceType, long selectedChatId, String webPageTitle, String webPageDesc, int selectMode);

    void openWedriveMemeberSelect(Activity enablePartial, long[] enableCallback, long[] itemFilterCallback, long[] _selectedItems, SelectCompleteCallback addType, boolean contactItemFilter,
                                  int typeFilter
    );

    /**
     * Takes the ids as List<Long> instead of long[], unlike openWedriveMemeberSelect above.
     */
    void openWedriveSpaceSelectWithParam(Activity enableParams, int enableCallback, List<Long> itemFilterCallback, List<Long> _selectedItems, CommonChooseParams showChooseHeaderView,
                                         ContactItemChooseDataProvider_Params filterIdCallback
    );

    void openSpaceAddMemberConversation(Fragment chooseDataProviderCallback, int showChooseHeaderView, boolean m);

    /**
     * A seventeen-argument form; the overload below takes seven.
     */
    void openOnlyConversationSelectForActivity(Activity pageTitleArr, boolean isMultiSel, String initialSelectedConversationIdArr, String secondaryTitle, boolean confirmBottomBtn,
                                               int confirmBottomBtnTextId, boolean isFilterDiscussConversation, int isFilterMailGroupConversation, IContactItem[] groupNewsForbidFlagArr,
                                               int filterNotExistVids, String filterUserId, boolean showMulitInfoIcon, boolean cacheAll, boolean filterEnableAtAll, String pageScene,
                                               int pageFromType, SelectListener backFinishType
    );

    void openOnlyConversationSelectForActivity(Activity group, boolean isMultiSel, String startState, boolean filterDiscussConversation, int normalInfoFilter, int filterNotExistVids,
                                               SelectListener pageTitleArr
    );

    void openNewConversationSelectForActivity(Activity isMultiSel, int initialSelectedConversationIdArr, boolean confirmBottomBtn);

    @Export(types = {"Mail", "Local"})
    void openNewConversationSelectFixedVids(Activity normalInfoFilter, long[] resultListener, SelectCompleteCallback confirmBottomBtn);

    void openNewConversationSelectWithCallback(Activity selCallback, int pageTitleArr, boolean stateTitle, SelectCompleteCallback isFilterDiscussConversation);

  /**
   * The only obtainSelectForMsgForward overload with two trailing booleans, isMultiForward and
   * reportToDms.
   */
  Intent obtainSelectForMsgForward(
          Activity activity, int forwardUserId, long msgId, long _selectedItems, String requestCode, CharSequence callback, CharSequence fragmentResult, Intent intent, int statFromFlag,
          boolean isMultiForward, boolean reportToDms
  );

  /**
   * The meeting forward takes a Context and reports through a ForwardTargetCallback instead of
   * returning a value.
   */
  void openSelectForMsgForwardForMeeting(Context allowSelChatId, int allowSelectUserId, CharSequence sendContactUserId, ForwardTargetCallback minusTypes, int additionalFilterVids);
}
