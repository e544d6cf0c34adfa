package com.am.doubo.view.mentions.parser;

import android.text.Html;
import android.text.TextUtils;

/**
 * Reads the mention markup that MentionEditText writes: convert gives the shown text, with each
 * mention as a clickable "@name".
 */
public class Parser {
    private final HtmlTagHandler.OnTextItemClickListener mListener;

    public Parser() {
        this(null);
    }

    public Parser(HtmlTagHandler.OnTextItemClickListener listener) {
        mListener = listener;
    }

    public CharSequence convert(String formatted) {
        if (formatted == null) {
            return "";
        }
        return Html.fromHtml(formatted, null, new HtmlTagHandler(mListener));
    }

    /**
     * The markup of one mention; the inverse of convert.
     */
    public static String format(String userId, String shown) {
        return "<" + HtmlTagHandler.TAG_USER + "><" + HtmlTagHandler.TAG_ID + ">" + TextUtils.htmlEncode(userId)
                + "</" + HtmlTagHandler.TAG_ID + ">" + TextUtils.htmlEncode(shown) + "</" + HtmlTagHandler.TAG_USER + ">";
    }
}
