/*
 * Shows a full-screen purchase sheet for a reader chapter that switches between a single-chapter
 * view (state 1) and a batch view (state 2), while subclasses decide what cancelling, buying and
 * auto-buy actually do through abstract callbacks. The constructor inflates and wires the views;
 * setData then stores the single-chapter and batch price responses and calls setStep. setStep
 * fills the labels, the discount and voucher text, and the canPay and balanceDiscount fields from
 * whichever response matches the state. Tapping the mode row or a batch option calls
 * loadBatchData, which fetches batch prices and re-enters setStep(2) on success. After
 * dismissPopup nulls the popup, setStep and late network callbacks do nothing.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.net.ChapterBatchBug;
import com.sina.book.engine.entity.net.ChapterSinglePrice;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.display.theme.OrientationHelper;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ReadBuyPopup {
    ImageView ivCancel;
    TextView tvLimitSave;
    RelativeLayout layoutWrapRec;
    LinearLayout layoutItemSingle;
    TextView tvItemSingle;
    TextView tvItemSingleExplain;
    Animation rotateAnim;
    boolean isCharged;
    PopupWindow popup;
    RcQuickAdapter adapter;
    ChapterSinglePrice singlePrice;
    ChapterBatchBug batchBug;
    LinearLayout layoutLoading;
    ImageView ivLoadingAnim;
    LinearLayout layoutBuy;
    TextView tvTitle;
    TextView tvPrice;
    TextView tvCanUsePrice;
    LinearLayout layoutAutoBuy;
    LinearLayout layoutAdverb;
    CheckBox checkAutoBuy;
    TextView tvSave;
    TextView tvAdverbDiscount;
    TextView tvVoucherSave;
    TextView tvBuyPrice;
    TextView btBuy;
    RecyclerView recyclerView;
    ImageView ivAdverbDiscount;
    private int state = 1;//1是单章  2是批量
    /**
     * The instance handed to every abstract callback, so subclasses receive this popup as their
     * first argument.
     */
    ReadBuyPopup self = this;
    /**
     * Backing list shared with the batch adapter; setStep refills it in place so
     * notifyDataSetChanged rebinds the new options.
     */
    private List<ChapterBatchBug.BathTipBean> bathTips = new ArrayList<>();
    /**
     * Recomputed by setStep from the active response's can_pay flag and forwarded to every buy
     * callback.
     */
    boolean canPay = false;
    /**
     * True only when the batch can_pay flag is "2"; single mode leaves it at its last batch value.
     */
    boolean batchPayable = false;
    /**
     * True while a batch request is in flight; item binding then disables taps and highlights
     * selectedStep instead of the server's show_step.
     */
    boolean loadingBatch = false;
    /**
     * The step passed to the latest loadBatchData call, used only for highlighting while that
     * request runs.
     */
    String selectedStep = "";
    /**
     * Starts at "0" and is overwritten by each setStep from the active price tip, then passed to
     * onVoucherBuy or onBuyClick.
     */
    String balanceDiscount = "0";
    private String chapterTitle = "";
    private String bookId = "";
    private String chapterId = "";

    /**
     * The context must be an Activity: it is cast for inflation here and again for a toast in the
     * mode-row handler, so any other context throws ClassCastException.
     */
    public ReadBuyPopup(Context context, RelativeLayout parentLyt) {
        initViews(context, parentLyt);
    }

    private void initViews(Context context, RelativeLayout parentLyt) {
        // parentLyt only supplies layout params; attachToRoot is false because the view is owned
        // by the PopupWindow.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_read_buy, parentLyt, false);
        popup = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT
                , ActionBar.LayoutParams.MATCH_PARENT);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.bottom_popupwindow);
        layoutBuy = (LinearLayout) view.findViewById(R.id.layout_buy);
        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the background view.
        layoutBuy.setOnClickListener(view1 -> {
        });

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvCanUsePrice = (TextView) view.findViewById(R.id.tv_canUse_price);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        ivAdverbDiscount = (ImageView) view.findViewById(R.id.iv_adverb_discount);
        tvVoucherSave = (TextView) view.findViewById(R.id.tv_voucher_save);
        tvAdverbDiscount = (TextView) view.findViewById(R.id.tv_adverb_discount);
        tvAdverbDiscount.setText(Html.fromHtml(""));
        tvBuyPrice = (TextView) view.findViewById(R.id.tv_buy_price);
        layoutAutoBuy = (LinearLayout) view.findViewById(R.id.layout_auto_buy);
        checkAutoBuy = (CheckBox) view.findViewById(R.id.layout_check_auto);

        layoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
        ivLoadingAnim = (ImageView) view.findViewById(R.id.iv_loading_anim);

        tvLimitSave = (TextView) view.findViewById(R.id.tv_limit_discounts_save);
        layoutWrapRec = (RelativeLayout) view.findViewById(R.id.layout_wrap_rec);
        layoutItemSingle = (LinearLayout) view.findViewById(R.id.layout_item_single);
        tvItemSingle = (TextView) view.findViewById(R.id.tv_item_single);
        tvItemSingleExplain = (TextView) view.findViewById(R.id.tv_item_single_explain);

        btBuy = (TextView) view.findViewById(R.id.bt_buy);
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        // Same reason as the panel: the background swallows taps, so touching outside the panel
        // neither dismisses nor passes through.
        view.findViewById(R.id.layout_bg).setOnClickListener(view12 -> {
        });
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(view1 -> onCancel());
        // Unchecking is always allowed; checking is refused with a toast when the login type code
        // is "1", so auto-buy cannot be turned on for that login type.
        layoutAutoBuy.setOnClickListener(view1 -> {
            if (checkAutoBuy.isChecked()) {
                checkAutoBuy.setChecked(false);
            } else {
                if ("1".equals(BaseApp.getLoginTypeCode())) {
                    ToastUtil.showToast("");
                    checkAutoBuy.setChecked(false);
                } else {
                    checkAutoBuy.setChecked(true);
                }
            }

        });
        // The checkbox itself ignores taps so its state changes only through the row handler
        // above.
        checkAutoBuy.setClickable(false);
        btBuy.setOnClickListener(view1 -> {

            // onBuyResult runs first on every tap, before the mode-specific logging and buy
            // callback.
            onBuyResult(checkAutoBuy.isChecked(), canPay);
            if (state == 1) {//如果是单章
                // Single-mode logging is skipped when singlePrice is null, but onVoucherBuy is
                // still called with the current canPay.
                if (null != singlePrice) {
                    ActionLogger.getInstance().trackCountedEventWithParams("readerBachbuy", "", new String[]{"", "", "", "", "", ""}
                            , new String[]{bookId, (checkAutoBuy.isChecked() ? 1 : 0) + "", chapterId, btBuy.getText() + "", singlePrice.getPrice_tip().getBalance(), singlePrice.getPrice_tip().getVoucher_balance()});
                }

                onVoucherBuy(self, chapterId, canPay, balanceDiscount);

            } else {//如果是批量购买
                // Batch mode reads batchBug without a null check; state stays 2 only after setStep
                // found batchBug non-null, since setStep(2) falls back to setStep(1) otherwise.
                ActionLogger.getInstance().trackCountedEventWithParams("readerBachbuy", "", new String[]{"", "", "", "", "", "", "", ""}
                        , new String[]{bookId, (checkAutoBuy.isChecked() ? 1 : 0) + "", chapterId, batchBug.getPrice_tip().getShow_step(), batchBug.getPrice_tip().getDiscount(),
                                btBuy.getText() + "", batchBug.getPrice_tip().getBalance(), batchBug.getPrice_tip().getVoucher_balance()});
                onBuyClick(self, chapterId, batchBug.getPrice_tip().getShow_step(), batchBug.getPrice_tip().getDow_step(), canPay, batchPayable, balanceDiscount);
            }
        });

        //批量
        recyclerView = (RecyclerView) view.findViewById(R.id.rec);
        // Span count is the screen direction plus one: with ActivityInfo's portrait value 1 the
        // grid has 2 columns, with landscape value 0 it has 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, OrientationHelper.getScreenDirection() + 1));
        adapter = new RcQuickAdapter<ChapterBatchBug.BathTipBean>(context, R.layout.item_adverb_buy, bathTips) {

            @Override
            protected void convert(BaseRcAdapterHelper helper, ChapterBatchBug.BathTipBean bathTipBean) {
                if (batchBug != null) {
                    if (loadingBatch) {
                        helper.getView(R.id.layout).setSelected(selectedStep.equals(bathTipBean.getChapter_step()));
                    } else {
                        helper.getView(R.id.layout).setSelected(batchBug.getPrice_tip().getShow_step().equals(bathTipBean.getChapter_step()));

                    }
                    helper.getTextView(R.id.tv_item_adverb_title).setText(bathTipBean.getTitle());
                    helper.getTextView(R.id.tv_item_adverb_discount).setText(bathTipBean.getDiscount_desc());
                    helper.getTextView(R.id.tv_item_adverb_discount).setVisibility(!"".equals(bathTipBean.getDiscount_desc()) && !"".equals(bathTipBean.getDiscount_desc()) ? View.VISIBLE : View.INVISIBLE);
                    helper.getImageView(R.id.iv_discount).setVisibility(!"".equals(bathTipBean.getDiscount_desc()) && !"".equals(bathTipBean.getDiscount_desc()) ? View.VISIBLE : View.INVISIBLE);

                    // Tapping an option reloads batch prices for that step rather than selecting
                    // locally; the selection updates only when the response arrives.
                    helper.getItemView().setOnClickListener(v ->
                            loadBatchData(bathTipBean.getChapter_step())
                    );
                    // Items are rebound with notifyDataSetChanged when loading starts and ends,
                    // which toggles their clickability here.
                    helper.getItemView().setClickable(!loadingBatch);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        layoutAdverb = (LinearLayout) view.findViewById(R.id.layout_adverb);
        // Toggles between modes. The first switch to batch fetches data with an empty step; later
        // switches reuse the stored batchBug until setData replaces it.
        layoutAdverb.setOnClickListener(view1 -> {
            if (singlePrice != null) {
                if (state == 1) {
                    //这里首次要加载数据，以后就不需要重新加载数据了，数据应该有popup存储
                    if (batchBug == null) {
                        loadBatchData("");
                    } else {
                        setStep(2);
                    }
                } else {
                    setStep(1);
                }

            } else {
                // Without single-chapter prices neither mode can be shown, so the sheet is
                // cancelled after a toast.
                ToastUtil.showToast((Activity) context, "");
                onCancel();
            }

        });

    }

    //加载了批量购买信息
    private void loadBatchData(String s) {
        // Loading state is set before the adapter refresh so rebound items become unclickable and
        // highlight the requested step.
        loadingBatch = true;
        selectedStep = s;
        //1.展示loading图标
        layoutLoading.setVisibility(View.VISIBLE);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);
        ivLoadingAnim.startAnimation(rotateAnim);
        tvBuyPrice.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // The buy button stays disabled until mustRun re-enables it, so no purchase uses stale
        // prices mid-request.
        btBuy.setEnabled(false);
        //2.重新请求服务器
        ModelFactory.getChapterBatchBuyModel().getChapterBatchBuyData(
                bookId, chapterId, s, new ApiCallback<ChapterBatchBug>() {

                    @Override
                    public void success(Call<ChapterBatchBug> call, Response<ChapterBatchBug> response) {
                        // A null popup means dismissPopup already ran, so the response is dropped
                        // and no views are touched.
                        if (popup != null) {
                            // loadingBatch is cleared before setStep so the refreshed grid
                            // highlights the server's show_step. A null body makes setStep(2) fall
                            // back to single mode.
                            batchBug = response.body();
                            loadingBatch = false;
                            setStep(2);
                        }

                    }

                    @Override
                    public void mustRun(Call<ChapterBatchBug> call) {
                        super.mustRun(call);
                        if (popup != null) {
                            btBuy.setEnabled(true);
                            loadingBatch = false;

                            adapter.notifyDataSetChanged();
                            ivLoadingAnim.clearAnimation();
                            layoutLoading.setVisibility(View.GONE);
                            tvBuyPrice.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onFailure(Call<ChapterBatchBug> call, Throwable t) {
                        if (popup != null) {
                            super.onFailure(call, t);
                        }
                    }

                });
    }


    /**
     * Replaces both price responses and the ids, recomputes the title, then shows the requested
     * step (1 single, 2 batch). Either response may be null; setStep handles the fallbacks.
     */
    public void setData(int showType, String bookId, String chapterId, ChapterSinglePrice singlePrice, ChapterBatchBug batchBug
            , String title) {
        this.singlePrice = singlePrice;
        this.batchBug = batchBug;
        this.bookId = bookId;
        this.chapterId = chapterId;
        if (singlePrice != null) {
            // A charge_mode of "2" marks the chapter as charged, which swaps the title source and
            // hides the mode row in single view.
            isCharged = "2".equals(this.singlePrice.getChapter().getCharge_mode());
        } else {
            isCharged = false;
        }
        // The title is only rebuilt when the chapter is found locally; otherwise chapterTitle
        // keeps its previous value, initially empty.
        Chapter chapter = BookRepository.getChapterByCId(bookId, chapterId);
        if (chapter != null) {
            if (this.singlePrice != null) {
                chapterTitle = isCharged ? "" + title + "" : "" + chapter.getTitle() + "";
            }
            if (this.batchBug != null) {
                // Same formula as the single-price branch; when both responses exist this
                // assignment is the one kept.
                chapterTitle = isCharged ? "" + title + "" : "" + chapter.getTitle() + "";
            }
        }


        tvTitle.setText(chapterTitle);
        // Called last so setStep sees the new responses and isCharged.
        this.setStep(showType);

    }

    public void showAtLocation(View v, int gravity, int x, int y) {
        popup.showAtLocation(v, gravity, x, y);
    }

    /**
     * Returns false after dismissPopup because the popup reference is nulled there.
     */
    public boolean isShowing() {
        if (popup != null && popup.isShowing())
            return true;
        return false;
    }

    /**
     * autoBuy true reports the auto-buy choice to onAutoBuy along with whether vouchers may be
     * used ("1" means yes); nothing is reported without singlePrice.
     */
    public void dismissPopup(boolean autoBuy) {
        if (popup != null) {
            ivLoadingAnim.clearAnimation();
            popup.dismiss();
            if (autoBuy && singlePrice != null) {
                onAutoBuy(self, "1".equals(singlePrice.getPrice_tip().getCan_book_voucher()));
            }
            // Nulling the popup turns later setStep calls and network callbacks into no-ops; the
            // popup cannot be shown again after this.
            popup = null;


        }

    }

    /**
     * Called from the cancel icon, from setStep when single prices are missing, when reading
     * can_pay throws, and from the mode row without prices.
     */
    public abstract void onCancel();

    /**
     * Batch purchase callback; show_step and dow_step come from the batch price tip, and
     * batchPayable is true only when can_pay was "2".
     */
    public abstract void onBuyClick(ReadBuyPopup self, String chapterId, String show_step, String dow_step, boolean canPay, boolean batchPayable
            , String balanceDiscount);

    /**
     * Single-chapter purchase callback, invoked on every buy tap in state 1.
     */
    public abstract void onVoucherBuy(ReadBuyPopup self, String chapterId, boolean canPay, String balanceDiscount);

    /**
     * Invoked only from dismissPopup with autoBuy true and single prices present.
     */
    public abstract void onAutoBuy(ReadBuyPopup self, boolean autoBuy);

    /**
     * Does nothing once the popup is dismissed, leaving state unchanged.
     */
    public void setStep(int state) {
        if (popup != null) {
            // State is stored before validation, so a failed step 2 ends as state 1 via the
            // fallback below.
            this.state = state;
            //单章
            if (this.state == 1) {
                // Missing single prices cancel the sheet; state is left at 1.
                if (singlePrice == null) {
                    onCancel();
                    return;
                }
                ivAdverbDiscount.setRotation(360);
                layoutWrapRec.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                // Charged chapters hide the mode row, so batch view cannot be opened from single
                // view.
                if (isCharged) {
                    layoutAdverb.setVisibility(View.GONE);
                } else {
                    layoutAdverb.setVisibility(View.VISIBLE);
                }


                String price = singlePrice.getPrice_tip().getPrice();
                String balance = singlePrice.getPrice_tip().getBalance();//余额
                String voucher_balance = singlePrice.getPrice_tip().getVoucher_balance();//代金卷数
                balanceDiscount = singlePrice.getPrice_tip().getBalance_discount();
                //折扣价格
                String discount_price = singlePrice.getPrice_tip().getDiscount_price();
                //折扣名称
                String discount_name = singlePrice.getPrice_tip().getDiscount_name();
                // An empty discount name shows the limit-save label; otherwise the save label
                // appears only when the discount price is not "0".
                if ("".equals(discount_name)) {//表示限免或免费
                    tvLimitSave.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.GONE);
                } else {
                    tvLimitSave.setVisibility(View.GONE);
                    if ("0".equals(discount_price)) {
                        tvSave.setVisibility(View.GONE);
                    } else {
                        tvSave.setVisibility(View.VISIBLE);
                        tvSave.setText(discount_name + "" + discount_price + "");
                    }
                }

                //可不可以支付
                try {
                    // Any can_pay value other than "0" counts as payable. If reading it throws,
                    // canPay becomes false, a toast shows and onCancel runs, but the remaining
                    // views are still filled.
                    canPay = !"0".equals(singlePrice.getPrice_tip().getCan_pay());
                } catch (Exception e) {
                    canPay = false;
                    ToastUtil.showToast("");
                    onCancel();
                }


                tvCanUsePrice.setText("" + balance + "" + voucher_balance + "");
                tvPrice.setText(Html.fromHtml("价格：<font color='#2396ff'>" + price + ""));
                //代金卷规则
                if ("1".equals(singlePrice.getPrice_tip().getCan_book_voucher())) {//可使用代金卷
                    //单章
                    String voucher_discount = singlePrice.getPrice_tip().getVoucher_discount();//代金卷优惠价格
                    if (!"0".equals(voucher_discount) && !"".equals(voucher_discount)) {
                        tvVoucherSave.setText("" + voucher_discount + "" + voucher_discount + "");
                    } else {
                        tvVoucherSave.setText("");//没优惠先不显示
                    }

                } else {
                    tvVoucherSave.setText("版权方要求，该书不能使用代金券");
                }


                tvBuyPrice.setText(Html.fromHtml("<font color='#2396ff'>" + balanceDiscount + ""));
                btBuy.setText(canPay ? "" : "");
            }

            //批量
            if (this.state == 2) {
                // Without batch data the view falls back to single mode rather than showing an
                // empty grid.
                if (batchBug != null) {
                    layoutWrapRec.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    // In portrait the mode row is hidden in batch view; in landscape it stays and
                    // its arrow is rotated 180 degrees, versus 360 in single view.
                    if (OrientationHelper.getScreenDirection() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        layoutAdverb.setVisibility(View.GONE);
                    } else {
                        ivAdverbDiscount.setRotation(180);
                    }
                    String price = batchBug.getPrice_tip().getPrice();
                    String balance = batchBug.getPrice_tip().getBalance();
                    String voucher_balance = batchBug.getPrice_tip().getVoucher_balance();
                    balanceDiscount = batchBug.getPrice_tip().getBalance_discount();
                    //计算节省的价格
                    String batch_buy_discount = batchBug.getPrice_tip().getBatch_buy_discount();
                    //vip名称
                    String vip_name = batchBug.getPrice_tip().getVip_name();
                    if ("".equals(vip_name)) {//表示限免或免费
                        tvLimitSave.setVisibility(View.VISIBLE);
                        tvSave.setVisibility(View.GONE);
                    } else {
                        tvSave.setVisibility(View.VISIBLE);
                        tvLimitSave.setVisibility(View.GONE);
                    }
                    //设置节省价格文字信息
                    if (!"0".equals(batchBug.getPrice_tip().getDiscount_money())) {
                        StringBuffer sbContent = new StringBuffer();
                        //打折金额0的话不显示
                        if (!"0".equals(batch_buy_discount)) {
                            sbContent.append("");
                        }
                        if (!"0".equals(batchBug.getPrice_tip().getVip_discount())) {//购买时使用vip折扣
                            if (!"0".equals(batch_buy_discount)) {
                                sbContent.append("+").append(vip_name).append("");
                            } else {
                                sbContent.append(vip_name).append("");
                            }
                        } else {
                            sbContent.append("");
                        }

                        tvSave.setText(sbContent.toString() + batchBug.getPrice_tip().getDiscount_money() + "");

                        tvSave.setVisibility(View.VISIBLE);
                    } else {
                        tvSave.setVisibility(View.GONE);
                    }
                    //可不可以支付
                    canPay = !"0".equals(batchBug.getPrice_tip().getCan_pay());
                    batchPayable = "2".equals(batchBug.getPrice_tip().getCan_pay());
                    tvCanUsePrice.setText("" + balance + "" + voucher_balance + "");
                    tvPrice.setText(Html.fromHtml("价格：<font color='#2396ff'>" + price + ""));
                    //代金卷规则
                    if ("1".equals(batchBug.getPrice_tip().getCan_book_voucher())) {//可使用代金卷
                        //批量购买
                        String voucher_discount = batchBug.getPrice_tip().getVoucher_discount();//代金卷优惠价格

                        if (!"0".equals(voucher_discount) && !"".equals(voucher_discount)) {
                            tvVoucherSave.setText("" + voucher_discount + "" + voucher_discount + "");
                        } else {
                            tvVoucherSave.setText("");
                        }

                    } else {
                        tvVoucherSave.setText("版权方要求，该书不能使用代金券");
                    }
                    tvBuyPrice.setText(Html.fromHtml("<font color='#2396ff'>" + balanceDiscount + ""));
                    btBuy.setText(canPay ? "" : "");

                    //只有一个打包且不足30章时，显示本章布局
                    if (batchBug.getBath_tip().size() == 1 && Integer.valueOf(batchBug.getBath_tip().get(0).getChapter_step()) < 30) {
                        layoutItemSingle.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tvItemSingle.setText(batchBug.getBath_tip().get(0).getTitle());
                        if (batchBug.getPrice_tip().getShow_step().equals(batchBug.getBath_tip().get(0).getChapter_step())) {
                            tvItemSingle.setSelected(true);

                        } else {
                            tvItemSingle.setSelected(false);
                        }

                    } else {
                        layoutItemSingle.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The shared list is refilled in place so the adapter holding it sees the
                        // new options.
                        bathTips.clear();
                        bathTips.addAll(batchBug.getBath_tip());
                        adapter.notifyDataSetChanged();
                    }


                } else {
                    // Falls back to single mode when no batch data is stored, which may cancel the
                    // sheet if single prices are missing too.
                    setStep(1);
                }
            }

        }
    }


    ;

    /**
     * Returns the last state set by setStep, or 1 before any call.
     */
    public int getStep() {
        return state;
    }

    ;

    /**
     * Called at the start of every buy tap with the checkbox state and the canPay value from the
     * latest setStep.
     */
    public abstract void onBuyResult(boolean autoBuy, boolean canPay);
}
