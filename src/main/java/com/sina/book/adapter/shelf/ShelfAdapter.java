/*
 * Backs a RecyclerView of shelf entries in a fixed order: an optional header, one row per
 * CompareShelf, one trailing add entry, then an optional footer. getItemViewType,
 * isFooterPosition, getItemCount and onBindViewHolder all use getHeaderCount() and the extra add
 * slot to work out positions, so they must change together. Shelf rows and the add entry are bound
 * through a BookShelfBaseView that receives the current editMode. setShelves, setEditMode and
 * selectAll each trigger a full rebind.
 */
package com.sina.book.adapter.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.book.R;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.ui.view.bookshelfview.BookShelfBaseView;

import java.util.ArrayList;
import java.util.List;

public class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to every bind call so rows and the add entry draw in edit state; it changes only
     * through setEditMode.
     */
    private boolean editMode = false;
    /**
     * Owned by the adapter and never reassigned; setShelves copies elements into it, so later
     * structural changes to the caller's list are not seen here.
     */
    private List<CompareShelf> shelves = new ArrayList<>();
    private View headerView;
    private View footerView;
    private Context context;

    public ShelfAdapter(View headerView, View footerView, Context context) {
        this.headerView = headerView;
        this.footerView = footerView;
        this.context = context;
    }


    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    // one extra slot follows the shelves for the add entry
    public boolean isFooterPosition(int position) {
        return position >= shelves.size() + 1 + getHeaderCount();
    }

    /**
     * Type 0 is the header, 2 the footer and 1 everything between. With a header and three
     * shelves, position 0 is type 0, positions 1 to 4 (three shelves plus the add entry) are type
     * 1, and position 5 is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return 0;
        } else if (position >= shelves.size() + 1 + getHeaderCount()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        // Header and footer holders wrap the single views given to the constructor instead of
        // inflating new ones; only type 1 inflates item_shelf_new.
        if (viewType == 0) {
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == 2) {
            holder = new FooterViewHolder(footerView);
        } else {
            View view = inflater.inflate(R.layout.item_shelf_new, parent, false);
            holder = new ShelfItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof HeaderViewHolder) && !(holder instanceof FooterViewHolder)) {
            // Turns the adapter position into a shelf index; an index equal to shelves.size() is
            // the add slot after the last shelf.
            int itemPos = position - getHeaderCount();
            if (shelves == null || itemPos == shelves.size()) {
                ((ShelfItemHolder) holder).shelfView.bindAddItem(0, editMode);
            } else {
                CompareShelf compareShelf = shelves.get(itemPos);
                if (compareShelf.isGroup()) {
                    ((ShelfItemHolder) holder).shelfView.bindGroup(compareShelf, editMode, 0);
                } else {
                    ((ShelfItemHolder) holder).shelfView.bindBook(compareShelf, editMode, 0);
                }
            }
        }
    }

    /**
     * Counts the shelves, the add slot, and the header and footer; an empty list with both views
     * gives 3.
     */
    @Override
    public int getItemCount() {
        return shelves != null ?
                shelves.size() + 1 +
                        getHeaderCount()
                        + getFooterCount() :
                getHeaderCount() + 1
                        + getFooterCount();
    }

    /**
     * Switching edit mode in either direction clears every shelf's selection before redrawing.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectAll(false);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.addAll throws NullPointerException for a null argument, and by then clear has
     * already emptied the list.
     */
    public void setShelves(List<CompareShelf> shelves) {
        this.shelves.clear();
        this.shelves.addAll(shelves);
        notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        for (CompareShelf shelf : shelves) {
            shelf.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    class ShelfItemHolder extends RecyclerView.ViewHolder {
        BookShelfBaseView shelfView;

        ShelfItemHolder(View itemView) {
            super(itemView);
            shelfView = (BookShelfBaseView) itemView.findViewById(R.id.base_shelf_item);
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }
}
