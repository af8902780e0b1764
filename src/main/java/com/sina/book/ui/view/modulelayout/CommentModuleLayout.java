/*
 * Shows a book's comment digest as a list that scrolls with its parent, with a count header and
 * two entries that open the comment detail screen. Unlike the other modules it extends FrameLayout
 * directly and is driven by bindData. Given null, bindData hides the view; otherwise it stores the
 * data, refreshes the adapter and header, and rebinds both click targets to the given book ID.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.comment.DigestCommentAdapter;
import com.sina.book.engine.entity.net.comment.CommentBoolInfoList;
import com.sina.book.engine.entity.net.comment.CommentDigestBean;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;

import java.util.List;

public class CommentModuleLayout extends FrameLayout {
    private Context context;
    private RecyclerView commentList;
    private DigestCommentAdapter adapter;
    /**
     * Last bound data; the adapter reads the author ID from it, so it stays null until bindData
     * gets non-null data.
     */
    private CommentBoolInfoList commentInfo;
    private TextView headTitle;
    private TextView headNum;
    private TextView headGoButton;
    private TextView footTitle;

    public CommentModuleLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_comment_module, this);
        headTitle = (TextView) view.findViewById(R.id.layout_comment_head_title);
        headNum = (TextView) view.findViewById(R.id.layout_comment_head_num);
        headGoButton = (TextView) view.findViewById(R.id.layout_comment_head_go);
        footTitle = (TextView) view.findViewById(R.id.layout_comment_foot_title);

        commentList = (RecyclerView) view.findViewById(R.id.view_comment_module_rv);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        commentList.setHasFixedSize(true);
        // Nested scrolling and focus are off, so the list does not scroll on its own or take focus
        // and the enclosing view does the scrolling.
        commentList.setNestedScrollingEnabled(false);
        commentList.setFocusable(false);
        adapter = new DigestCommentAdapter(context, new MultiItemTypeSupport<CommentDigestBean>() {
            @Override
            public int getLayoutId(int position) {
                // Only the item at position 3 uses the book comment layout; every other position
                // uses the empty-comment layout.
                if (position == 3)
                    return R.layout.item_comment_book;
                else
                    return R.layout.item_comment_empty;
            }

            @Override
            public int getItemViewType(int position, CommentDigestBean item) {
                return item.getType();
            }
        }) {
            @Override
            public String getCurrentUid() {
                // Returns an empty string until data has been bound.
                return commentInfo != null ? commentInfo.getData().getAuthorId() : "";
            }
        };

        commentList.setAdapter(adapter);
    }

    public void bindData(CommentBoolInfoList data, String bookId){
        if (data == null){
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
        }

        commentInfo = data;
        List<CommentDigestBean> list = data.getData().getList();
        adapter.updateList(true,list);
        // The header shows the total count followed by 条, for example 12条.
        headNum.setText(data.getData().getCount()+"条");

        // The header button opens the detail screen with true and the footer with false; both
        // listeners capture the bookId from the latest bindData call.
        headGoButton.setOnClickListener(v -> {
            BookCommentDetailActivity.start(context,bookId,true);
        });

        footTitle.setOnClickListener(v -> {
            BookCommentDetailActivity.start(context,bookId,false);
        });


    }
}
