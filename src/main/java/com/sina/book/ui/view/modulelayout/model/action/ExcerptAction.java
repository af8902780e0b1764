/*
 * A module action with no state that opens the digest screen from the given context.
 */
package com.sina.book.ui.view.modulelayout.model.action;

import android.content.Context;

import com.sina.book.ui.activity.digest.DigestActivity;

/**
 * Opens the digest (excerpt) screen.
 */
public class ExcerptAction implements ModuleAction {

    @Override
    public void execute(Context context) {
        DigestActivity.start(context);
    }
}
