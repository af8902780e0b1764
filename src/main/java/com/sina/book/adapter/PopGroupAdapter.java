/*
 * Lists group targets as shelf views: a synthetic root entry "书架" first, then each group, then an
 * add tile. Every bound view receives the same BookShelfListener, which receives the taps.
 */
package com.sina.book.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.book.R;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.ui.view.bookshelfview.BookShelfBaseView;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PopGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    BookstoreActivity activity;
    List<CompareShelf<BookGroup>> groups = new ArrayList();
    private BookShelfBaseView.BookShelfListener listener;

    public PopGroupAdapter(List<CompareShelf<BookGroup>> groups, BookstoreActivity activity, BookShelfBaseView.BookShelfListener listener) {
        this.groups = groups;
        this.activity = activity;
        this.listener  = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_shelf_new, parent, false);
        return new ShelfItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position 0 is rebuilt on every bind as a group with id -1L and the current user's uid.
        // It holds ShelfFragment.bookShelves and is wrapped with the current sort type.
        if(position == 0){
            BookGroup group = new BookGroup();

            group.setId(-1L);
            group.setUid(UserSession.getUid());
            group.setName("书架");
            group.setCompareShelfList(ShelfFragment.bookShelves);

            CompareShelf<BookGroup> compareShelf = new CompareShelf<>(group, BookShelfUtils.getSortType());
            ((ShelfItemHolder) holder).shelfView.bindGroup(compareShelf, false, 1);
        }else if(position == groups.size() + 1){
            ((ShelfItemHolder) holder).shelfView.bindAddItem(1, false);
        }else{
            ((ShelfItemHolder) holder).shelfView.bindGroup(groups.get(position - 1), false, 1);
        }

        ((ShelfItemHolder) holder).shelfView.setListener(listener);
    }

    @Override
    public int getItemCount() {
        // Root entry plus add tile. With 3 groups there are 5 rows: positions 1 to 3 show
        // groups.get(0) to groups.get(2), and position 4 is the add tile.
        return groups.size() + 2;
    }

    class ShelfItemHolder extends RecyclerView.ViewHolder{
        BookShelfBaseView shelfView;

        ShelfItemHolder(View itemView){
            super(itemView);
            shelfView = (BookShelfBaseView) itemView.findViewById(R.id.base_shelf_item);
        }
    }
}
