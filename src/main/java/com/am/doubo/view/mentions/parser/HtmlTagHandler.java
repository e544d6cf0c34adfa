/*
 * Html.fromHtml calls handleTag for each tag it does not handle itself, in document order, with
 * the output built so far. The id tag records where its text begins; when it closes, that text is
 * taken as the user id and deleted. When the user tag closes, a clickable span is set over
 * everything output since it opened. The fields carry state from one tag to the next, so an
 * instance serves one parse at a time.
 */
package com.am.doubo.view.mentions.parser;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.am.doubo.entity.db.TagBean;

import org.xml.sax.XMLReader;

/**
 * Turns each mention, written as {@code <user><id>12</id>@name</user>}, into a clickable
 * "@name" that reports the user to the listener. The id text is removed from the output.
 */
public class HtmlTagHandler implements Html.TagHandler {
    static final String TAG_USER = "user";
    static final String TAG_ID = "id";
    private static final int MENTION_COLOR = 0xFFFACE15;

    private final OnTextItemClickListener mListener;
    private int mUserStart;
    private int mIdStart;
    private String mUserId;

    public HtmlTagHandler(OnTextItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (TAG_USER.equalsIgnoreCase(tag)) {
            if (opening) {
                mUserStart = output.length();
                // Cleared so that a user tag without an id gets no span.
                mUserId = null;
            } else if (mUserId != null && output.length() > mUserStart) {
                TagBean tagBean = new TagBean();
                tagBean.setUserId(mUserId);
                output.setSpan(new MentionClickSpan(tagBean), mUserStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (TAG_ID.equalsIgnoreCase(tag)) {
            if (opening) {
                mIdStart = output.length();
            } else {
                // Trimmed, so " 12 " becomes "12".
                mUserId = output.subSequence(mIdStart, output.length()).toString().trim();
                // Deleting the id text leaves only "@name", so the span set when the user tag
                // closes covers just the name.
                output.delete(mIdStart, output.length());
            }
        }
    }

    private class MentionClickSpan extends ClickableSpan {
        private final TagBean mTagBean;

        MentionClickSpan(TagBean tagBean) {
            mTagBean = tagBean;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mListener != null) {
                mListener.onTextItemClick(mTagBean);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Draws the mention in its own color with no underline, in place of the default link
            // look.
            ds.setColor(MENTION_COLOR);
            ds.setUnderlineText(false);
        }
    }

    public interface OnTextItemClickListener {
        void onTextItemClick(TagBean tagBean);
    }
}
