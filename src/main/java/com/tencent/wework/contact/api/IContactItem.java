/*
 * Declares what a single entry in a contact or selection list exposes: display and highlighted
 * text, sorting data, check, selection and expansion flags, badges, and links to the underlying
 * User, Department and Contact node objects. The paired setters mean implementations keep mutable
 * per-item state; for example, setChecked writes a flag that isChecked reads. Because the
 * interface extends Parcelable, every implementation must also write itself to a Parcel, which
 * fits the IContactItem arrays that ISelectFactory.getSelectedResultFromIntent returns from an
 * Intent.
 */
package com.tencent.wework.contact.api;

import android.os.Parcelable;
import android.text.Spannable;

import com.tencent.wework.foundation.annotation.Export;
import com.tencent.wework.foundation.api.model.IUser;
import com.tencent.wework.foundation.model.pb.Contact;
import com.tencent.wework.foundation.model.pb.WwUser;
import com.tencent.weworklocal.foundation.model.Department;
import com.tencent.weworklocal.foundation.model.Message;
import com.tencent.weworklocal.foundation.model.User;

import java.util.Collection;
import java.util.List;

import unnamed.ContactAvatarInfo;
import unnamed.ContactDisplayOptions;
import unnamed.ContactExtraInfo;
import unnamed.LongCollectionNamer;

public interface IContactItem extends Parcelable {
    String getDisplayName();

    WwUser.UserExtras getUserExtras();

    CharSequence formatDisplayText(ContactDisplayOptions options);

    int getPriority();

    Message getLastMessage();

    String getAliasName();

    /**
     * The mapper turns a collection of long ids into one String, and with getNameMapper as its
     * counterpart an implementation keeps it as state between calls.
     */
    void setNameMapper(LongCollectionNamer<Collection<Long>, String> namer);

    int getStatus();

    String getAddress();

    Object getTag();

    /**
     * highlightMatch, highlightKeyword and highlightSearch all return Spannable, so their result
     * can carry styling spans over the text instead of plain characters.
     */
    Spannable highlightMatch(Object targetData, boolean dimension);

    void setAliasName(String aliasName);

    void setDescription(String description);

    String getSignature();

    boolean isTop();

    LongCollectionNamer<Collection<Long>, String> getNameMapper();

    boolean isLocked();

    String getPrefix();

    String getDescription();

    String formatUserName(String name, User user);

    CharSequence getSecondaryText(boolean withPrefix);

    boolean isRemovable();

    void setDeptId(long deptId);

    int getColorTag();

    Object getExtraData();

    void setPriority(int priority);

    long getSortKey();

    Department getParentDepartment();

    ContactAvatarInfo getAvatarInfo();

    String appendSuffix(String suffix);

    Spannable highlightKeyword(Object targetData, String text);

    /**
     * buildTitleText has exactly the same parameter list, so one can replace the other at a call
     * site without a compile error; choose by name.
     */
    CharSequence buildCompoundLabel(Object targetData, boolean needMainName, boolean hasDepartment, boolean needTag);

    List<String> getTagList();

    int resolveIconRes(int size);

    String formatRawData(Object data);

    void setChecked(boolean checked);

    void setRawData(Object rawData);

    String getSubTitle();

    void setSignature(String signature);

    long getCreateTime();

    long getModifyTime();

    CharSequence getComposedLabel(boolean withPrefix, boolean withSuffix);

    boolean isChecked();

    CharSequence getDisplayLabel(boolean withPrefix);

    boolean isEnabled();

    boolean isExpanded();

    void setPinyin(String pinyin);

    Department getDepartment();

    String getPinyin();

    long getLastActiveTime();

    int getSortWeight();

    /**
     * Selection is kept apart from checking: setSelected/isSelected and setChecked/isChecked are
     * independent pairs, and the interface links neither to the other.
     */
    boolean isSelected();

    boolean isOnline();

    void setBadgeCount(int badgeCount);

    boolean matchesRaw(Object targetData);

    CharSequence buildRangeLabel(Object targetData, int start, int end, boolean needTag);

    void setTitleText(String titleText);

    CharSequence joinNames(String[] names);

    boolean isHidden();

    String getFirstLetter();

    int getBadgeCount();

    Object getRawData();

    boolean isDisabled();

    String getFormattedName(boolean canCallOut);

    String getCorpName();

    String getExtraContactKey();

    long getFlag();

    long getItemId();

    String getMobile();

    String getPhone();

    String getRealName();

    int getRecommendSource();

    String getTitle();

    @Export(types = {"Mail", "Local"})
    int getType();

    /**
     * Returns the weworklocal User model, while getUserInterface returns the foundation IUser; the
     * interface offers both views and does not say they are the same object.
     */
    User getUser();

    int getViewType();

    boolean isPinned();

    int getCount();

    boolean isB2BChainDepartment();

    boolean isConversation();

    boolean isOutFriend();

    boolean isUserMobileFilterModeOn();

    @Export(types = {"Mail", "Local"})
    IUser getUserInterface();

    String getShortName();

    Spannable highlightSearch(Object targetData);

    int getLevel();

    String getLabelName(boolean withSuffix);

    CharSequence getCaption();

    boolean isFavorite();

    void setExpanded(boolean expanded);

    boolean isStarred();

    CharSequence getNoteText();

    boolean isMuted();

    long getLongId();

    Contact.GongAnAppNode getGongAnNode();

    CharSequence buildTitleText(Object targetData, boolean needMainName, boolean hasDepartment, boolean needTag);

    CharSequence getCountLabel(boolean shouldHide);

    boolean isSelectable();

    boolean isCheckable();

    ContactExtraInfo getExtraInfo();

    String getSearchKey();

    int getDisplayFlags();

    /**
     * Unlike getCount's int, this is a boxed Integer, so it can be null, and unboxing null into an
     * int throws NullPointerException.
     */
    Integer getOptionalCount();

    void setGongAnNode(Contact.GongAnAppNode gonganNode);

    void setType(int type);

    void setUser(User user);

    String getStringId();

    int getSourceType();

    CharSequence getLabelText();

    void setLevel(int level);

    void setSelected(boolean selected);

    boolean hasExtraInfo();

    boolean isInternal();

    String getHeadImageUrl();

    Contact.ContactNode getContactNode();

    void setContactNode(Contact.ContactNode node);

    boolean isCircleCorpFriend();

    String getSecondaryName();

    CharSequence getSummaryText(boolean fromMessage, boolean dimension);
}
