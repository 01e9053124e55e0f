package com.hm.ztiancloud.wegits;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

/**
 * Joins a letter bar to a list: the touched letter shows in the hint view, and the list jumps to
 * the first row of that letter (selector maps letters to rows; letters without rows don't move
 * the list). The hint hides when the finger lifts.
 */
public class IndexControl implements LetterIndexView.OnTouchLetterListener {

    private final ListView listView;
    private final TextView hintView;
    private final Map<String, Integer> selector;

    public IndexControl(ListView listView, LetterIndexView letterIndexView, TextView hintView, Map<String, Integer> selector) {
        this.listView = listView;
        this.hintView = hintView;
        this.selector = selector;
        letterIndexView.setOnTouchLetterListener(this);
    }

    @Override
    public void onTouchLetter(String letter) {
        hintView.setText(letter);
        hintView.setVisibility(View.VISIBLE);
        Integer position = selector.get(letter);
        if (position != null) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onTouchEnd() {
        hintView.setVisibility(View.GONE);
    }
}
