/*
 * A bookshelf slot that keeps a single child in shelfContainer and shows one of three faces: an
 * add placeholder, a group tile, or a book cover, with a red count badge and a title below. Each
 * bind method reuses the container's first child when it already has the needed type; otherwise it
 * clears the container and adds a new child, so one slot can be rebound across item kinds. Taps
 * are routed to ShelfPopupManager when bookShelfState is 0, and to moving
 * ShelfFragment.selectedBooks into a group for any other value. The registered BookShelfListener
 * hears onChanged after actions and onSelectChanged when a book's selection flips.
 */
package com.sina.book.ui.view.bookshelfview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.ui.view.AppToast;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.ShelfPopupManager;
import com.sina.book.widget.dialog.CreatGroupDialog;

public class BookShelfBaseView extends FrameLayout {
    /**
     * Used for inflation and for casts in click handlers, so the host must be a BookstoreActivity
     * for group and book taps and an AppCompatActivity for the add dialog.
     */
    private Context context;
    FrameLayout shelfContainer; //书籍容器
    TextView numView; //小红点数字
    TextView titleView; //标题

    public interface BookShelfListener {
        void onChanged();

        void onSelectChanged();
    }

    /**
     * Optional; every call on it is null-checked first.
     */
    private BookShelfListener listener;

    public void setListener(BookShelfListener listener) {
        this.listener = listener;
    }

    public BookShelfBaseView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BookShelfBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BookShelfBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as parent attaches the layout to this view, so the three lookups
        // below search this view's own tree.
        View root = LayoutInflater.from(context).inflate(R.layout.item_shelf_base, this);
        shelfContainer = (FrameLayout) root.findViewById(R.id.layout_add);
        numView = (TextView) root.findViewById(R.id.tv_shelf_num);
        titleView = (TextView) root.findViewById(R.id.tv_shelf_title);
    }

    /**
     * Binds the add placeholder: bookShelfState 0 makes it lead to the bookstore page, and any
     * other value makes it open the create-group dialog.
     */
    public void bindAddItem(int bookShelfState, boolean isEditState) {
        // Locks on this view only while the child is swapped and rebound; the badge, title and
        // container visibility updates after the block run outside the lock.
        synchronized (BookShelfBaseView.this) {
            // Unlike group and book slots, the placeholder gets no shadow background.
            shelfContainer.setBackground(null);
            ShelfItemView itemView;
            // Only child 0 is inspected; a child of another type, such as a ShelfGroupView from an
            // earlier bind, is removed before a fresh item is added.
            if (shelfContainer.getChildCount() > 0
                    && shelfContainer.getChildAt(0) instanceof ShelfItemView) {
                itemView = (ShelfItemView) shelfContainer.getChildAt(0);
            } else {
                shelfContainer.removeAllViews();
                itemView = new ShelfItemView(context);
                shelfContainer.addView(itemView);
            }
            itemView.bindEmptyState((bookShelfState == 0), isEditState);
            // Drops any book listener left on a reused item, so a placeholder tap cannot fire a
            // stale book's onChanged.
            itemView.setListener(null);
            // Fires only when the item was bound with toBookstore false, that is a non-zero
            // bookShelfState; it shows the dialog and then reports onChanged.
            itemView.setEmiptViewListener(() -> {
                CreatGroupDialog dialog = new CreatGroupDialog();
                dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "tag");
                if (listener != null) {
                    listener.onChanged();
                }
            });
        }
        numView.setVisibility(INVISIBLE);
        titleView.setVisibility(INVISIBLE);
        // In edit state the placeholder keeps its place in the layout but is not drawn.
        if (isEditState) {
            shelfContainer.setVisibility(INVISIBLE);
        } else {
            shelfContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Binds a group tile; the shelf, edit flag and state are captured by the listeners, so taps
     * act on the values from this bind.
     */
    public void bindGroup(CompareShelf<BookGroup> shelf, boolean isEditMode, int bookShelfState) {
        synchronized (BookShelfBaseView.this) {
            ShelfGroupView groupView;
            if (shelfContainer.getChildCount() > 0
                    && shelfContainer.getChildAt(0) instanceof ShelfGroupView) {
                groupView = (ShelfGroupView) shelfContainer.getChildAt(0);
            } else {
                shelfContainer.removeAllViews();
                groupView = new ShelfGroupView(context);
                shelfContainer.addView(groupView);
            }
            // With state 0 the tap opens the copy popup, whose callback refreshes the badge; with
            // any other state it tries to move the selected books into this group.
            groupView.setOnClickListener(v -> {
                if (bookShelfState == 0) {
                    ShelfPopupManager.getInstance().showCopyPopup(
                            (BookstoreActivity) context, shelf, isEditMode, false, () -> {
                                // Shows the group's selected count only when editing and the group
                                // is selected, otherwise hides the badge.
                                if (isEditMode
                                        && shelf.isSelected()) {
                                    numView.setVisibility(VISIBLE);
                                    int selectSize = shelf.getT().getSelectSize();
                                    numView.setText("" + selectSize);
                                } else {
                                    numView.setVisibility(INVISIBLE);
                                }
                            });
                } else {
                    // A group with id -1 skips the capacity check and always receives the books;
                    // any other group that reports it cannot add books only shows the full toast.
                    if (shelf.getT().getId() != -1 && !shelf.getT().canAddBook()) {
                        AppToast.showToast("分组已满，最多99本哦", Toast.LENGTH_SHORT);
                    } else {
                        BookShelfUtils.moveBooksToGroup(ShelfFragment.selectedBooks, shelf.getT());
                    }
                }
                // In state 0 no onChanged is sent on tap; the badge is updated through the popup
                // callback instead.
                if (listener != null && bookShelfState != 0) {
                    listener.onChanged();
                }
            });
            groupView.setOnLongClickListener(v -> {
                // The edit popup opens only in state 0 outside edit mode; other states just report
                // onChanged.
                if (!isEditMode && bookShelfState == 0) {
                    ShelfPopupManager.getInstance().showGroupEditPopup((BookstoreActivity) context, shelf);
                }
                if (listener != null && bookShelfState != 0) {
                    listener.onChanged();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            shelfContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shelf_book_shadow));
            groupView.setDates(shelf);
            shelfContainer.setVisibility(VISIBLE);
        }
        // Example: in state 0, edit mode, with the group selected and 3 books chosen, the badge
        // reads "3"; every other combination hides it.
        if (bookShelfState == 0) {
            if (shelf.isSelected()
                    && isEditMode) {
                numView.setVisibility(VISIBLE);
                numView.setText("" + shelf.getT().getSelectSize());
            } else {
                numView.setVisibility(INVISIBLE);
            }
        } else {
            numView.setVisibility(INVISIBLE);
        }
        titleView.setVisibility(VISIBLE);
        titleView.setText(shelf.getT().getName());
    }

    /**
     * Binds a single book; the item's callbacks are wired here to popups and to the shelf's
     * selected flag.
     */
    public void bindBook(CompareShelf<DbBook> shelf, boolean isEditMode, int bookShelfState) {
        synchronized (BookShelfBaseView.this) {
            DbBook dates = shelf.getT();
            ShelfItemView itemView;
            if (shelfContainer.getChildCount() > 0
                    && shelfContainer.getChildAt(0) instanceof ShelfItemView) {
                itemView = (ShelfItemView) shelfContainer.getChildAt(0);
            } else {
                shelfContainer.removeAllViews();
                itemView = new ShelfItemView(context);
                shelfContainer.addView(itemView);
            }
            // Clears the placeholder callback left over if this item was last bound by
            // bindAddItem.
            itemView.setEmiptViewListener(null);
            itemView.setListener(new ShelfItemView.ItemActionListener() {
                @Override
                public void onItemLongClick() {
                    // State 0 opens the edit popup and any other state the move popup; onChanged
                    // is sent in both cases.
                    if (bookShelfState == 0) {
                        ShelfPopupManager.getInstance().showDbBookEditPopup(
                                (BookstoreActivity) context, shelf);
                    } else {
                        ShelfPopupManager.getInstance().showDbBookMovePopup(
                                (BookstoreActivity) context, shelf);
                    }
                    if (listener != null) {
                        listener.onChanged();
                    }
                }

                @Override
                public void onItemSelectToggle() {
                    // Flips the shelf's flag first, then rebinds the same item so its check icon
                    // matches, and only then notifies onSelectChanged.
                    shelf.setSelected(!shelf.isSelected());
                    itemView.bindBook(shelf.getT(), isEditMode, shelf.isSelected());
                    if (listener != null) {
                        listener.onSelectChanged();
                    }
                }

                @Override
                public void onItemClick() {
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });
            shelfContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shelf_book_shadow));
            itemView.bindBook(dates, isEditMode, shelf.isSelected());
            shelfContainer.setVisibility(VISIBLE);
        }
        titleView.setVisibility(VISIBLE);
        titleView.setText(shelf.getT().getTitle());
        // Book slots never show the badge.
        numView.setVisibility(INVISIBLE);
    }
}
