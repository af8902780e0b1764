/*
 * Shows the points rules text fetched from the server, coloring every occurrence of each phrase
 * the server lists in the app's main color. initData shows a loading view and requests the rules;
 * the success callback builds a spannable string and sets it on the text view, mustRun closes the
 * loading view, and a failure shows the retry layout. The retry button reruns initData only when
 * the network is available, and the back button logs and closes.
 */
package com.sina.book.ui.activity.user.integral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.IntegralRuleBean;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * descrpt:我的积分-积分规则
 */

public class IntegralRuleActivity extends BaseActivity {

    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;

    public static void start(final Context context) {
        Intent intent = new Intent(context, IntegralRuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_rule;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("");
        titlebarIvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        showDefaultLoading();

        ModelFactory.getUserIntegralModel().getUserRule(new ApiCallback<IntegralRuleBean>() {
            @Override
            public void success(Call<IntegralRuleBean> call, Response<IntegralRuleBean> response) {
                // The rule text itself; the response body is read without a null check.
                String s = response.body().getData();
                SpannableStringBuilder textSpanErr = new SpannableStringBuilder(s);
                if (response.body().getFont() != null) {
                    // highlight every occurrence of each listed phrase
                    for (String str : response.body().getFont()) {
                        // Starting at -1 makes the first search begin at index 0. Each later
                        // search starts one past the previous match's start, so overlapping
                        // matches are colored too: the phrase "aa" in "aaa" matches at 0 and 1.
                        int fromIndex = -1;
                        // An empty phrase is skipped, because indexOf with an empty string matches
                        // at every position and this loop would never end.
                        while (!str.isEmpty() && (fromIndex = s.indexOf(str, fromIndex + 1)) != -1) {
                            // Each match gets its own span, covering the phrase's characters from
                            // start up to the exclusive end.
                            textSpanErr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)),
                                    fromIndex, fromIndex + str.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tvRule.setText(textSpanErr);
            }

            @Override
            public void mustRun(Call<IntegralRuleBean> call) {
                super.mustRun(call);
                dismissLoading();
            }
        }, (call, e) -> {
            // On failure only the retry layout is shown over the screen.
            layoutBookstore.setVisibility(View.VISIBLE);

        });
    }


    @OnClick({R.id.titlebar_iv_left, R.id.button_bookstore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_bookstore:
                // Retry hides the retry layout and reloads only with a network connection;
                // otherwise a toast is shown.
                if (NetworkUtils.isNetworkAvailable(null)) {
                    layoutBookstore.setVisibility(View.GONE);
                    initData();
                } else {
                    ToastUtil.showToast((Activity) context, "");
                }
                break;
            case R.id.titlebar_iv_left:
                // Back button: records the action log stub before closing the screen.
                ActionLogger.getInstance().stubStart();
                finish();
                break;
        }
    }
}
