// Stand-in for the chat app's mini-program SDK (com.tencent.mm.plugin.appbrand.config): reads a
// mini-program's attributes from the chat app's content provider; empty when the chat app has none.
package com.tencent.mm.plugin.appbrand.config;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mm.autogen.table.BaseWxaAttributesTable;

public final class WxaAttrsContentResolver {
    private static final Uri ATTRS = Uri.parse("content://com.tencent.mm.appbrand.wxaattrs/attrs");
    private static final WxaAttrsContentResolver INSTANCE = new WxaAttrsContentResolver();

    public static WxaAttrsContentResolver instance() {
        return INSTANCE;
    }

    public BaseWxaAttributesTable queryWithAppId(String appId, String... columns) {
        BaseWxaAttributesTable table = new BaseWxaAttributesTable();
        Application app = currentApplication();
        try (Cursor c = app.getContentResolver().query(ATTRS, columns, "appId=?", new String[]{appId}, null)) {
            if (c != null && c.moveToFirst()) {
                int nick = c.getColumnIndex("nickname");
                int icon = c.getColumnIndex("brandIconURL");
                table.field_nickname = nick < 0 ? null : c.getString(nick);
                table.field_brandIconURL = icon < 0 ? null : c.getString(icon);
            }
        }
        return table;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
