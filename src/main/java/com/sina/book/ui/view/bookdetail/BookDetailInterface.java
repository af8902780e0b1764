package com.sina.book.ui.view.bookdetail;

/**
 * What the book detail screen does for the vote layout's buttons.
 */
public interface BookDetailInterface {

    /**
     * Opens the gift popup on its recommend-ticket tab.
     */
    void initComponents();

    /**
     * Opens the gift popup on its gift tab.
     */
    void showRecommendTicketDialog();

    void openFansReward();
}
