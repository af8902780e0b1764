package com.sina.book.readwidget.autoread;

/**
 * The reader's side of automatic page turning.
 */
public interface AutoReadListener {
    /**
     * The mode is "cover" (the next page slides down over the current one) or "scrool" (the text
     * scrolls up).
     */
    void onAutoReadModeChanged(String mode);

    void onAutoReadStop();

    /**
     * One step of about a pixel; the speed sets how often it comes.
     */
    void onAutoReadTick();
}
