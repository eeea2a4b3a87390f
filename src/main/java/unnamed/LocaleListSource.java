package unnamed;

import java.util.Locale;

/** A read-only list of locales. */
public interface LocaleListSource {
    Object getFallback();

    Locale get(int index);

    int size();
}
