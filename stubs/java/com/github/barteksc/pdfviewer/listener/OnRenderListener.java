/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnRenderListener (AndroidPdfViewer, not
 * served with this signature): called once when the document's pages are first shown.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    /**
     * pageWidth and pageHeight are the first shown page's size in points.
     */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
