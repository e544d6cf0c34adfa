/*
 * Marks each search hit in a text by wrapping every case-insensitive match of a key in an HTML
 * font tag.
 */
package com.am.doubo.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
    private TextUtils() {
    }

    /**
     * text as HTML with every match of key (ignoring case) in red, for Html.fromHtml.
     */
    public static String matcherSearchTitle(String key, String text) {
        if (EmptyUtils.isEmpty(key) || EmptyUtils.isEmpty(text)) {
            return text;
        }
        // Quoting makes the key literal, so a key such as "a.b" matches only that exact text.
        Matcher m = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a "$" or "\" in the hit from being read as a group reference;
            // for key "ab", "xAbx" becomes x<font color=...>Ab</font>x.
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"#FE2C55\">" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
