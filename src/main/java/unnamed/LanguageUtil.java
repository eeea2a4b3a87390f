package unnamed;

import java.util.Locale;

/**
 * The app's current language: "en", "zh" (simplified), "zh_HK" / "zh_TW" (traditional), or the language code.
 */
public final class LanguageUtil {
    private LanguageUtil() {
    }

    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage()) && ("HK".equals(locale.getCountry()) || "TW".equals(locale.getCountry()))) {
            return "zh_" + locale.getCountry();
        }
        return locale.getLanguage();
    }
}
