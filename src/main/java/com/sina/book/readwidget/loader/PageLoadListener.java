package com.sina.book.readwidget.loader;

/**
 * Told when a chapter's PageGraphics has been sent to and answered by the server.
 */
public interface PageLoadListener {
    void onLoaded();
}
