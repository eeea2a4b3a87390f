package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Immutable list of locales without duplicates.
 */
public final class LocaleListHolder implements LocaleListSource {
    public static final Locale[] EMPTY_LOCALES = {};
    /**
     * Locale constant for the pseudo-locale with accents.
     */
    public static final Locale PSEUDO_ACCENTED_LOCALE = new Locale("en", "XA");

    /**
     * Locale constant for the pseudo-locale following right-to-left rules.
     */
    public static final Locale PSEUDO_BIDI_LOCALE = new Locale("ar", "XB");

    /**
     * Latin English locale built from the "en-Latn" tag.
     */
    public static final Locale DEFAULT_LATIN_LOCALE = LocaleHelper.fromLanguageTag("en-Latn");

    /**
     * Holds clones of the given locales, in first-seen order, with no duplicates and no nulls. It
     * is never null.
     */
    public final Locale[] locales;
    /**
     * Comma-separated tags such as "en-US,fr". It is empty when no locales were given.
     */
    public final String languageTags;

    /**
     * Create a new locale list. If two or more arguments specify the same locale, only the first
     * argument will be included in the list.
     * @param list non-null locales
     */
    public LocaleListHolder(Locale... list) {
        // An empty input shares the single EMPTY_LOCALES array.
        if (list.length == 0) {
            locales = EMPTY_LOCALES;
            languageTags = "";
        } else {
            // Sized for the case with no duplicates, then trimmed below if any were dropped.
            final Locale[] localeList = new Locale[list.length];
            // Eliminate any duplicate localeList. Preserve the order.
            int idx = 0;
            final HashSet<Locale> seen = new HashSet<>();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.length; i++) {
                final Locale l = list[i];
                // A null at any position fails the whole construction, and the message names the
                // index.
                if (l == null) {
                    throw new NullPointerException("list[" + i + "] is null");
                } else if (!seen.contains(l)) {
                    final Locale localeClone = (Locale) l.clone();
                    if (idx > 0) {
                        sb.append(',');
                    }
                    localeList[idx++] = localeClone;
                    appendLanguageTag(sb, localeClone);
                    // Duplicates are found with Locale.equals, so a second "en_US" is skipped and
                    // the first one stays.
                    seen.add(localeClone);
                }
            }
            if (idx == localeList.length) {
                this.locales = localeList;
            } else {
                // We have some dupes, we need to copy into an exact size array.
                // From above loop, idx will be equal to the number of unique Locales.
                this.locales = new Locale[idx];
                System.arraycopy(localeList, 0, this.locales, 0, idx);
            }
            this.languageTags = sb.toString();
        }
    }

    /**
     * Writes only the language and country. Script and variant are dropped, so "en-Latn" yields
     * "en".
     */
    public static void appendLanguageTag(StringBuilder builder, Locale l) {
        builder.append(l.getLanguage());
        final String country = l.getCountry();
        if (country != null && !country.isEmpty()) {
            builder.append('-');
            builder.append(l.getCountry());
        }
    }

    /**
     * Comparison depends on order, so [en, fr] does not equal [fr, en].
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LocaleListHolder)) {
            return false;
        }
        final Locale[] otherLocales = ((LocaleListHolder) other).locales;
        if (locales.length != otherLocales.length) {
            return false;
        }
        for (int i = 0; i < locales.length; i++) {
            if (!locales[i].equals(otherLocales[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same 31-based formula as Arrays.hashCode, which keeps it consistent with the
     * element-wise equals.
     */
    @Override
    public int hashCode() {
        int result = 1;
        for (Locale locale : locales) {
            result = 31 * result + locale.hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < locales.length; i++) {
            sb.append(locales[i]);
            if (i < locales.length - 1) {
                sb.append(',');
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Always null for this implementation.
     */
    @Override
    public Object getFallback() {
        return null;
    }

    /**
     * Retrieve the {@code index}th locale in this list, or null if no such locale exists
     */
    @Override
    public Locale get(int index) {
        // An index out of range, including a negative one, returns null instead of throwing.
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public int size() {
        return locales.length;
    }
}
