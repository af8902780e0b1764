/*
 * Shows the bookshelf's bottom popups from a BookstoreActivity: a list editor used in three modes,
 * a grid for choosing a group, and a dialog for choosing a copy target. The singleton keeps the
 * current edit and group PopupWindow in two fields, which the click and adapter callbacks read to
 * dismiss them and the dismiss listeners reset to null. Both PopupWindows fill the screen over a
 * semi-transparent background, are shown at the bottom of the view returned by
 * activity.initComponents(), and close on a tap on the backdrop layout or when their adapter
 * reports a change.
 */
package com.sina.book.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sina.book.R;
import com.sina.book.adapter.PopEditAdapter;
import com.sina.book.adapter.PopGroupAdapter;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.ui.fragment.popopdialogfragment.CopyPopopDialogFragment;
import com.sina.book.ui.view.ShowBookShelfPopHeadView;
import com.sina.book.ui.view.bookshelfview.BookShelfBaseView;

import java.util.List;

public class ShelfPopupManager {
    private static ShelfPopupManager instance;
    /**
     * Each field refers to the popup opened most recently; opening another replaces the reference.
     */
    private PopupWindow editPopup, showPopup;
    private ShelfPopupManager(){}

    public static ShelfPopupManager getInstance(){
        if (instance==null){
            synchronized (ShelfPopupManager.class){
                if (instance==null){
                    instance=new ShelfPopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 编辑dbbook
     */
    public void showDbBookEditPopup(BookstoreActivity activity,CompareShelf<DbBook> compareShelf){
        showEditPopup(activity,compareShelf,0);
    }
    /**
     * 移动dbbook
     */
    public void showDbBookMovePopup(BookstoreActivity activity,CompareShelf<DbBook> compareShelf){
        showEditPopup(activity,compareShelf,1);
    }
    /**
     * 编辑bookgroup
     */
    public void showGroupEditPopup(BookstoreActivity activity,CompareShelf<BookGroup> compareShelf){
        showEditPopup(activity,compareShelf,2);
    }
    /**
     * type is 0 to edit books, 1 to move books and 2 to edit a group, and is passed on to
     * PopEditAdapter unchanged.
     */
    private void showEditPopup(BookstoreActivity activity,CompareShelf compareShelf,int type){
        // The parent provides layout params, but the view is not attached to it because the
        // PopupWindow hosts it.
        View view = activity.getLayoutInflater().inflate(R.layout.popup_edit_recycler, activity.initComponents(),false);
        editPopup=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView recyclerView=view.findViewById(R.id.popup_edit_recycler);
        RelativeLayout base=view.findViewById(R.id.popup_edit_back);
        base.setOnClickListener(v -> {
            if (editPopup.isShowing()){
                editPopup.dismiss();
            }
        });

        LinearLayoutManager manager=new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);

        // The adapter's done callback dismisses the popup, and the dismiss listener then clears
        // the field.
        PopEditAdapter adapter=new PopEditAdapter(activity,compareShelf, type, () -> {
            if (editPopup.isShowing()){
                editPopup.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        // Nulling the field lets the singleton drop the closed window and the views it holds.
        editPopup.setOnDismissListener(() -> {
            if (editPopup!=null){
                editPopup=null;
            }
        });
        editPopup.setAnimationStyle(R.style.bottom_popupwindow);
        // Resizes the popup when the soft keyboard opens, and setFocusable lets its views receive
        // input.
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPopup.setTouchable(true);
        editPopup.setOutsideTouchable(true);
        editPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        editPopup.setFocusable(true);
        editPopup.showAtLocation(activity.initComponents(), Gravity.BOTTOM,0,0);
    }
    /**
     * 所有的群组
     * @param clearSelectedBooks dismiss时要不要清空已选的书
     */
    public void showGroupPopup(BookstoreActivity activity, List<CompareShelf<BookGroup>> compareShelf, boolean clearSelectedBooks){
        // A one-element array lets the listeners below change the flag, which a captured local
        // variable would not allow.
        final boolean[] clearflag = {clearSelectedBooks};
        View view = activity.getLayoutInflater().inflate(R.layout.popup_show_recycler, activity.initComponents(),false);
        showPopup =new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ShowBookShelfPopHeadView head=view.findViewById(R.id.pop_show_head);
        head.setGroupTitle("分组至");
        // Only cancel is handled; the header's select-all and edit callbacks do nothing here.
        head.setLintenter(new ShowBookShelfPopHeadView.ShelfHeadListener() {
            @Override
            public void onSelectAllChanged(boolean isSelectAll) {

            }

            @Override
            public void onEditStart() {

            }

            @Override
            public void onEditTitleChanged(boolean shouldEnableEdit) {

            }

            @Override
            public void onCancel() {
                if (showPopup.isShowing()){
                    showPopup.dismiss();
                }
            }
        });
        RecyclerView recyclerView=view.findViewById(R.id.popup_edit_recycler);
        RelativeLayout base=view.findViewById(R.id.popup_edit_back);
        base.setOnClickListener(v -> {
            if (showPopup.isShowing()){
                showPopup.dismiss();
            }
        });

        // Groups are laid out three per row.
        GridLayoutManager manager=new GridLayoutManager(activity,3);
        recyclerView.setLayoutManager(manager);

        PopGroupAdapter adapter=new PopGroupAdapter(compareShelf, activity, new BookShelfBaseView.BookShelfListener() {
            @Override
            public void onChanged() {
                //已修改内容,clear标记置false
                if (showPopup.isShowing()){
                    // The flag is cleared before dismissing so the dismiss listener, which reads
                    // it, sees the change.
                    clearflag[0] =false;
                    showPopup.dismiss();
                }
            }

            @Override
            public void onSelectChanged() {

            }
        });
        recyclerView.setAdapter(adapter);

        // With clearSelectedBooks true, closing by backdrop or cancel empties
        // ShelfFragment.selectedBooks, while choosing a group (onChanged) keeps the selection;
        // with false the selection is not cleared here.
        showPopup.setOnDismissListener(() -> {
            if (clearflag[0]){
                //未修改内容
                ShelfFragment.selectedBooks.clear();
            }
            if (showPopup !=null){
                showPopup =null;
            }
        });
        showPopup.setAnimationStyle(R.style.bottom_popupwindow);
        showPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showPopup.setTouchable(true);
        showPopup.setOutsideTouchable(true);
        showPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        showPopup.setFocusable(true);
        showPopup.showAtLocation(activity.initComponents(), Gravity.BOTTOM,0,0);
    }

    /**
     * 弹出选择复制目标的bottom Dialog
     */
    public void showCopyPopup(BookstoreActivity activity, CompareShelf<BookGroup> curChosedgroup, boolean isUnderEdit, boolean everHaveBooks, CopyPopopDialogFragment.SelectionCallback callback) {
        // Shown as a DialogFragment through the support fragment manager, not a PopupWindow, so no
        // field tracks it.
        new CopyPopopDialogFragment(curChosedgroup,isUnderEdit,everHaveBooks,callback).show(activity.getSupportFragmentManager(),"tag");
    }
}
