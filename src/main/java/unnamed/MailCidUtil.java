package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds the images of a mail's html that come from the mail itself (cid:) or the server (viewfile). */
public final class MailCidUtil {
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private MailCidUtil() {
    }

    public static List<String> findAllCidsAndViewfile(String html) {
        List<String> found = new ArrayList<>();
        Matcher m = SRC.matcher(html == null ? "" : html);
        while (m.find()) {
            String src = m.group(1);
            if (src.startsWith("cid:") || src.contains("viewfile")) {
                found.add(src);
            }
        }
        return found;
    }
}
