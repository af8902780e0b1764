/*
 * Receives a panel's open, close, reset and destroy events, plus drag, focus, toggle, offset and
 * enabled-state changes; drag callbacks carry float x and y coordinates.
 */
package com.sina.book.callback;

public interface PanelListener {
    void onOpen();

    void onDragStarted(boolean show, float x, float y);

    void onFocusChanged(boolean inFocus);

    void onToggled(boolean open);

    void onOffsetChanged(float offset);

    void onDragMoved(boolean isDragging, float x, float y);

    void onClose();

    void onDragEnded(boolean open, float x, float y);

    void onReset();

    void onDestroy();

    void onEnabledChanged(boolean enableIcon);
}
