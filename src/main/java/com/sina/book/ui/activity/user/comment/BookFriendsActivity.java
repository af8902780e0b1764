/*
 * Shows the books saved on the device as a list that can carry a hot-list header row, and marks
 * how many posts each book has gained since it was saved. initComponents reads the local books,
 * then fires two independent requests: one for per-book post counts, one for the hot list. The two
 * requests may finish in either order, so each callback keeps or replaces the header at position 0
 * without dropping the other's rows. The adapter's convert reads the shared commentFriends field
 * to work out each row's count. initData, onRestart and the bookstore button all reload through
 * initComponents.
 */
package com.sina.book.ui.activity.user.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.adapter.comment.BookFriendsHotAdapter;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.base.BaseActivity;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.adapterbean.BaseAdapterBean;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.net.comment.CommentFriends;
import com.sina.book.engine.entity.net.comment.CommentFriendsHot;
import com.sina.book.engine.model.comment.CommentModel;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BookFriendsActivity extends BaseActivity {


    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Raw-typed adapter holding BaseAdapterBean items: type 0 is the hot-list header and type 1 is
     * a Book row.
     */
    RcQuickAdapter adapter;

    /**
     * Last body received by the post-count request, read by convert for every book row. Only
     * success() assigns it, so after a failed request the previous value, or null on first load,
     * stays in place.
     */
    CommentFriends commentFriends;

    /**
     * Starts this screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BookFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_friends;
    }

    @Override
    public void initViews() {
        mTitlebarTvCenter.setText("");
        mTitlebarIvRight.setVisibility(View.INVISIBLE);

        // Default empty-state icon and text. other() can swap in a maintenance icon and message,
        // and initComponents later changes only the layout's visibility, not this content.
        mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_empty));
        mTvEmpty.setText("您还没有关注的书");

        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setAnimation(null);

        // The layout is picked by position, so position 0 always inflates the header layout. The
        // view type comes from the bean's own type. This works only while the type-0 bean sits at
        // index 0, which both request callbacks maintain.
        adapter = new RcQuickAdapter<BaseAdapterBean>(context, new MultiItemTypeSupport<BaseAdapterBean>() {
            @Override
            public int getLayoutId(int position) {
                return position == 0 ? R.layout.head_book_friend_hot : R.layout.item_comment_friends;
            }

            @Override
            public int getItemViewType(int position, BaseAdapterBean baseAdapterBean) {
                return baseAdapterBean.getType();
            }
        }) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, BaseAdapterBean t) {
                // Header row: builds a fresh horizontal RecyclerView setup on every bind and feeds
                // it the hot list from the CommentFriendsHot body.
                if (t.getType() == 0) {
                    RecyclerView rv_book_friend_hot = (RecyclerView) helper.getView(R.id.rv_book_friend_hot);
                    rv_book_friend_hot.setHorizontalScrollBarEnabled(false);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_book_friend_hot.setLayoutManager(manager);

                    CommentFriendsHot commentFriendsHot = (CommentFriendsHot) t.getT();
                    rv_book_friend_hot.setAdapter(new BookFriendsHotAdapter(context, commentFriendsHot.getData().getList()));
                } else {
                    final Book book = (Book) t.getT();
                    ImageLoader.loadFavicon(BookFriendsActivity.this.context, book.getImg(), helper.getImageView(R.id.iv_bookcover));
                    helper.getTextView(R.id.text_title).setText(book.getTitle());
                    helper.getTextView(R.id.tv_book_subtitle).setText(book.getAuthor() + "");
                    // Hides the subtitle for an empty author but keeps its space with INVISIBLE.
                    // Both branches set visibility because recycled views keep the state of their
                    // previous row.
                    if ("".equals(book.getAuthor())) {
                        helper.getTextView(R.id.tv_book_subtitle).setVisibility(View.INVISIBLE);
                    } else {
                        helper.getTextView(R.id.tv_book_subtitle).setVisibility(View.VISIBLE);
                    }

                    // The new-post count is the server count minus the count stored on the local
                    // Book. For example, a server count of 15 against a stored 12 shows "3" with
                    // the red mark. Zero or a negative result hides both views.
                    int commentPostCount = CommentModel.getPostCount(commentFriends, book.getBook_id());
                    int postCount = commentPostCount - book.getPostCount();
                    helper.getTextView(R.id.tv_postcount).setText(postCount + "");
                    if (postCount > 0) {
                        helper.getTextView(R.id.tv_postcount).setVisibility(View.VISIBLE);
                        helper.getImageView(R.id.iv_red_mark).setVisibility(View.VISIBLE);
                    } else {
                        helper.getTextView(R.id.tv_postcount).setVisibility(View.INVISIBLE);
                        helper.getImageView(R.id.iv_red_mark).setVisibility(View.INVISIBLE);
                    }

                    // Tapping a book row opens that book's comment detail, passing false as the
                    // third argument.
                    helper.getItemView().setOnClickListener(v -> {
                        BookCommentDetailActivity.start(BookFriendsActivity.this.context, book.getBook_id(), false);
                    });
                }
            }
        };
        mList.setAdapter(adapter);

        // Paging and pull-to-refresh are both off, so the list changes only when initComponents
        // runs again.
        mList.setLoadingMoreEnabled(false);
        mList.setPullRefreshEnabled(false);
    }


    @Override
    public void initData() {
        super.initData();
        initComponents();
    }

    /**
     * Reloads each time the activity comes back to the foreground, so counts updated on another
     * screen show up here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initComponents();
    }

    @OnClick({R.id.button_bookstore, R.id.titlebar_iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The bookstore button does not navigate; it reruns the full load.
            case R.id.button_bookstore:
                initComponents();
                break;
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
        }
    }

    /**
     * Rebuilds the list: it shows the loading state, then either shows the empty view or sends the
     * two network requests. It must run after initViews, because it uses the adapter and the bound
     * views.
     */
    public void initComponents() {
        showDefaultLoading();
        List<Book> localBook = BookRepository.getLocalBooks();

        final List<BaseAdapterBean> tempList = new ArrayList<>();
        // No local books: it sends no requests, clears every row including any header, and ends
        // the loading state here, because no mustRun will come.
        if (localBook.size() == 0) {
            adapter.clear();
            mEmptyLayout.setVisibility(View.VISIBLE);
            dismissLoading();
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            // Joins the book ids with commas and no trailing separator. For example, ids 12, 34
            // and 56 become "12,34,56".
            StringBuffer buffer = new StringBuffer();
            for (Book book : localBook) {
                if (buffer.length() == 0) {
                    buffer.append(book.getBook_id());
                } else {
                    buffer.append("," + book.getBook_id());
                }

                // The book rows are collected now but added to the adapter only in mustRun, after
                // the count response has been stored.
                tempList.add(new BaseAdapterBean(book, 1));
            }

            // Requests post counts for the joined ids. On failure the book rows still appear
            // through mustRun, using whatever commentFriends already holds.
            ModelFactory.getNetCommentModel().getCommentFriendsList(buffer.toString(), new ApiCallback<CommentFriends>() {
                @Override
                public void success(Call<CommentFriends> call, Response<CommentFriends> response) {
                    commentFriends = response.body();
                }

                @Override
                public void mustRun(Call<CommentFriends> call) {
                    super.mustRun(call);
                    BaseAdapterBean baseAdapterBean = null;
                    // If the hot-list request has already put its header at position 0, this keeps
                    // that bean so clear() does not lose it. The header is then re-added ahead of
                    // the book rows.
                    if (adapter.getItemCount() > 0 && adapter.getItemViewType(0) == 0) {
                        baseAdapterBean = (BaseAdapterBean) adapter.getItem(0);
                    }
                    adapter.clear();

                    if (baseAdapterBean != null) {
                        adapter.add(baseAdapterBean);
                    }
                    adapter.addAll(tempList);

                    adapter.notifyDataSetChanged();
                    BookFriendsActivity.this.dismissLoading();
                }

                @Override
                public void other(Call<CommentFriends> call, Response<CommentFriends> response) {
                    // For status code 100 only, the empty layout is shown with the edit icon and a
                    // maintenance message. The book rows from mustRun can still be present
                    // underneath.
                    if (response.body().getStatus().getCode() == 100) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_edit));
                        mTvEmpty.setText("评论系统正在维护...");
                    }
                }

                @Override
                public void onFailure(Call<CommentFriends> call, Throwable t) {
                    // Routes network failure through the same rebuild as a finished call, so the
                    // loading state is always dismissed.
                    mustRun(call);
                }
            });
            //热门评论
            ModelFactory.getNetCommentModel().getCommentFriendsHotList(new ApiCallback<CommentFriendsHot>() {
                @Override
                public void success(Call<CommentFriendsHot> call, Response<CommentFriendsHot> response) {
                    BaseAdapterBean baseAdapterBean = new BaseAdapterBean(response.body(), 0);
                    // Removes an existing header before inserting the new one at index 0. This
                    // keeps exactly one type-0 row, even when the screen reloads.
                    if (adapter.getItemCount() > 0 && adapter.getItemViewType(0) == 0) {
                        adapter.remove(0);
                    }
                    adapter.add(0, baseAdapterBean);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
