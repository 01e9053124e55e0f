package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's OnPageErrorListener: told when a page can't be shown.
 */
public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
