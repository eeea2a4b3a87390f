/*
 * Lets the caller pick one device contact and reports its name and phone numbers. execute first
 * requests the contacts permission through permissionLauncher, then opens the contact picker held
 * in pickContact. Only a non-null URI from the picker reaches readContacts. readContacts reads the
 * picked row and, when that row says the contact has a phone, queries the phone table by contact
 * id. It reports one JSON object holding contactsName and a phoneNumber array. Each path ends in a
 * loadSuccess or loadFail call.
 */
package com.renrirex.feature.sandbox.common;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.launcher.PickContactLauncher;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DeviceInfo;
import androidx.activity.result.ActivityResultCaller;

/**
 * 选取联系人
 *
 */
public class FunOpenPhoneBook extends BSMJSPlugin {
    private static final String TAG = "FunOpenPhoneBook";

    private static final String PARAM_CONTACTS_NAME = "contactsName";
    private static final String PARAM_PHONE_NUMBER = "phoneNumber";

    /**
     * Created once from the caller passed to the constructor and reused by every execute call on
     * this plugin.
     */
    private final PickContactLauncher pickContact;

    public FunOpenPhoneBook(ActivityResultCaller resultCaller) {
        pickContact = new PickContactLauncher(resultCaller);
    }

    /**
     * The Range lint warning is suppressed for this method; getColumnIndex can return -1 when a
     * column is missing.
     */
    @SuppressLint("Range")
    private void readContacts(Uri contactUri) {
        Cursor cursor = null;
        Cursor phoneCursor = null;
        try {
            JSONObject resultJson = new JSONObject(new LinkedHashMap());
            ContentResolver reContentResolverol = permissionLauncher.getContext().getContentResolver();
            //  得到联系人名称
            cursor = DeviceInfo.query(reContentResolverol, contactUri, null, null, null, null);
            //  移至第一行
            if (cursor == null || !cursor.moveToFirst()) {
                // A null cursor and an empty result both mean the picked URI gave no row, so no
                // JSON is reported.
                loadFail("获取联系人失败");
                return;
            }

            //  取得联系人名字
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            resultJson.put(PARAM_CONTACTS_NAME, name);
            JSONArray phones = new JSONArray();
            //  取得电话号码
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER is read as a string, and only the value "1" starts the phone query.
            // Otherwise phoneNumber is reported as an empty array.
            if ("1".equalsIgnoreCase(hasPhone)) {
                //  游标遍历
                phoneCursor = DeviceInfo.query(reContentResolverol, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                // Each matching phone row adds one number, so a contact with three numbers gives a
                // three-element array in cursor order.
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        phones.put(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                }
            }

            resultJson.put(PARAM_PHONE_NUMBER, phones);

            loadSuccess(resultJson);
        } catch (Exception e) {
            // Any exception, including JSON or content provider errors, is logged and reported
            // with the generic internal-error message.
            XLog.e(TAG, "readContacts", e);
            loadFail("内部异常，请联系客服");
        } finally {
            // Closing both cursors here releases them on the early return and on the exception
            // path too. phoneCursor stays null when the contact has no phone.
            if (cursor != null) {
                cursor.close();
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }

    @Override
    public void execute(Context activity, JSONObject param) {
        PermissionUtils.permission(PermissionDefine.READ_CONTACTS
                , permissionLauncher
                , isSuccess -> {
                    // A denied permission stops here, before the picker is shown.
                    if (!isSuccess) {
                        loadFail("缺少通讯录权限");
                        return;
                    }
                    pickContact.launch(uri -> {
                        // A null URI is how the picker result signals that no contact was chosen.
                        if (uri == null) {
                            // 用户没选
                            loadFail("用户未选择");
                        } else {
                            readContacts(uri);
                        }
                    });
                });
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_OPEN_PHONE_BOOK;
    }
}
