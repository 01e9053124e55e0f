/*
 * The constructor builds one empty vertical layout inside a popup that does not take focus.
 * showKeyboard fills it with a page, chosen by whether the field is empty, and shows it at the
 * bottom of the dialog's window. Every key press goes through onKey, which edits the field's text
 * and may rebuild the page. provincePage is the state that buildPage and onKey share, and it names
 * the page being shown. hideSoftInputMethod stops the system keyboard from opening for the same
 * field.
 */
package com.hm.ztiancloud.wegits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A keyboard for number plates, shown at the bottom of the screen over a dialog. It has two pages:
 * the province abbreviations, offered while the field is empty, and digits, letters (no I or O)
 * and the last characters of special plates, offered from the second character on; a key switches
 * the page by hand. Keys type into the field at the cursor.
 */
public class KeyboardUtil {

    /**
     * Three rows of ten and a last row of four. addRow gives each one-character key weight 1 out
     * of a weight sum of at least 10, so these keys all have the same width.
     */
    private static final String[][] PROVINCE_ROWS = {
            {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘"},
            {"皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋"},
            {"蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁"},
            {"琼", "使", "领", "厂"}};
    /**
     * The last row has nine keys. With a weight sum of 10, one key's width of the row stays
     * unused.
     */
    private static final String[][] LETTER_ROWS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"Q", "W", "E", "R", "T", "Y", "U", "P", "A", "S"},
            {"D", "F", "G", "H", "J", "K", "L", "Z", "X", "C"},
            {"V", "B", "N", "M", "挂", "学", "警", "港", "澳"}};
    /**
     * Labels double as commands: onKey compares a pressed label with these four before typing it,
     * so no typed key may share one of these labels.
     */
    private static final String KEY_SWITCH_LETTER = "ABC";
    private static final String KEY_SWITCH_PROVINCE = "省份";
    private static final String KEY_DELETE = "删除";
    private static final String KEY_DONE = "完成";

    private final Activity activity;
    private final Dialog dialog;
    private final EditText editText;
    private final LinearLayout keyboardView;
    private final PopupWindow popupWindow;
    /**
     * True while the province page is shown; only buildPage sets it, together with rebuilding the
     * keys.
     */
    private boolean provincePage;

    /**
     * The popup is created once and stays empty until showKeyboard calls buildPage.
     */
    public KeyboardUtil(Activity activity, Dialog dialog, EditText editText) {
        this.activity = activity;
        this.dialog = dialog;
        this.editText = editText;
        keyboardView = new LinearLayout(activity);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.setBackgroundColor(Color.parseColor("#D1D5DB"));
        popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not pull focus from the dialog and its field while keys
        // are tapped.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    public void showKeyboard() {
        // The page is rebuilt on every call: an empty field gets the province page, and a field
        // holding, for example, "京A" gets the letter page.
        buildPage(editText.getText().length() == 0);
        // The isShowing check lets showKeyboard be called again just to rebuild the page without
        // showing the popup a second time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(dialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void hideKeyboard() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    /**
     * Keeps the system keyboard away from the field: this keyboard takes its place.
     */
    public void hideSoftInputMethod() {
        // setShowSoftInputOnFocus(false) keeps focus from opening the system keyboard, and
        // hideSoftInputFromWindow closes one that is already open.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Clears all keys, adds the chosen page's rows, then adds a command row. The first command key
     * names the other page, so on the province page it reads ABC.
     */
    private void buildPage(boolean province) {
        provincePage = province;
        keyboardView.removeAllViews();
        for (String[] row : province ? PROVINCE_ROWS : LETTER_ROWS) {
            addRow(row);
        }
        addRow(new String[]{province ? KEY_SWITCH_LETTER : KEY_SWITCH_PROVINCE, KEY_DELETE, KEY_DONE});
    }

    /**
     * Keys are Buttons with a fixed 44dp height and a zero base width, so the layout weights alone
     * decide their widths.
     */
    private void addRow(String[] keys) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        int margin = dp(2);
        for (final String key : keys) {
            Button button = new Button(activity);
            button.setText(key);
            button.setAllCaps(false);
            button.setPadding(0, 0, 0, 0);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key's label is all that onKey receives; it decides both commands and the
                    // text to insert.
                    onKey(key);
                }
            });
            // Labels longer than one character are exactly the four command keys and get weight 2.
            // The command row's three keys take 6 of its 10 weight units, which is six tenths of
            // the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(44), key.length() > 1 ? 2 : 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(button, params);
        }
        // Short rows keep the key width of full rows of ten.
        row.setWeightSum(Math.max(10, keys.length));
        keyboardView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Edits happen at the cursor. The selection start is clamped to 0 because getSelectionStart
     * returns -1 when the field has no selection.
     */
    private void onKey(String key) {
        Editable editable = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        if (KEY_SWITCH_LETTER.equals(key) || KEY_SWITCH_PROVINCE.equals(key)) {
            buildPage(!provincePage);
        } else if (KEY_DELETE.equals(key)) {
            // Deletes the character before the cursor; with the cursor at 0 nothing is removed.
            if (start > 0) {
                editable.delete(start - 1, start);
            }
            // Emptying the field brings back the province page, so the first character is again
            // picked from the provinces.
            if (editable.length() == 0 && !provincePage) {
                buildPage(true);
            }
        } else if (KEY_DONE.equals(key)) {
            hideKeyboard();
        } else {
            // Typing a province on an empty field, for example 京, inserts it and switches to the
            // letter page for the rest of the plate.
            editable.insert(start, key);
            if (provincePage) {
                buildPage(false);
            }
        }
    }

    /**
     * Converts dp to pixels and truncates the result. At density 3, dp(44) gives 132 pixels.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
