/*
 * Lists the books held in local shelf storage with a round checkbox on each row, and on the "完成"
 * button posts the ticked books as an "add" EBBookListBean over EventBus before closing. start
 * passes the ids of the given books as one comma-joined extra. initData splits that extra into
 * shelfBids and fills the list from BookRepository. Each row asks getCheckStatus for its checkbox
 * state: 2 for an id in shelfBids, 3 for a ticked one, 0 otherwise. Ticking updates selectedBooks
 * and redraws the list, so the statuses are re-read.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.eventbusbean.booklist.EBBookListBean;
import com.sina.book.engine.entity.net.booklist.SingleBookInfo;
import com.sina.book.engine.model.Booklist.BooklistModel;
import com.sina.book.ui.view.CircleCheckBox;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BooklistAddFromShelfActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.image_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.text_bookstore)
    TextView mTextBookstore;
    /**
     * The same list instance is handed to the adapter in initViews, and initData appends to it;
     * replacing the list would detach it from the adapter.
     */
    private List<Book> books = new ArrayList<>();
    private RcQuickAdapter adapter;
    /**
     * Keyed by book id, so ticking a book twice keeps one entry and unticking removes it by the
     * same key.
     */
    private Map<String, SingleBookInfo> selectedBooks = new HashMap<>();
    private List<String> shelfBids = new ArrayList<>();
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;

    /**
     * Builds the id string by hand: books with ids 11 and 12 give "11,12", and an empty list gives
     * an empty string.
     */
    public static void start(Context context, List<SingleBookInfo> shelfBooks) {
        Intent intent = new Intent(context, BooklistAddFromShelfActivity.class);
        StringBuffer bids = new StringBuffer();
        for (int i = 0; i < shelfBooks.size(); i++) {
            if (i == 0) {
                bids.append(shelfBooks.get(i).getBook_id());
            } else {
                bids.append("," + shelfBooks.get(i).getBook_id());
            }
        }
        intent.putExtra("bids", bids.toString());
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_booklist_add_from_shelf;
    }

    @Override
    public void initViews() {

        mTitlebarTvCenter.setText("从书架添加");
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.VISIBLE);
        mTitlebarTvRight.setText("完成");
        mIvEmpty.setVisibility(View.GONE);
        mTvEmpty.setText("书架空空，试试搜索书库吧");

        // The map's values are copied into a new list, so the order follows HashMap iteration, not
        // the order in which books were ticked.
        mTitlebarTvRight.setOnClickListener(v -> {
            EventBus.getDefault().post(new EBBookListBean(new ArrayList<SingleBookInfo>(selectedBooks.values()), "add"));
            finish();
        });

        // The back arrow logs through ActionLogger and closes without posting anything, so ticked
        // books are discarded.
        mTitlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });

        mList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RcQuickAdapter<Book>(context, R.layout.item_booklist_singlebook, books) {
            // suppresses check-change callbacks while the row is being bound
            private boolean binding = true;

            @Override
            protected void convert(BaseRcAdapterHelper helper, Book bean) {
                // Set before setStatus is called below, so the check-change listener ignores the
                // state change made while drawing the row; it is cleared only at the end of
                // convert.
                binding = true;

                helper.getView(R.id.layout_ccb).setVisibility(View.VISIBLE);
                helper.getView(R.id.ccb_choose).setOnClickListener(v -> {
                    ((CircleCheckBox) v).toggle();
                });
                ((CircleCheckBox) helper.getView(R.id.ccb_choose)).setOnCheckChangeListener((checkBox, isChecked) -> {
                    // Only user taps reach here with binding false. Ticking stores the book
                    // converted by BooklistModel.transFromBook; unticking removes the id if it is
                    // present.
                    if (!binding) {
                        if (isChecked)
                            selectedBooks.put(bean.getBid(), BooklistModel.transFromBook(bean));
                        else if (selectedBooks.containsKey(bean.getBid()))
                            selectedBooks.remove(bean.getBid());
                        // The whole list is redrawn so that every visible row re-reads its state
                        // from getCheckStatus.
                        adapter.notifyDataSetChanged();
                    }
                });
                ((CircleCheckBox) helper.getView(R.id.ccb_choose)).setStatus(getCheckStatus(bean.getBid()));
                ImageLoader.getInstance().loadImage(BooklistAddFromShelfActivity.this.context, bean.getImg(), helper.getImageView(R.id.iv_cover));
                helper.getTextView(R.id.tv_title).setText(bean.getTitle());
                helper.getTextView(R.id.tv_subtitle).setText(bean.getAuthor());

                binding = false;
            }
        };
        mList.setAdapter(adapter);
        mList.setLoadingMoreEnabled(false);
        mList.setPullRefreshEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        try {
            // If the extras or the "bids" string are missing, the exception is swallowed and
            // shelfBids stays the empty list set at construction. Arrays.asList gives a fixed-size
            // list, which is only read afterwards.
            shelfBids = Arrays.asList(getIntent().getExtras().getString("bids").split(","));
        } catch (Exception e) {
        }
        List<Book> localBooks = BookRepository.getLocalBooks();
        // With no local books, the list stays empty and the empty layout is shown instead.
        if (localBooks != null && localBooks.size() > 0) {
            books.addAll(localBooks);
            adapter.notifyDataSetChanged();
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shelfBids test comes first, so an id that is both in shelfBids and ticked still reports
     * 2.
     */
    public synchronized int getCheckStatus(String bid) {
        if (shelfBids.contains(bid)) {
            return 2;
        } else if (selectedBooks.containsKey(bid)) {
            return 3;
        }
        return 0;
    }
}
