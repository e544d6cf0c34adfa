package com.am.doubo.view.mentions.text;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.am.doubo.view.mentions.parser.Parser;

/**
 * TextView that shows mention markup as "@name" links. Text set as a plain string goes through the
 * parser set here (a parser without click listener until one is set).
 */
public class MentionTextView extends TextView {
    private Parser mParser;

    public MentionTextView(Context context) {
        super(context);
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParserConverter(Parser parser) {
        mParser = parser;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0 && !(text instanceof Spanned)) {
            // Called from the super constructor before mParser is assigned.
            Parser parser = mParser != null ? mParser : new Parser();
            text = parser.convert(text.toString());
        }
        super.setText(text, type);
    }
}
