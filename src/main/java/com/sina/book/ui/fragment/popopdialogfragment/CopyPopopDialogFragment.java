/*
 * Shows one bookshelf group in a dialog: a header with the group's title above a three-column grid
 * filled by PopCompareShelfAdapter. The header can switch into title editing, during which the
 * recycler view is set to intercept; a rename is committed through BookShelfUtils.renameGroup when
 * the recycler view fires its listener, and then the title, intercept flag and keyboard are reset.
 * Selection changes from single cells or from the header's select-all both reach the caller
 * through SelectionCallback, and a change reported by the adapter closes the dialog. On dismissal
 * the header is unregistered.
 */
package com.sina.book.ui.fragment.popopdialogfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.sina.book.R;
import com.sina.book.adapter.PopCompareShelfAdapter;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.ui.view.PopupEditRecyclerView;
import com.sina.book.ui.view.ShowBookShelfPopHeadView;
import com.sina.book.ui.view.bookshelfview.BookShelfBaseView;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.common.AppUtils;

@SuppressLint("ValidFragment")
public class CopyPopopDialogFragment extends DialogFragment {
    private CompareShelf<BookGroup> shelf;
    private Context context;
    /**
     * When true, the adapter starts in edit mode and the header's select-all state is refreshed as
     * the view is built.
     */
    private boolean selectable;
    /**
     * Tracks whether the header title is being edited; a true value at construction opens the
     * dialog with the edit field prefilled with the group name, and it is cleared whenever an edit
     * ends.
     */
    private boolean editing;
    private SelectionCallback callback;
    private ShowBookShelfPopHeadView headView;

    public CopyPopopDialogFragment(CompareShelf<BookGroup> shelf, boolean selectable, boolean editing, SelectionCallback callback) {
        this.shelf = shelf;
        this.selectable = selectable;
        this.editing = editing;
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This activity is later cast to Activity for the keyboard check, so title editing relies
        // on the fragment being attached.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_fragment_noUp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.popup_show_recycler, container);
        headView = (ShowBookShelfPopHeadView) view.findViewById(R.id.pop_show_head);
        headView.setBookGroup(shelf);
        PopupEditRecyclerView recyclerView = (PopupEditRecyclerView) view.findViewById(R.id.popup_edit_recycler);
        RelativeLayout backLinealayout = (RelativeLayout) view.findViewById(R.id.popup_edit_back);
        backLinealayout.setOnClickListener(v -> {
            if (getDialog().isShowing())
                getDialog().dismiss();
        });
        // A null or empty edited title is ignored; only a successful renameGroup updates the shown
        // title, releases the intercept and hides the keyboard, so a failed rename leaves editing
        // active.
        recyclerView.setListener(() -> {
            if (headView.getEditTitle() == null || headView.getEditTitle().isEmpty())
                return;
            if (BookShelfUtils.renameGroup(shelf, headView.getEditTitle())) {
                headView.setTitle(headView.getEditTitle());
                recyclerView.setIntercept(false);
                editing = false;
                if (AppUtils.isKeyboardShowing((Activity) context)) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(headView.getEdPopHead().getWindowToken(), 0);
                    }
                }
            }
        });
        // onChanged closes the dialog, while selection changes are forwarded unchanged to the
        // caller's SelectionCallback.
        PopCompareShelfAdapter adapter = new PopCompareShelfAdapter(context, new BookShelfBaseView.BookShelfListener() {
            @Override
            public void onChanged() {
                if (getDialog().isShowing())
                    getDialog().dismiss();
            }

            @Override
            public void onSelectChanged() {
                callback.onSelected();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        // The adapter is attached to the grid before it receives the shelf, and selectable decides
        // whether cells start in edit mode.
        adapter.updateShelf(shelf);
        adapter.setEditMode(selectable);
        headView.setLintenter(new ShowBookShelfPopHeadView.ShelfHeadListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEditTitleChanged(boolean changed) {
                // changed keeps the edited text as the shown title, otherwise the title reverts to
                // the group's stored name; no rename is saved on this path, but editing ends the
                // same way as a committed rename.
                if (changed) {
                    headView.setTitle(headView.getEditTitle());
                } else {
                    headView.setTitle(shelf.getT().getName());
                }
                recyclerView.setIntercept(false);
                editing = false;
                if (AppUtils.isKeyboardShowing((Activity) context)) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(headView.getEdPopHead().getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onSelectAllChanged(boolean select) {
                adapter.selectAll(select);
                callback.onSelected();
            }

            @Override
            public void onEditStart() {
                // The recycler view intercepts from here until the edit is committed or ended by
                // the callbacks above.
                recyclerView.setIntercept(true);
                editing = true;
            }
        });
        // The initial title is set only after the header listener is registered, using the shelf's
        // group name.
        headView.setTitle(shelf.getT().getName());
        if (selectable) {
            headView.updateSelectAll();
        }
        if (editing) {
            headView.setEditTitle(shelf.getT().getName());
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // headView is assigned in onCreateView, so this relies on the view having been built
        // before the dialog is dismissed.
        headView.unregister();
    }

    public interface SelectionCallback {
        void onSelected();
    }
}
