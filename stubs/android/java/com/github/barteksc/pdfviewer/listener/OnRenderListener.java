// Stand-in written for this project: replaces OnRenderListener of AndroidPdfViewer 2.x
// (com.github.barteksc:android-pdf-viewer, not on Maven Central). Only what the app uses.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
