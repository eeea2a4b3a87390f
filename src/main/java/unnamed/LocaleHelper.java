package unnamed;

import java.util.Locale;

public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** The locale of a BCP 47 tag such as "en-Latn". */
    public static Locale fromLanguageTag(String tag) {
        return Locale.forLanguageTag(tag);
    }
}
