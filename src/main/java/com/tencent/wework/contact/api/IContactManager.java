/*
 * Service API for contact logic, looked up through the wecomponent IApi mechanism, with @ImplApi
 * naming ContactManagerApiImpl in the plugin package as its implementation. It covers sorting
 * IContactItem lists, relation and permission checks on User objects or bare vids, hidden-user
 * sets, and lookups that report through callback interfaces instead of return values.
 */
package com.tencent.wework.contact.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wecomponent.IApi;
import com.tencent.wecomponent.annotation.ImplApi;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.foundation.model.pb.Contact;
import com.tencent.weworklocal.foundation.callback.IGetUserByIdCallback2;
import com.tencent.weworklocal.foundation.callback.IGetUserCallback;
import com.tencent.weworklocal.foundation.callback.IMarkClientCallback;
import com.tencent.weworklocal.foundation.model.Department;
import com.tencent.weworklocal.foundation.model.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ContactConstants;
import com.renrirex.baowuandroid.R;

@ImplApi(name = "com.tencent.wework.contact.plugin.ContactManagerApiImpl")
public interface IContactManager extends IApi {
    int fetchAttrInfoLanguageTypeFromLocale();

    void clear();

    /**
     * Every sortByAZComparator overload takes List<? extends IContactItem>, so a list typed to any
     * IContactItem subtype can be passed without copying it.
     */
    void sortByAZComparator(List<? extends IContactItem> sortList, long curCorpId, long accountId, long[] sepIdWeightArray, Object out);

    void sortByAZComparator(List<? extends IContactItem> sortList, long[] sepIdWeightArray, Object defaultPinyin);

    void sortByAZComparator(List<? extends IContactItem> sortList);

    void sortByAZComparator(List<? extends IContactItem> sortList, long[] sepIdWeightArray, Object defaultPinyin, Map<Long, String> unionIdUserNameMap);

    boolean checkExternalContactCount(Context context);

    boolean isWechatContact(final User user);

    ChatPermissionCheckResult checkChatPermissionSync(final User user);

    /**
     * Both checkChatPermissionSync overloads answer synchronously with one of the four
     * ChatPermissionCheckResult values.
     */
    ChatPermissionCheckResult checkChatPermissionSync(final User user, final boolean ignoreForce, final boolean ignoreSendInterval,
                                                      final boolean ignoreAddTimeout);

    void updateMemberCache(IContactItem[] _selectedItems, StringBuilder idList, List<String> nameList);

  /**
   * Any constant added here must also be handled wherever callers switch on the result.
   */
  enum ChatPermissionCheckResult {
        DirectChat,
        RequestChatApply,
        Deny,
        NeedRealtimeCheck,
    }

    boolean isCorpId(long userId);

    CharSequence getTextImage(String source, int textColor);

    Set<Long> getHidderUserSet();

    Set<Long> getUnhidderUserSet();

    String getDepartmentsChainName(Department[] departments);

    String getDepartmentsChainName(String[] departments);

    /**
     * Interface fields are implicitly public static final, so this one and wechatContactSuffixText
     * are set once, when IContactManager is initialised.
     */
    int contactTypeFlag = ContactConstants.CONTACT_TYPE_FLAG;

    /**
     * Built by concatenating two string resources with TextUtils.concat during interface
     * initialisation, so the value is fixed from then on and later resource changes are not picked
     * up.
     */
    CharSequence wechatContactSuffixText = TextUtils.concat(
            WwUtil.getString(R.string.wechatSuffixSeparator),
            WwUtil.getString(R.string.wechatSuffixLabel)
    );

    boolean isCircleCorpFriend(final User user);

    boolean isCustomer(final User user);

    boolean isWechatFriend(final User user);

    boolean isWechatFriend(long user_vid);

    boolean isWechatStranger(final User user);

    boolean isWechatStranger(long user_vid);

    boolean checkNetSearchPhoneAndEmailEnable(String operation);

    /**
     * markClient, SearchContact and buildUser return void and give their outcome through the
     * callback argument.
     */
    void markClient(long vid, IMarkClientCallback cb);

    void SearchContact(String query, boolean searchContact, int searchMode, IGetUserByIdCallback2 cb);

    List<IContactItem> toContactItems(Collection<User> data);

    String get_WECHAT_CONTACT_SUFFIX();

    void buildUser(Contact.WeixinInfoByQrcode wxInfo, IGetUserCallback cb);

}
