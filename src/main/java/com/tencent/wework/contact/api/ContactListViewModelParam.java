/*
 * Holds the options for a contact list view model and makes them Parcelable, so they can travel in
 * an Intent or Bundle. writeToParcel and the Parcel constructor, which CREATOR calls, must handle
 * the five fields in exactly the same order, because a Parcel is read back by position. A new
 * field has to be added to both at the same spot.
 */
package com.tencent.wework.contact.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wework.foundation.model.pb.WwDepartment;

import unnamed.ParcelHelper;

public class ContactListViewModelParam implements Parcelable {
  public int pageScene;// 页面场景 PageScene
  public int fromType;// FromType
  public int fragmentContainerId = 0;
  public boolean b2bShowInviteWorkmate = false;// 对外、内部联系人 要不要多个邀请同事
  public WwDepartment.DepartmentKeys parentDeptKeys;

  public static final Creator<ContactListViewModelParam> CREATOR = new Creator<ContactListViewModelParam>() {
    @Override
    public ContactListViewModelParam createFromParcel(final Parcel source) {
      return new ContactListViewModelParam(source);
    }

    @Override
    public ContactListViewModelParam[] newArray(final int size) {
      return new ContactListViewModelParam[size];
    }
  };

  public ContactListViewModelParam() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.pageScene);
    dest.writeInt(this.fromType);
    dest.writeInt(this.fragmentContainerId);
    // The boolean is stored as a byte, 1 for true and 0 for false, and reading treats any nonzero
    // byte as true.
    dest.writeByte((byte) (this.b2bShowInviteWorkmate ? 1 : 0));
    ParcelHelper.write(dest, this.parentDeptKeys);
  }

  public ContactListViewModelParam(final Parcel in) {
    this.pageScene = in.readInt();
    this.fromType = in.readInt();
    this.fragmentContainerId = in.readInt();
    this.b2bShowInviteWorkmate = in.readByte() != 0;
    this.parentDeptKeys = ParcelHelper.read(in, WwDepartment.DepartmentKeys.class);
  }
}
