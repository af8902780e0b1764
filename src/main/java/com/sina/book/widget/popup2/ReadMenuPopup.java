/*
 * Builds the drop-down menu of the reading page, with entries for bookmark, vote, shelf, details,
 * update request, error report and share. Everything is wired once in initView from the
 * constructor arguments. Two local flags, marked and inShelf, keep the bookmark and shelf entries
 * in step across clicks. Bookmark, vote and add-to-shelf actions go to abstract callbacks. The
 * book id "-1" disables or hides the entries that need a real book. The detail, update and error
 * entries start activities or dialogs directly.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.NoticeErrorDialog;
import com.sina.book.widget.dialog.NoticeMoreDialog;

/** 阅读页弹出菜单 */

public abstract class ReadMenuPopup {

    /**
     * Flips to true after the first add-to-shelf click, so the entry then opens the bookstore
     * instead of adding again.
     */
    private boolean inShelf = false;
    /**
     * Holds the bookmark state shown in the menu; it is toggled locally after each click and never
     * re-read from outside.
     */
    private boolean marked = false;
    public PopupWindow popupWindow;

    public ReadMenuPopup(Context context, RelativeLayout parent, final String bookId, final String  chapterId, boolean bookMarked, boolean inShelf, boolean maskable){
        initView(context, parent, bookId, chapterId, bookMarked, inShelf, maskable);
    }


    private void initView(final Context context, RelativeLayout parent, final String bookId, String chapterId, boolean bookMarked, boolean inShelf, boolean maskable) {
        // The parameter shadows the field, so the shelf listener reads this.inShelf to see updates
        // made by earlier clicks.
        this.inShelf = inShelf;
        this.marked =bookMarked;
        // The context must be an Activity, or this cast throws.
        View rootView = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.popup_read_menu, parent, false);
        // The window sizes itself to the menu content rather than filling the screen.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.popup_menu_animation);

        //书签
        LinearLayout layoutBookmark = (LinearLayout) rootView.findViewById(R.id.layout_menu_mark);
        ImageView ivMenuMark = (ImageView) layoutBookmark.findViewById(R.id.iv_menu_mark);
        TextView tvReadMenuMark = (TextView) layoutBookmark.findViewById(R.id.tv_read_menu_mark);
        // The initial icon and label reflect the state passed in: marked shows the delete label.
        ivMenuMark.setImageResource(marked ? R.drawable.icon_read_addmark : R.drawable.icon_read_addmark_no);
        tvReadMenuMark.setText(marked ? "删除书签" : "添加书签");
        if (maskable) {
            layoutBookmark.setOnClickListener(view -> {
                // The labels are flipped from the old value before the toggle. For example, if
                // marked is true, the click shows the add label, the callback gets true (a
                // bookmark is being removed), and marked then becomes false.
                tvReadMenuMark.setText(marked ? "添加书签" : "删除书签");
                ivMenuMark.setImageResource(marked ? R.drawable.icon_read_addmark_no : R.drawable.icon_read_addmark);
                // CallBack Method
                onBookmarkChanged(marked);
                // 更新本地标记
                marked = !marked;
            });
        } else {
            tvReadMenuMark.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            // When bookmarking is not allowed, the entry is greyed out and given a listener that
            // does nothing.
            layoutBookmark.setOnClickListener(view -> {});
        }

        //投票按钮
        LinearLayout layoutMark = (LinearLayout) rootView.findViewById(R.id.layout_vote);
        layoutMark.setOnClickListener(view -> onVote());

        //加入/进入书架
        LinearLayout layoutShelf = (LinearLayout) rootView.findViewById(R.id.layout_menu_shelf);
        TextView tvMenuShelf = (TextView) layoutShelf.findViewById(R.id.tv_read_menu_shelf);
        // The first click calls onAddToShelf, then the state and label switch to enter-shelf. Any
        // later click starts BookstoreActivity.
        layoutShelf.setOnClickListener(view -> {
            if (this.inShelf) {
                BookstoreActivity.start(context);
            } else {
                onAddToShelf();
                this.inShelf = true;
                tvMenuShelf.setText("进入书架");
            }
        });
        // The starting label uses the inShelf value passed to the constructor.
        tvMenuShelf.setText(this.inShelf ? "进入书架" : "加入书架");

        LinearLayout layoutMore = (LinearLayout) rootView.findViewById(R.id.layout_menu_more);
        LinearLayout layoutErr = (LinearLayout) rootView.findViewById(R.id.layout_menu_error);
        LinearLayout layoutDetail = (LinearLayout) rootView.findViewById(R.id.layout_menu_detail);

        //书籍详情
        TextView tvMenuDetail = (TextView) layoutDetail.findViewById(R.id.tv_read_menu_detail);
        ImageView imDetail = (ImageView) layoutDetail.findViewById(R.id.iv_read_detail);

        //求更新
        TextView tvMenuMore = (TextView) layoutMore.findViewById(R.id.tv_menu_more);
        ImageView imMenuMore = (ImageView) layoutMore.findViewById(R.id.im_menu_more);

        //报错
        TextView tvMenuErr = (TextView) layoutErr.findViewById(R.id.tv_menu_error);
        ImageView imMenuErr = (ImageView) layoutErr.findViewById(R.id.im_menu_error);

        // A book id of "-1" marks a reading session with no book-store entry, so details, update
        // request and error report are turned off.
        if (!bookId.equals("-1")) {
            //书籍详情
            layoutDetail.setOnClickListener(view -> BookDetailActivity.startBookDetail(context, bookId));

            //求更新
            layoutMore.setOnClickListener(view -> {
                // Both dialogs require a login; checkLoginState(true) is called before showing
                // them, and the click does nothing further when it returns false.
                if (!BaseApp.checkLoginState(true)) {
                    return;
                }
                new NoticeMoreDialog(context, bookId, chapterId).show();
            });
            //报错
            layoutErr.setOnClickListener(view -> {
                if (!BaseApp.checkLoginState(true)) {
                    return;
                }
                new NoticeErrorDialog(context, bookId, chapterId).show();
            });
        } else {
            //书籍详情
            imDetail.setImageResource(R.drawable.icondetail2x);
            // No listener was set on this branch, and turning off clickability keeps the greyed
            // entries from reacting to taps.
            layoutDetail.setClickable(false);
            tvMenuDetail.setTextColor(ContextCompat.getColor(context, R.color.color_999999));

            //求更新
            imMenuMore.setImageResource(R.drawable.toolbar_more_no);
            layoutMore.setClickable(false);
            tvMenuMore.setTextColor(ContextCompat.getColor(context, R.color.color_999999));

            //报错
            imMenuErr.setImageResource(R.drawable.toolbar_error_no);
            layoutErr.setClickable(false);
            tvMenuErr.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        }

        //分享
        LinearLayout layoutShare = (LinearLayout) rootView.findViewById(R.id.layout_menu_share);
        // For "-1" the share entry is hidden, though its listener is still attached below.
        if ("-1".equals(bookId)) {
            layoutShare.setVisibility(View.GONE);
        }
        layoutShare.setOnClickListener(view -> DialogManager.createTextDialog(context, bookId).show());
    }

    public void show3(View parent, int x, int y) {
        // The menu is anchored below the parent view, shifted by x and y.
        popupWindow.showAsDropDown(parent, x, y);
    }

    public boolean isShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
            // Clearing the reference makes isShowing false and later dismiss calls no-ops.
            popupWindow=null;
        }
    }

    /**
     * Receives the bookmark state from before the click: true means the user is removing the
     * bookmark.
     */
    public abstract void onBookmarkChanged(boolean mask);
    public abstract void onVote();
    public abstract void onAddToShelf();
}
