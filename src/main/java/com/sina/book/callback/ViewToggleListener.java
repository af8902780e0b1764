/*
 * Listener told when a view's visibility flag changes, along with the view itself.
 */
package com.sina.book.callback;

import android.view.View;

public interface ViewToggleListener {
    void onVisibilityChanged(View v, boolean visibility);
}
