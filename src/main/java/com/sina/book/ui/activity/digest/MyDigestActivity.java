/*
 * Shows a list of digests fetched with getDigestList in a list that supports pull-to-refresh and
 * load-more, and lets the user open, like, comment on, edit or delete each one. initComponents
 * resets paging and fetches the first page, replacing both digestList and the adapter contents.
 * loadMoreDigests advances pageNum and appends the next page, sending the lastEid cursor from the
 * previous response. The paging state (pageNum, lastEid, noMoreData) is meaningful only after a
 * first-page load, which initData, onRestart, pull-to-refresh, the retry button and a successful
 * delete all trigger.
 */
package com.sina.book.ui.activity.digest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.digest.DigestListBean;
import com.sina.book.engine.model.DigestModel;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyDigestActivity extends BaseActivity {

    @BindView(R.id.titlebar_tv_center)      TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)       ImageView titlebarIvRight;
    @BindView(R.id.list)                    XRecyclerView recyclerView;
    @BindView(R.id.empty_layout)            LinearLayout emptyLayout;
    @BindView(R.id.layout_bookstore)        RelativeLayout layoutBookstore;
    @BindView(R.id.layout_parent)           LinearLayout layoutParent;
    @BindView(R.id.iv_empty)                ImageView ivEmpty;
    @BindView(R.id.tv_empty)                TextView tvEmpty;
    @BindView(R.id.titlebar_layout_parent)  LinearLayout titlebarLayoutParent;

    /**
     * Mirrors the adapter contents. Both are cleared and refilled together on a first-page load
     * and both are appended to on load-more, so they hold the same items in the same order.
     */
    List<DigestListBean.DataBean> digestList = new ArrayList<>();
    RcQuickAdapter<DigestListBean.DataBean> adapter;

    /**
     * One-based page index. initComponents resets it to 1, and loadMoreDigests increments it
     * before each request, so the first load-more asks for page 2.
     */
    private int pageNum = 1;
    /**
     * Cursor taken from last_eid in the previous response and sent back with the next page
     * request. It is reset on each first-page load.
     */
    private String lastEid = "";
    /**
     * Set to true when a response's is_next_page is "0", or when a load-more returns null data or
     * a non-success response. After each load-more it is passed to setNoMore, so the list stops
     * requesting further pages.
     */
    private boolean noMoreData = false;


    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyDigestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digest_chose;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("");
        titlebarIvRight.setVisibility(View.INVISIBLE);
        // convert runs each time a row is bound, so the listeners set below are replaced on every
        // bind and always capture the item currently shown in that row.
        adapter = new RcQuickAdapter<DigestListBean.DataBean>(context, R.layout.item_digest) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, DigestListBean.DataBean item) {
                ImageLoader.getInstance().loadImageWithPlaceholder(MyDigestActivity.this.context, item.getCover(),
                        R.drawable.icon_digest_fail, helper.getImageView(R.id.im_digest_item));
                EllipsizingTextView titleView = (EllipsizingTextView) helper.getView(R.id.tv_digest_title);
                titleView.setMaxLines(2);
                titleView.setText(item.getTitle());
                // The avatar and name views are always hidden and the time view is forced visible
                // on each bind, so recycled rows never keep another state.
                helper.getImageView(R.id.im_digest_user).setVisibility(View.GONE);
                helper.getTextView(R.id.tv_digest_user_name).setVisibility(View.GONE);
                helper.getTextView(R.id.tv_digest_user_time).setVisibility(View.VISIBLE);
                // createTime is parsed as a decimal count of seconds and multiplied by 1000 to
                // give milliseconds. For example, "1500000000" becomes 1500000000000 ms before
                // formatting. Long.parseLong throws NumberFormatException for a null or
                // non-numeric value.
                helper.getTextView(R.id.tv_digest_user_time).setText(TimeUtils.formatTime(Long.parseLong(item.getCreateTime())*1000,"yyyy-MM-dd  HH:mm:ss"));
                helper.getTextView(R.id.tv_reply).setText(item.getCommentCount()+"");
                helper.getTextView(R.id.tv_mark).setText(item.getFavCount()+"");
                // The like icon is chosen by drawable level. is_zan is 1 when liked and 2 after an
                // unlike, as the toggle below sets it.
                helper.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());

                // A checked value of "2" shows the state label. The same test blocks the reply and
                // like actions below.
                if("2".equals(item.getChecked())){
                    helper.getTextView(R.id.tv_digest_state).setVisibility(View.VISIBLE);
                }else{
                    helper.getTextView(R.id.tv_digest_state).setVisibility(View.GONE);
                }

                // A reply tap shows a toast for checked "2". Otherwise it opens the comment detail
                // for this digest id, passing true as the flag.
                helper.getView(R.id.layout_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("2".equals(item.getChecked())){
                            ToastUtil.showToast("");
                        }else{
                            BookCommentDetailActivity.startAlternate(MyDigestActivity.this.context, item.getId(), true);
                        }
                    }
                });

                helper.getView(R.id.layout_mark).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("2".equals(item.getChecked())){
                            ToastUtil.showToast("");
                        }else {
                            // The like is updated optimistically. An is_zan of 1 flips to 2 and
                            // decrements favCount; any other value becomes 1 and increments it.
                            // For example, favCount 5 with is_zan 1 becomes 4 with is_zan 2. The
                            // row views are refreshed before the server call, and that call's
                            // result is not checked here.
                            boolean isZan = item.getIs_zan() == 1;
                            // 更新操作
                            item.setFavCount(isZan ? item.getFavCount()-1 : item.getFavCount()+1);
                            item.setIs_zan(isZan ? 2 : 1);
                            helper.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());
                            helper.getTextView(R.id.tv_mark).setText(item.getFavCount()+"");

                            // Sends the new is_zan state, passing the digest id in both id
                            // positions.
                            ModelFactory.getCommentActionModel().actionZan(item.getId(),item.getId(),"3",item.getIs_zan()+"",3);

                        }
                    }
                });

                // 点击响应
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap shows a toast when DigestModel.isDownBook reports true.
                        // Otherwise checkLoginState(true) must pass before the edit screen opens
                        // for this id.
                        if(DigestModel.isDownBook(item)){
                            ToastUtil.showToast("");
                        }else{
                            if (BaseApp.checkLoginState(true)) {
                                CreatDigestActivity.startEdit(MyDigestActivity.this.context,item.getId());
                            }
                        }
                    }
                });

                helper.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press shows a confirmation dialog with the title. The left button
                        // only dismisses it; the right button dismisses it if still showing and
                        // then deletes the digest. Returning true consumes the long press, so the
                        // row's click listener does not also fire.
                        DialogManager.createLogoutDialog(MyDigestActivity.this.context)
                                .setContent(item.getTitle())
                                .setRightText("", ContextCompat.getColor(MyDigestActivity.this.context,R.color.color_999999))
                                .setLeftText("", ContextCompat.getColor(MyDigestActivity.this.context,R.color.color_main))
                                .setLeftListener(Dialog::dismiss)
                                .setRightListener((dialog)-> {
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    deleteDigest(item);
                                }).show();
                        return true;
                    }

                });
            }
        };
        // Pull-to-refresh reloads page 1 through initComponents, and reaching the end appends the
        // next page through loadMoreDigests.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initComponents();
            }

            @Override
            public void onLoadMore() {
                loadMoreDigests();
            }
        });
        // Sets the image and text shown whenever emptyLayout is made visible.
        ImageLoader.getInstance().loadResourceImage(context,R.drawable.icon_digest_empty,ivEmpty);
        tvEmpty.setText("您还没有书摘~");
    }

    @Override
    public void initData() {
        super.initData();
        // First load when the screen is created.
        initComponents();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 each time the activity comes back from being stopped, for example after
        // the edit or comment screens, so edits and counts made there appear.
        initComponents();
    }

    /**
     * Resets the page and cursor, then loads page 1 and replaces the whole list. The trailing
     * (call, error) handler shows layoutBookstore, whose button_bookstore calls this method again.
     */
    private void initComponents() {

        pageNum = 1;
        lastEid = "";
        showDefaultLoading();

        ModelFactory.getDigestModel().getDigestList("2", pageNum, lastEid, null, new ApiCallback<DigestListBean>() {
            @Override
            public void success(Call<DigestListBean> call, Response<DigestListBean> response) {
                layoutBookstore.setVisibility(View.GONE);
                // Null or empty data clears both lists and shows the empty layout instead of the
                // list.
                if (response.body().getData() == null || response.body().getData().size() == 0) {
                    adapter.clear();
                    digestList.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    // Clearing before addAll means a refresh never duplicates rows. The cursor and
                    // next-page flag are saved from this response for the following load-more.
                    adapter.clear();
                    digestList.clear();
                    lastEid = response.body().getLast_eid();
                    noMoreData = "0".equals(response.body().getIs_next_page());
                    digestList.addAll(response.body().getData());
                    adapter.addAll(digestList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void other(Call<DigestListBean> call, Response<DigestListBean> response) {
                super.other(call, response);
                // A non-success response shows the empty layout over any rows already present.
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void mustRun(Call<DigestListBean> call) {
                super.mustRun(call);
                // Stops both the loading dialog and the pull-refresh animation once the request
                // ends.
                dismissLoading();
                recyclerView.refreshComplete();
            }
        }, (call, error) -> layoutBookstore.setVisibility(View.VISIBLE));
    }

    /**
     * Requests the page after the current one with the saved lastEid. New items are appended to
     * both digestList and the adapter. The trailing error handler does nothing.
     */
    private void loadMoreDigests() {
        pageNum++;
        ModelFactory.getDigestModel().getDigestList("2", pageNum, lastEid, null, new ApiCallback<DigestListBean>() {
            @Override
            public void success(Call<DigestListBean> call, Response<DigestListBean> response) {
                layoutBookstore.setVisibility(View.GONE);
                // Null data is treated as the end of the list. An empty non-null list appends
                // nothing, and noMoreData then follows is_next_page.
                if (response.body().getData() == null) {
                    noMoreData = true;
                } else {
                    lastEid = response.body().getLast_eid();
                    noMoreData = "0".equals(response.body().getIs_next_page());
                    digestList.addAll(response.body().getData());
                    adapter.addAll(response.body().getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void other(Call<DigestListBean> call, Response<DigestListBean> response) {
                super.other(call, response);
                noMoreData = true;
            }

            @Override
            public void mustRun(Call<DigestListBean> call) {
                super.mustRun(call);
                dismissLoading();
                recyclerView.loadMoreComplete();
                // Applied after every load-more, so a true noMoreData stops further load-more
                // callbacks.
                recyclerView.setNoMore(noMoreData);
            }
        }, (call, error) -> {});
    }

    /**
     * Deletes by id behind a loading dialog. On success it reloads page 1, so the removed row
     * disappears and paging restarts from the first page.
     */
    private void deleteDigest(DigestListBean.DataBean item) {
        showLoading("");
        ModelFactory.getDigestModel().delDigest(item.getId(), new ApiCallback<Common>() {
            @Override
            public void success(Call<Common> call, Response<Common> response) {
                dismissLoading();
                initComponents();
            }

            @Override
            public void mustRun(Call<Common> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });

    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_iv_right, R.id.button_bookstore})
    public void onViewClicked(View view) {
        // Back logs stubStart and then closes the screen, and button_bookstore retries the
        // first-page load. titlebar_iv_right is bound to this method but has no case here, so its
        // clicks fall through.
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.button_bookstore:
                initComponents();
                break;
        }
    }
}
