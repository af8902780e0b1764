package com.sina.book.ui.view.SegmentTablayout;

/**
 * Told which segment the user tapped: onTabSelect for a new one, onTabReselect for the current.
 */
public interface SegmentTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
