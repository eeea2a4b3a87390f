/*
 * Pairs each Android permission with the explanatory text shown when it has to be granted by hand
 * in settings. The text is resolved from string resources through Utils.getApp() when the
 * constants are built, so the application object must already be available when the enum is first
 * used, and the text keeps the language active at that moment.
 */
package com.renrirex.xm.utils;

import android.Manifest;

import com.renrirex.xm.R;

public enum PermissionDefine {
    CAMERA(Manifest.permission.CAMERA,
            R.string.txt_grant_camera_permission
    ),
    CALL_PHONE(Manifest.permission.CALL_PHONE, R.string.txt_grant_phone_permission),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS,
            R.string.txt_grant_contacts_permission),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION,
            R.string.txt_grant_location_permission),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            R.string.txt_grant_external_storage_permission),
    /**
     * Both storage constants share one grant text, so the dialog reads the same for reading and
     * writing.
     */
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE,
            R.string.txt_grant_external_storage_permission)
    ;

    private final String permission;
    private final String grantText;
    PermissionDefine(String permission,int rid) {
        this.permission = permission;
        this.grantText = Utils.getApp().getString(rid);
    }

    public String getGrantText() {
        return grantText;
    }

    public String getPermission() {
        return permission;
    }
}
