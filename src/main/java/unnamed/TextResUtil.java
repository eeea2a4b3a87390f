package unnamed;

import com.tencent.wework.common.utils.WwUtil;

/** Styled texts of the app's resources. */
public final class TextResUtil {
    private TextResUtil() {}

    public static CharSequence getText(int resId) { return WwUtil.appContext.getText(resId); }
}
