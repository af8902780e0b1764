/*
 * Shows one points-mall item and runs its exchange. initData loads the item named by the mall_id
 * extra into mallItem and fills the views. It shows the address form only for item type "2" and
 * disables the button when status is "3". exchange checks login and, for that item type, a filled
 * address form, then fetches the price and the user's points and asks for confirmation. Confirming
 * runs submitAddress then pay for physical goods, or pay alone otherwise, and a successful pay
 * opens the exchange history and closes this screen.
 */
package com.sina.book.ui.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.IntegralMallSingleBean;
import com.sina.book.engine.entity.net.IntegralPayBean;
import com.sina.book.engine.entity.net.IntegralPayInfoBean;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 积分商品详情与兑换
 */
public class MallDetailActivity extends BaseActivity {

    /**
     * 实物商品，兑换前需填写收货地址
     */
    private static final String MALL_TYPE_GOODS = "2";

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.im_mall_thing)
    ImageView imMallThing;
    @BindView(R.id.tv_mall_name)
    TextView tvMallName;
    @BindView(R.id.tv_mall_discount_price)
    TextView tvMallDiscountPrice;
    @BindView(R.id.tv_mall_price)
    TextView tvMallPrice;
    @BindView(R.id.tv_mall_intro)
    TextView tvMallIntro;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.et_user_addr)
    EditText etUserAddr;
    @BindView(R.id.bt_exchange)
    Button btExchange;
    @BindView(R.id.button_bookstore)
    Button buttonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;

    /**
     * Item id from the start intent; each mall model request on this screen is keyed by it.
     */
    private String mallId;

    /**
     * Null until the item has loaded, and left null when the response has no data; exchange does
     * nothing while it is null.
     */
    private IntegralMallSingleBean.DataBean mallItem;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MallDetailActivity.class);
        intent.putExtra("mall_id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_detail;
    }

    @Override
    public void initViews() {
        mallId = getIntent().getStringExtra("mall_id");
        titlebarTvCenter.setText("商品详情");
        titlebarIvRight.setVisibility(View.GONE);
        titlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        // Retry reruns the whole item load, which first hides the retry layout.
        buttonBookstore.setOnClickListener(v -> initData());
        btExchange.setOnClickListener(v -> exchange());
    }

    @Override
    public void initData() {
        super.initData();
        layoutBookstore.setVisibility(View.GONE);
        showDefaultLoading();
        ModelFactory.getMallModel().getIntegralMallSingle(mallId, new ApiCallback<IntegralMallSingleBean>() {
            @Override
            public void success(Call<IntegralMallSingleBean> call, Response<IntegralMallSingleBean> response) {
                // A response without data returns before any view is filled, so the screen stays
                // blank and the exchange button has no effect.
                mallItem = response.body().getData();
                if (mallItem == null) {
                    return;
                }
                ImageLoader.getInstance().loadImageWithPlaceholder(context, mallItem.getCover(), R.drawable.mall_things, imMallThing);
                tvMallName.setText(mallItem.getName());
                tvMallIntro.setText(mallItem.getIntro());
                tvMallDiscountPrice.setText(mallItem.getDiscountPrice());
                // Example: a discount price of "100" and a price of "100" hide the original price
                // with INVISIBLE, which keeps its space. "80" against "100" shows "100" struck
                // through beside "80".
                if (mallItem.getDiscountPrice().equals(mallItem.getPrice())) {
                    tvMallPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvMallPrice.setVisibility(View.VISIBLE);
                    tvMallPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    tvMallPrice.setText(mallItem.getPrice());
                }
                // The address form is visible only for item type "2", the same test exchange uses
                // to require an address.
                layoutAddress.setVisibility(MALL_TYPE_GOODS.equals(mallItem.getMallType()) ? View.VISIBLE : View.GONE);
                //状态3为已兑完
                if ("3".equals(mallItem.getStatus())) {
                    // Status "3" disables the button and any other status re-enables it, so a
                    // reload always resets both its state and its label.
                    btExchange.setEnabled(false);
                    btExchange.setText("已兑完");
                } else {
                    btExchange.setEnabled(true);
                    btExchange.setText("立即兑换");
                }
            }

            @Override
            public void other(Call<IntegralMallSingleBean> call, Response<IntegralMallSingleBean> response) {
                super.other(call, response);
                // A non-success response shows the server's status message as a toast.
                ToastUtil.showToast(response.body().getStatus().getMsg());
            }

            @Override
            public void mustRun(Call<IntegralMallSingleBean> call) {
                super.mustRun(call);
                // The network-failure lambda below only shows the retry layout.
                dismissLoading();
            }
        }, (call, t) -> layoutBookstore.setVisibility(View.VISIBLE));
    }

    /**
     * 兑换：先取支付参数并确认，实物商品再提交收货地址，最后支付积分
     */
    private void exchange() {
        // Nothing happens without a loaded item, or when BaseApp.checkLoginState(true) reports no
        // login.
        if (mallItem == null || !BaseApp.checkLoginState(true)) {
            return;
        }
        boolean needAddress = MALL_TYPE_GOODS.equals(mallItem.getMallType());
        // For physical goods, all three fields must be non-empty before any request is sent; text
        // made only of spaces counts as filled.
        if (needAddress && (TextUtils.isEmpty(etUserName.getText()) || TextUtils.isEmpty(etUserPhone.getText())
                || TextUtils.isEmpty(etUserAddr.getText()))) {
            ToastUtil.showToast("请填写完整的收货信息");
            return;
        }
        showDefaultLoading();
        ModelFactory.getMallModel().getIntegralPayInfo(mallId, new ApiCallback<IntegralPayInfoBean>() {
            @Override
            public void success(Call<IntegralPayInfoBean> call, Response<IntegralPayInfoBean> response) {
                // payInfo supplies the cost and the current points shown in the confirmation text.
                IntegralPayInfoBean.DataBean payInfo = response.body().getData();
                // The left button confirms and the right one cancels with an empty listener; on
                // this path pay is reached only from the left button.
                DialogManager.createLogoutDialog(context)
                        .setContent("兑换将消耗" + payInfo.getPrice() + "积分，当前积分" + payInfo.getUserIntegal())
                        .setLeftText("确定")
                        .setRightText("取消")
                        .setLeftListener(dialog -> {
                            // needAddress was fixed when exchange started, so only item type "2"
                            // goes through the address step before pay.
                            if (needAddress) {
                                submitAddress();
                            } else {
                                pay();
                            }
                        })
                        .setRightListener(dialog -> {
                        })
                        .show();
            }

            @Override
            public void other(Call<IntegralPayInfoBean> call, Response<IntegralPayInfoBean> response) {
                super.other(call, response);
                ToastUtil.showToast(response.body().getStatus().getMsg());
            }

            @Override
            public void mustRun(Call<IntegralPayInfoBean> call) {
                super.mustRun(call);
                dismissLoading();
            }
        }, (call, t) -> ToastUtil.showToast("网络异常，请稍后重试"));
    }

    /**
     * Sends phone, address and name in that argument order. Only a success response continues to
     * pay, so a rejected or failed address submission stops the exchange.
     */
    private void submitAddress() {
        showDefaultLoading();
        ModelFactory.getUserAddressModel().submitUserAddress(etUserPhone.getText().toString(),
                etUserAddr.getText().toString(), etUserName.getText().toString(), new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        pay();
                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        super.other(call, response);
                        ToastUtil.showToast(response.body().getStatus().getMsg());
                    }

                    @Override
                    public void onFailure(Call<Common> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void mustRun(Call<Common> call) {
                        super.mustRun(call);
                        dismissLoading();
                    }
                });
    }

    /**
     * Spends the points for the item by mallId. On success it shows a toast, opens
     * MallHistoryActivity and finishes this screen, so Back does not return to the item.
     */
    private void pay() {
        showDefaultLoading();
        ModelFactory.getMallModel().getIntegralPay(mallId, new ApiCallback<IntegralPayBean>() {
            @Override
            public void success(Call<IntegralPayBean> call, Response<IntegralPayBean> response) {
                ToastUtil.showToast("兑换成功");
                MallHistoryActivity.start(context);
                finish();
            }

            @Override
            public void other(Call<IntegralPayBean> call, Response<IntegralPayBean> response) {
                super.other(call, response);
                ToastUtil.showToast(response.body().getStatus().getMsg());
            }

            @Override
            public void onFailure(Call<IntegralPayBean> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure during pay only shows a toast; the screen stays open and the
                // user can press exchange again.
                ToastUtil.showToast("网络异常，请稍后重试");
            }

            @Override
            public void mustRun(Call<IntegralPayBean> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }
}
