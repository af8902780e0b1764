/*
 * Lists the books inside one shelf group, each drawn by a BookShelfBaseView. updateShelf swaps in
 * the group's compareBooks, selectAll sets every entry's selected flag, and setEditMode switches
 * edit mode. Each of these redraws the whole list. Every bind passes the current edit mode, a
 * fixed 1, and the same shared listener.
 */
package com.sina.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.book.R;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.ui.view.bookshelfview.BookShelfBaseView;

import java.util.ArrayList;
import java.util.List;

public class PopCompareShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the list shows nothing until updateShelf is called.
     */
    private List<CompareShelf<DbBook>> shelves = new ArrayList<>();
    private Context context;
    private boolean editMode = false;
    private BookShelfBaseView.BookShelfListener listener;

    public PopCompareShelfAdapter(Context context, BookShelfBaseView.BookShelfListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_shelf_new, parent, false);
        return new ShelfViewHolder(view);
    }

    /**
     * The item view receives the CompareShelf wrapper itself, so selection state comes from the
     * entry. The listener is set again on each bind because holders are recycled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShelfViewHolder) holder).shelfView.bindBook(shelves.get(position), editMode, 1);
        ((ShelfViewHolder) holder).shelfView.setListener(listener);
    }

    @Override
    public int getItemCount() {
        return shelves.size();
    }

    /**
     * Keeps a reference to the group's own list rather than a copy, so selectAll changes the
     * group's entries directly.
     */
    public void updateShelf(CompareShelf<BookGroup> shelf) {
        this.shelves = shelf.getT().getCompareBooks();
        this.notifyDataSetChanged();
    }

    /**
     * Flags every entry, including any not currently on screen, then rebinds all rows so the
     * change appears.
     */
    public void selectAll(boolean isSelected) {
        for (CompareShelf<DbBook> shelf : shelves) {
            shelf.setSelected(isSelected);
        }
        this.notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }


    /**
     * Caches the single BookShelfBaseView found in item_shelf_new.
     */
    class ShelfViewHolder extends RecyclerView.ViewHolder {

        BookShelfBaseView shelfView;

        ShelfViewHolder(View itemView) {
            super(itemView);
            shelfView = (BookShelfBaseView) itemView.findViewById(R.id.base_shelf_item);
        }
    }
}
