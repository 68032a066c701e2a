// Stand-in written for this project: replaces OnLoadCompleteListener of AndroidPdfViewer 2.x
// (com.github.barteksc:android-pdf-viewer, not on Maven Central). Only what the app uses.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
