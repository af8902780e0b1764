/*
 * Shows either a VIP page or an ordinary level page, chosen by the isVip argument. Both show
 * progress toward the next level plus lists of privileges, ways to gain levels and VIP
 * descriptions. initViews sets up three lists and the variant's layout. loadData runs on every
 * resume, on each login change and from the retry button; it fetches the variant's data and passes
 * it to showData, or swaps in the network-error layout. showData fills the views, and
 * setMoreVisible toggles the expand row for the privilege list.
 */
package com.sina.book.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.VipExplainAdpater;
import com.sina.book.adapter.gridrecyclerview.FullyLinearLayoutManager;
import com.sina.book.adapter.gridrecyclerview.LevelAdapter;
import com.sina.book.base.BaseFragment;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.user.UserException;
import com.sina.book.engine.entity.user.UserVip;
import com.sina.book.ui.activity.bookstore.TaskActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LevelFragment extends BaseFragment {

    @BindView(R.id.layout_net)
    RelativeLayout layoutNet;
    @BindView(R.id.buttonNet)
    Button buttonNet;
    @BindView(R.id.sv_level)
    ScrollView svLevel;
    @BindView(R.id.layout_notvip)
    LinearLayout layoutNotvip;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_notvip_money)
    TextView tvNotvipMoney;
    @BindView(R.id.tv_notvip_progressbar)
    TextView tvNotvipProgressbar;
    @BindView(R.id.progressbar_notvip)
    ProgressBar progressbarNotvip;
    @BindView(R.id.bt_level_task)
    Button btLevelTask;
    @BindView(R.id.rv_level_head)
    RecyclerView rvLevelHead;
    @BindView(R.id.bt_vip_no)
    Button btVipNo;
    @BindView(R.id.layout_vip)
    LinearLayout layoutVip;
    @BindView(R.id.tv_vip_progressbar)
    TextView tvVipProgressbar;
    @BindView(R.id.progressbar_vip)
    ProgressBar progressbarVip;
    @BindView(R.id.rv_vip_text)
    RecyclerView rvVipText;
    @BindView(R.id.im_level)
    ImageView imLevel;

    @BindView(R.id.rv_level_obtain)
    RecyclerView rvLevelObtain;
    @BindView(R.id.layout_more)
    LinearLayout layoutMore;
    @BindView(R.id.layout_foot)
    LinearLayout layoutLevelFoot;
    @BindView(R.id.layout_nomore)
    LinearLayout layoutNomore;

    /**
     * Fixed per instance by the newInstance argument; it decides which request loadData makes and
     * how showData casts its input.
     */
    private boolean isVip = false;
    private LevelAdapter levelHeadAdapter;
    private VipExplainAdpater vipExplainAdapter;
    private LevelAdapter levelObtainAdapter;
    private int pageIndex = 1;

    public static LevelFragment newInstance(boolean isVip) {
        Bundle args = new Bundle();
        args.putBoolean("isVip", isVip);
        LevelFragment fragment = new LevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_level;
    }

    @Override
    public void initViews(View v) {
        // getArguments must be non-null, which newInstance guarantees by always setting a Bundle.
        isVip = getArguments().getBoolean("isVip");

        //头部特权
        rvLevelHead.setNestedScrollingEnabled(false);
        // With nested scrolling off, the outer ScrollView handles scrolling for this list and the
        // two below.
        rvLevelHead.setLayoutManager(new FullyLinearLayoutManager(context));
        rvLevelHead.setHasFixedSize(true);
        levelHeadAdapter = new LevelAdapter();
        rvLevelHead.setAdapter(levelHeadAdapter);
        //获得方式
        rvLevelObtain.setNestedScrollingEnabled(false);
        rvLevelObtain.setLayoutManager(new FullyLinearLayoutManager(context));
        levelObtainAdapter = new LevelAdapter();
        rvLevelObtain.setHasFixedSize(true);
        rvLevelObtain.setAdapter(levelObtainAdapter);
        //VIP说明
        rvVipText.setNestedScrollingEnabled(false);
        rvVipText.setLayoutManager(new FullyLinearLayoutManager(context));
        vipExplainAdapter = new VipExplainAdpater();
        rvVipText.setHasFixedSize(true);
        rvVipText.setAdapter(vipExplainAdapter);

        // Only the VIP variant renames the current action for the action logger; the ordinary
        // variant leaves its key and title as they are.
        if (isVip) {
            layoutVip.setVisibility(View.VISIBLE);
            layoutNotvip.setVisibility(View.GONE);
            imLevel.setImageResource(R.drawable.icon_vip_head);
            getActionLogger().getCurrentAction().setKey("viplevel");
            getActionLogger().getCurrentAction().setTitle("vip等级");
        } else {
            layoutVip.setVisibility(View.GONE);
            layoutNotvip.setVisibility(View.VISIBLE);
            imLevel.setImageResource(R.drawable.icon_level_head);
        }

        btVipNo.setOnClickListener(v1 -> PayActivity.start(context));
        // Expanding lifts the item limit on the privilege list and swaps the more row for the
        // no-more row, until the next ordinary load restores both.
        layoutMore.setOnClickListener(v1 -> {
            levelHeadAdapter.setLimitItems(false);
            setMoreVisible(false);
        });

        btLevelTask.setOnClickListener(v2 -> TaskActivity.start(context));
        // Retry from the network-error layout repeats the same request that onResume makes.
        buttonNet.setOnClickListener(v1 -> loadData());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, not only on first creation.
        loadData();
    }

    public void loadData() {

        // A new dialog is made per call and shown only when the fragment is the visible page, so
        // background loads show no dialog.
        final LoadingDialog progress = new LoadingDialog(context);
        if (getUserVisibleHint()) {
            progress.showMessage(getResources().getString(R.string.loading));
        }
        if (isVip) {
            ModelFactory.getUserVip().getUserVipData(new ApiCallback<UserVip>() {
                @Override
                public void mustRun(Call<UserVip> call) {
                    // Cancels the dialog only if it is still showing and the activity is not
                    // finishing.
                    if (progress.isShowing() && !getActivity().isFinishing()) {
                        progress.cancel();
                    }
                }

                @Override
                public void success(Call<UserVip> call, Response<UserVip> response) {
                    // Success shows the scroll content and fills it; the failure handler passed
                    // after this callback shows the network-error layout instead.
                    showContent(true);
                    showData(response.body());
                }
            }, (call, t) -> showContent(false));
        } else {
            ModelFactory.getUserException().getUserExceptionData(new ApiCallback<UserException>() {
                @Override
                public void mustRun(Call<UserException> call) {
                    if (progress.isShowing() && !getActivity().isFinishing()) {
                        progress.cancel();
                    }
                }

                @Override
                public void success(Call<UserException> call, Response<UserException> response) {
                    showContent(true);
                    showData(response.body());

                }
            }, (call, t) -> showContent(false));
        }
    }

    public void showData(Common common) {
        if (isVip) {

            // The cast relies on loadData passing a UserVip response whenever isVip is true.
            UserVip.DataBean data = ((UserVip) common).getData();
            layoutLevelFoot.setVisibility(View.GONE);//隐藏
            // An active card needs a non-null card and name and an end time later than the
            // server-supplied current time; these times are numeric strings that must parse as
            // longs.
            if (data.getVipCard() != null && data.getVipCard().getName() != null && Long.parseLong(data.getVipCard().getEndTime()) > Long.parseLong(data.getVipCard().getTime())) {
                imLevel.setImageResource(R.drawable.icon_vip_welfare_head);
                tvLevel.setText(data.getVipCard().getName());
                btVipNo.setVisibility(View.GONE);
                tvVipProgressbar.setVisibility(View.VISIBLE);
                progressbarVip.setVisibility(View.VISIBLE);
                Long startTime = Long.parseLong(data.getVipCard().getStartTime());
                Long endTime = Long.parseLong(data.getVipCard().getEndTime());
                Long now = Long.parseLong(data.getVipCard().getTime());
                // The times are multiplied by 1000 before formatting the remaining span from now
                // to the end.
                tvVipProgressbar.setText("剩余" + TimeUtils.formatDuration(now * 1000, endTime * 1000));
                // Remaining share of the card period: start 1000, end 2000 and now 1500 give 500 *
                // 100 / 1000 = 50. This is long division, so equal start and end times throw
                // ArithmeticException.
                progressbarVip.setProgress((int) ((endTime - now) * 100 / (endTime - startTime)));

                PrefsManager.getInstance().putString("USER_VIP_CARD_NAME", data.getVipCard().getName());
                // Saves the card name and the end time plus one in preferences; nothing in this
                // class reads them back.
                PrefsManager.getInstance().putLong("USER_VIP_CARD_END_TIME", Long.parseLong(data.getVipCard().getEndTime()) + 1);
            } else if (data.getLevel().equals("0")) {
                imLevel.setImageResource(R.drawable.icon_vip0_head);
                tvLevel.setText("您还未开通VIP");
                btVipNo.setVisibility(View.VISIBLE);
                tvVipProgressbar.setVisibility(View.GONE);
                progressbarVip.setVisibility(View.GONE);
            } else {
                tvLevel.setText("VIP." + data.getLevel());
                imLevel.setImageResource(R.drawable.icon_vip_head);
                btVipNo.setVisibility(View.GONE);
                tvVipProgressbar.setVisibility(View.VISIBLE);
                progressbarVip.setVisibility(View.VISIBLE);

                String excpeitonData = data.getExcpeitonData();
                String nextExcpetionData = data.getNextExcpetionData();
                tvVipProgressbar.setText(excpeitonData + "元/" + nextExcpetionData + "元");
                // Progress is the current amount over the next threshold as a percentage; for
                // example, "30" over "100" gives 30.
                progressbarVip.setProgress((int) (100 * Double.parseDouble(excpeitonData) / Double.parseDouble(nextExcpetionData)));

            }

            List<Object> list = new ArrayList<>();
            list.addAll(data.getLevelData());
            // VIP privilege lists are never limited, so the more row is hidden below via
            // setMoreVisible(false).
            levelHeadAdapter.setItems(list, false);//vip不限


            vipExplainAdapter.setItems(data.getVipDesc());
            setMoreVisible(false);

        } else {
            // The cast relies on a UserException response in this variant; the VIP explain list is
            // hidden here.
            UserException.DataBean data = ((UserException) common).getData();
            rvVipText.setVisibility(View.GONE);
            String nextLevel = data.getNextLevel();
            String nextVoucherData = data.getNextVoucherData();

            tvLevel.setText("LV." + data.getLevel());

            // A parse failure is swallowed; the text is already set by then, and the bar keeps its
            // previous value.
            try {
                String excpeitonData = data.getExcpeitonData();
                String nextExcpetionData = data.getNextExcpetionData();
                tvNotvipProgressbar.setText(excpeitonData + "/" + nextExcpetionData);
                progressbarNotvip.setProgress((int) (100 * Double.parseDouble(excpeitonData) / Double.parseDouble(nextExcpetionData)));
            } catch (Exception e) {

            }

            // When the next level equals the current one, the reward line is hidden with
            // INVISIBLE, which keeps its layout space.
            if (data.getLevel().equals(nextLevel)) {
                tvNotvipMoney.setVisibility(View.INVISIBLE);
            } else {
                tvNotvipMoney.setVisibility(View.VISIBLE);
                tvNotvipMoney.setText(nextLevel + "级将获得" + nextVoucherData + "代金券奖励");
            }

            List<Object> list = new ArrayList<>();
            list.addAll(data.getLevelData());
            // true limits the privilege list to a few items until the more row is tapped; each
            // load resets the limit and shows the more row again.
            levelHeadAdapter.setItems(list, true);//普通等级默认只显示几个item

            List<Object> list1 = new ArrayList<>();
            list1.addAll(data.getActData());
            levelObtainAdapter.setItems(list1, false);

            setMoreVisible(true);

        }
    }

    public void setMoreVisible(boolean isMore) {
        // The more and no-more rows are always opposite, so exactly one of them is visible.
        layoutMore.setVisibility(isMore ? View.VISIBLE : View.GONE);
        layoutNomore.setVisibility(isMore ? View.GONE : View.VISIBLE);

    }

    private void showContent(boolean state) {
        // Shows either the content scroll view or the network-error layout, never both.
        layoutNet.setVisibility(state ? View.GONE : View.VISIBLE);
        svLevel.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginStateChanged() {
        // A login change reloads the data; the VIP or ordinary variant stays as set by the
        // argument.
        loadData();
    }
}
