package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that breaks its lines at any character when the width is full, not only between
 * words, so a long run without spaces (e.g. "@Name@Name") does not leave the line before it half
 * empty. Styling spans of the text are kept.
 */
public class AutoSplitTextView extends TextView {

    private CharSequence rawText;
    private boolean splitting;
    private int splitWidth;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!splitting) {
            rawText = text;
            splitWidth = -1;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (rawText != null && width > 0 && width != splitWidth
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            splitWidth = width;
            splitting = true;
            super.setText(split(rawText, width), BufferType.SPANNABLE);
            splitting = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence split(CharSequence text, int width) {
        List<Integer> breaks = new ArrayList<>();
        int lineStart = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lineStart = i + 1;
            } else if (i > lineStart && getPaint().measureText(text, lineStart, i + 1) > width) {
                breaks.add(i);
                lineStart = i;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int k = breaks.size() - 1; k >= 0; k--) {
            builder.insert(breaks.get(k), "\n");
        }
        return builder;
    }
}
