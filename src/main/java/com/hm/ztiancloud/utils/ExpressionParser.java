/*
 * Lays pictures over the face phrases of a text. addSmileySpansByHeight pairs ExpressionUtil's
 * phrases with its image names by index and looks each image up as a mipmap resource. It covers
 * every occurrence of the phrase with a VerticalImageSpan, which then sizes and draws the picture
 * centred on its line. The single enum constant serves as the one shared instance.
 */
package com.hm.ztiancloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Shows the face phrases of ExpressionUtil (e.g. "^[biao2]^") in a text as their pictures
 * (mipmap biaoN, the pictures of the face grid).
 */
public enum ExpressionParser {
    Instance;

    /**
     * The text with every known face phrase replaced by its picture, scaled to the given height.
     */
    public CharSequence addSmileySpansByHeight(Context context, int height, String text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String[] phrases = ExpressionUtil.expressionPhrases;
        // Stops at the shorter of the two arrays, so each phrase stays paired with the image at
        // the same index.
        for (int k = 0; k < phrases.length && k < ExpressionUtil.expressionImageNames.length; k++) {
            int resId = context.getResources().getIdentifier(ExpressionUtil.expressionImageNames[k], "mipmap", context.getPackageName());
            // A name with no resource is skipped, and its phrase stays as plain text.
            if (resId == 0) {
                continue;
            }
            // Positions are searched in the plain String. Spans do not change the characters, so
            // the same indexes hold in the builder.
            int start = text.indexOf(phrases[k]);
            while (start >= 0) {
                int end = start + phrases[k].length();
                // An occurrence already covered by an image span, such as part of a longer phrase
                // handled earlier, keeps that picture and gets no second one.
                if (builder.getSpans(start, end, ImageSpan.class).length == 0) {
                    // Each occurrence gets its own drawable object, because bounds are set per
                    // object below.
                    Drawable drawable = context.getResources().getDrawable(resId);
                    // Keeps the picture's proportions. A 64×48 picture at height 36 becomes 48
                    // wide. A picture with no intrinsic height is drawn square.
                    int width = drawable.getIntrinsicHeight() > 0
                            ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
                    drawable.setBounds(0, 0, width, height);
                    builder.setSpan(new VerticalImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching resumes after the match, so the occurrences of one phrase never
                // overlap.
                start = text.indexOf(phrases[k], end);
            }
        }
        return builder;
    }

    /**
     * An image span centred on the text line instead of sitting on its baseline.
     */
    public static class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            android.graphics.Rect rect = drawable.getBounds();
            // fm is passed when the layout measures the line. The line's ascent and descent are
            // widened to the picture's height around the text's middle. For ascent -28, descent 8
            // and a 36-high picture, centerY is -10, giving ascent -28 and descent 8.
            if (fm != null) {
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                int centerY = fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent) / 2;
                int drHeight = rect.bottom - rect.top;
                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }
            // The width is the right edge of the bounds, which addSmileySpansByHeight sets from 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centres the picture between the line's top and bottom. A line from 0 to 50 holding a
            // 36-high picture shifts it down by 7.
            int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
