/*
 * Callback for the outcome of a ticket or gift send from GiftPopup.
 */
package com.sina.book.widget.gift.popup;

public interface SendResultListener {
    void onSendResult(int type, int resultCode, String msg);
}
