/*
 * makeText builds the toast's view in code: a TextView with centred white 15 sp text, 14 dp side
 * padding and half that above and below, and a rounded translucent background. That view is set on
 * a plain Toast. The wrapper exposes only placement and showing.
 */
package com.hm.ztiancloud.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with its own look: white text on a dark rounded box.
 */
public class MyToast {

    private final Toast toast;

    private MyToast(Toast toast) {
        this.toast = toast;
    }

    public static MyToast makeText(Context context, CharSequence text, int duration) {
        TextView textView = new TextView(context);
        // dp converted to pixels for this screen. At density 2 this gives 28 px on the sides, 14
        // px above and below, and a 14 px corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80 percent opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        textView.setBackground(background);
        textView.setText(text);
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        return new MyToast(toast);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
