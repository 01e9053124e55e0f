package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for AndroidPdfViewer's DefaultScrollHandle, the page-scroll thumb. The stand-in PDF
 * view shows no pages to scroll, so the handle is a plain view it keeps.
 */
public class DefaultScrollHandle extends View {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
