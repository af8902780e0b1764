/*
 * Builds the rows of a shelf item's action popup: an optional header with the book's cover, title
 * and author, then icon-and-title action rows for the top toggle, grouping, sharing, chapter
 * download, renaming and deleting. The constructor settles a display mode once. getItemCount,
 * getItemViewType and onBindViewHolder all switch on that mode to decide how many rows exist,
 * which row is the header and which action sits at each position. Each action row's click runs the
 * matching private helper on the single CompareShelf held here, then notifies the SimpleCallback.
 */
package com.sina.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.callback.SimpleCallback;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.ShelfPopupManager;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.dialog.DeleteGroupDialog;

public class PopEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private CompareShelf shelf;

    /**
     * Layout variant. 0 is a header, the top toggle and four actions; 1 is four actions; 2 is the
     * top toggle, rename and delete; 3 is a header, the top toggle, move and delete; 4 is move and
     * delete. Only the constructor writes it.
     */
    private int mode = 0;

    /**
     * Parallel to titles: index i of one pairs with index i of the other, read by modes 0 and 1.
     */
    private int[] iconResIds  = new int[] {
          R.drawable.pop_icon_move,
          R.drawable.pop_icon_share,
          R.drawable.pop_icon_download,
          R.drawable.pop_icon_trash
    };
    private String[] titles = new String[]{"分组至", "分享", "下载章节","删除"};

    /**
     * Two-entry icon and title pair used by modes 3 and 4.
     */
    private int[] moveDeleteIcons = new int[] {R.drawable.pop_icon_move, R.drawable.pop_icon_trash};
    private String[] moveDeleteTitles = new String[]{"分组至", "删除"};

    /**
     * Used only by mode 2, indexed from its second row.
     */
    private int[] editDeleteIcons = new int[] {R.drawable.pop_icon_edit, R.drawable.pop_icon_trash};
    private String[] editDeleteTitles = new String[]{"修改名字", "删除"};

    /**
     * Notified after every action-row click, once the chosen helper has returned.
     */
    private SimpleCallback callback;
    /**
     * Modes 0 and 1 read the shelf's item as a DbBook here, so for those modes the shelf must hold
     * a book.
     */
    public PopEditAdapter(Context context, CompareShelf shelf, int mode, SimpleCallback callback) {
        this.context = context;
        this.shelf = shelf;

        // A book id of "-1" swaps a full menu for a reduced one without share and download: 0
        // becomes 3 and 1 becomes 4. Mode 2 and any other value are kept as given.
        if(mode == 0){
            if("-1".equals(((DbBook) shelf.getT()).getBookId())){
                this.mode = 3;
            }else{
                this.mode = mode;
            }
        }else if(mode == 1){
            if("-1".equals(((DbBook) shelf.getT()).getBookId())){
                this.mode = 4;
            }else{
                this.mode = mode;
            }
        }else{
            this.mode = mode;
        }

        this.callback = callback;
    }

    /**
     * Type 0 inflates the header layout and any other type the action-row layout; getItemViewType
     * returns 0 only for the first row of modes 0 and 3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if(viewType == 0) {
            View view = inflater.inflate(R.layout.item_pop_edit_head, parent, false);
            holder = new PopEditHeadHolder(view);
        }else{
            View view = inflater.inflate(R.layout.item_pop_edit_ry, parent, false);
            holder = new PopEditItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each case must agree with getItemCount for the same mode, because positions index the
        // icon and title arrays directly.
        switch (mode){
            case 0:{
                // Header row: the cover is loaded through ImageLoader, and the author line is
                // prefixed with "作者：".
                if(holder instanceof PopEditHeadHolder){
                    DbBook book = (DbBook) shelf.getT();

                    ImageLoader.getInstance().loadImage(context, book.getImageUrl(), ((PopEditHeadHolder) holder).icon);

                    ((PopEditHeadHolder) holder).title.setText(book.getTitle());
                    ((PopEditHeadHolder) holder).author.setText("作者：" + book.getAuthor());
                }else {
                    // Position 1 is the top toggle, whose icon and text follow the item's current
                    // isTop state. Positions 2 to 5 map to array indices 0 to 3; for example,
                    // position 4 reads iconResIds[2] and titles[2].
                    if(position == 1){
                        ((PopEditItemHolder) holder).icon.setImageResource(shelf.getT().isTop()? R.drawable.pop_icon_notop : R.drawable.pop_icon_top);
                        ((PopEditItemHolder) holder).title.setText(shelf.getT().isTop()? "取消置顶" : "置顶");
                    }else{
                        ((PopEditItemHolder) holder).icon.setImageResource(iconResIds[position - 2]);
                        ((PopEditItemHolder) holder).title.setText(titles[position - 2]);

                        //分组至、分享、下载章节、删除
                        if("-1".equals(((DbBook) shelf.getT()).getBookId())){

                        }
                    }

                    ((PopEditItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured at bind time; since mode is fixed after
                            // construction, the row count and the position-to-action mapping do
                            // not change.
                            switch (position){
                                case 1:
                                    toggleTop();
                                    break;
                                case 2:
                                    moveToGroup();
                                    break;
                                case 3:
                                    share();
                                    break;
                                case 4:
                                    downloadChapters();
                                    break;
                                case 5:
                                    deleteSelected();
                                    break;
                            }

                            // Reached after the helper returns, including helpers that only open a
                            // popup or dialog.
                            callback.onDone();
                        }
                    });
                }
                break;
            }
            // No header in this mode: positions 0 to 3 index iconResIds and titles directly, and
            // row 0 reads "移动至" instead of "分组至".
            case 1:{
                ((PopEditItemHolder) holder).icon.setImageResource(iconResIds[position]);
                ((PopEditItemHolder) holder).title.setText(position==0? "移动至" : titles[position]);

                ((PopEditItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (position){
                            case 0:
                                moveToGroup();
                                break;
                            case 1:
                                share();
                                break;
                            case 2:
                                downloadChapters();
                                break;
                            case 3:
                                deleteSelected();
                                break;
                        }
                        callback.onDone();
                    }
                });
                break;
            }
            // No header and no DbBook cast. Row 0 is the top toggle; rows 1 and 2 take
            // editDeleteIcons and editDeleteTitles at position - 1.
            case 2:{
                if(position == 0){
                    ((PopEditItemHolder) holder).icon.setImageResource(shelf.getT().isTop()? R.drawable.pop_icon_notop : R.drawable.pop_icon_top);
                    ((PopEditItemHolder) holder).title.setText(shelf.getT().isTop()? "取消置顶" : "置顶");
                }else{
                    ((PopEditItemHolder) holder).icon.setImageResource(editDeleteIcons[position - 1]);
                    ((PopEditItemHolder) holder).title.setText(editDeleteTitles[position - 1]);
                }

                ((PopEditItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (position){
                            case 0:
                                toggleTop();
                                break;
                            case 1:
                                rename();
                                break;
                            case 2:
                                deleteSelected();
                                break;
                        }

                        callback.onDone();
                    }
                });
                break;
            }
            // Same shape as mode 0, but only two actions follow the top toggle: positions 2 and 3
            // read moveDeleteIcons and moveDeleteTitles at indices 0 and 1.
            case 3:{
                if(holder instanceof PopEditHeadHolder){
                    DbBook book = (DbBook) shelf.getT();

                    ImageLoader.getInstance().loadImage(context, book.getImageUrl(), ((PopEditHeadHolder) holder).icon);

                    ((PopEditHeadHolder) holder).title.setText(book.getTitle());
                    ((PopEditHeadHolder) holder).author.setText("作者：" + book.getAuthor());
                }else {
                    if(position == 1){
                        ((PopEditItemHolder) holder).icon.setImageResource(shelf.getT().isTop()? R.drawable.pop_icon_notop : R.drawable.pop_icon_top);
                        ((PopEditItemHolder) holder).title.setText(shelf.getT().isTop()? "取消置顶" : "置顶");
                    }else{
                        ((PopEditItemHolder) holder).icon.setImageResource(moveDeleteIcons[position - 2]);
                        ((PopEditItemHolder) holder).title.setText(moveDeleteTitles[position - 2]);

                        //移动、删除
                        if("-1".equals(((DbBook) shelf.getT()).getBookId())){

                        }
                    }

                    ((PopEditItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position 3 is delete here, whereas in mode 0 it is share.
                            switch (position){
                                case 1:
                                    toggleTop();
                                    break;
                                case 2:
                                    moveToGroup();
                                    break;
                                case 3:
                                    deleteSelected();
                                    break;
                            }

                            callback.onDone();
                        }
                    });
                }
                break;
            }
            // Two rows with no header or toggle; both index moveDeleteIcons directly, and row 0
            // reads "移动至".
            case 4:{
                ((PopEditItemHolder) holder).icon.setImageResource(moveDeleteIcons[position]);
                ((PopEditItemHolder) holder).title.setText(position==0? "移动至" : moveDeleteTitles[position]);

                ((PopEditItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(position==0){
                            moveToGroup();
                        }else if(position==1){
                            deleteSelected();
                        }
                        callback.onDone();
                    }
                });
                break;
            }
        }
    }

    //置顶/取消置顶
    private void toggleTop() {
        BookShelfUtils.toggleTop(shelf);
    }

    //移动至
    private void moveToGroup() {
        // Flags this shelf as selected, then shows the group popup with
        // ShelfFragment.groupShelves; the cast requires context to be a BookstoreActivity.
        shelf.setSelected(true);
        ShelfPopupManager.getInstance().showGroupPopup((BookstoreActivity) context, ShelfFragment.groupShelves, true);
    }

    //修改名字
    private void rename() {
        // Also casts context to BookstoreActivity, and hands this shelf to the popup.
        ShelfPopupManager.getInstance().showCopyPopup((BookstoreActivity) context, shelf, false, true, null);
    }

    //分享
    private void share() {
        BookShelfUtils.showBookMenu(context, (DbBook) shelf.getT());
    }

    //下载
    private void downloadChapters() {
        BookShelfUtils.openChapterDownload(context, (DbBook) shelf.getT());
    }

    //删除
    private void deleteSelected() {
        // A group is deleted through a DeleteGroupDialog; a book is removed directly by its id and
        // file path, with no confirmation step in this method.
        if (shelf.isGroup()) {
            new DeleteGroupDialog(context, shelf).show();
        } else {
            DbBook book = (DbBook) shelf.getT();
            BookShelfUtils.deleteBook(book.getBookId(), book.getFilePath());
        }
    }

    /**
     * Only modes 0 and 3 have a header, and it is always at position 0.
     */
    @Override
    public int getItemViewType(int position) {
        if((mode == 0 || mode == 3) && position == 0){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Counts match the rows each bind case fills. For example, mode 0 is 1 header + 1 toggle + 4
     * actions = 6, and mode 3 is 1 + 1 + 2 = 4. An unknown mode gives 0 rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;

        switch (mode){
            case 0:{
                count = 6;
                break;
            }
            case 1:{
                count = 4;
                break;
            }
            case 2:{
                count = 3;
                break;
            }
            case 3:{
                count = 4;
                break;
            }
            case 4:{
                count = 2;
                break;
            }
        }
        return count;
    }

    //Item含图标和名称
    class PopEditItemHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;

        PopEditItemHolder(View itemView){
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.im_pop_edit);
            title = (TextView) itemView.findViewById(R.id.tv_pop_edit);
        }
    }

    //要修改的书籍/群组信息，作为列表头部显示
    class PopEditHeadHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;
        TextView author;

        PopEditHeadHolder(View itemView){
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.im_pop_edit_head);
            title = (TextView) itemView.findViewById(R.id.tv_pop_edit_head_title);
            author = (TextView) itemView.findViewById(R.id.tv_pop_edit_head_author);
        }
    }
}
