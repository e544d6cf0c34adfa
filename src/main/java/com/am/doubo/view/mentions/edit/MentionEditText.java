/*
 * Keeps each inserted mention as a private color span that carries the friend's user id and the
 * exact text shown. getFormatCharSequence walks these spans in text order. It escapes the plain
 * text between them and replaces each span whose text is unchanged with the markup from
 * Parser.format, producing one string.
 */
package com.am.doubo.view.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.am.doubo.entity.Friend;
import com.am.doubo.view.mentions.parser.Parser;

import java.util.Arrays;
import java.util.Comparator;

/**
 * EditText holding "@name" mentions of friends. getFormatCharSequence gives the text with each
 * intact mention written as markup (see Parser) and everything else escaped.
 */
public class MentionEditText extends EditText {
    private static final int MENTION_COLOR = 0xFFFACE15;

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts "@name " at the cursor.
     */
    public void insert(Friend friend) {
        String shown = "@" + friend.getNickName();
        SpannableString mention = new SpannableString(shown);
        mention.setSpan(new MentionSpan(String.valueOf(friend.getUserId()), shown), 0, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        // Selection start is -1 when there is no cursor; in that case the mention is inserted at
        // the beginning.
        int start = Math.max(getSelectionStart(), 0);
        text.insert(start, mention);
        // The trailing space lies outside the span, and the cursor moves past it. Because the span
        // is EXCLUSIVE_EXCLUSIVE, text typed at its edges does not join it.
        text.insert(start + shown.length(), " ");
        setSelection(start + shown.length() + 1);
    }

    public CharSequence getFormatCharSequence() {
        final Editable text = getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        // getSpans gives no guaranteed text order, so the spans are sorted by start to build the
        // output from left to right.
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A span that starts before the end of the previous one overlaps it and is skipped, so
            // no text is written twice.
            if (start < pos) {
                continue;
            }
            sb.append(TextUtils.htmlEncode(text.subSequence(pos, start).toString()));
            String shown = text.subSequence(start, end).toString();
            // A mention edited by hand is kept as plain text.
            if (shown.equals(span.mShown)) {
                // For example, "@Ann" edited to "@An" no longer equals the stored text and goes to
                // the else branch.
                sb.append(Parser.format(span.mUserId, shown));
            } else {
                sb.append(TextUtils.htmlEncode(shown));
            }
            pos = end;
        }
        // Escapes the text after the last mention, or the whole text when there are no mentions.
        sb.append(TextUtils.htmlEncode(text.subSequence(pos, text.length()).toString()));
        return sb.toString();
    }

    private static class MentionSpan extends ForegroundColorSpan {
        final String mUserId;
        final String mShown;

        MentionSpan(String userId, String shown) {
            super(MENTION_COLOR);
            mUserId = userId;
            mShown = shown;
        }
    }
}
