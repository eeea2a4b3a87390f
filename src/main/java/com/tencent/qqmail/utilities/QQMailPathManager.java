package com.tencent.qqmail.utilities;

import com.tencent.wework.common.utils.WwUtil;

import java.io.File;

/** Where the app keeps its mail files. */
public final class QQMailPathManager {
    private static final QQMailPathManager INSTANCE = new QQMailPathManager();

    private QQMailPathManager() {
    }

    public static QQMailPathManager getInstance() {
        return INSTANCE;
    }

    /** The attachments' folder, ending in a separator. */
    public String getAttachDirPath() {
        return new File(WwUtil.appContext.getFilesDir(), "attach").getPath() + File.separator;
    }
}
