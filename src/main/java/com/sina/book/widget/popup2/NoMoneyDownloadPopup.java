/*
 * Shows a full-screen popup for when the balance cannot pay for a chapter batch, in one of two
 * modes chosen by bindData. In buy mode some chapters can still be bought, so the buttons read
 * recharge and buy. In recharge-only mode the buttons read cancel and recharge. The stored
 * ChapterBatchPrebuy and buyState decide what each button does. Every button path ends by calling
 * the subclass's onClose.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.net.ChapterBatchPrebuy;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.OnDialogCancelListener;
import com.sina.book.widget.dialog.OnDialogConfirmListener;

public abstract class NoMoneyDownloadPopup {

    /**
     * 0 means buy mode and 1 means recharge-only mode; bindData sets it, and both click listeners
     * branch on it.
     */
    private int buyState = 0;

    PopupWindow popupWindow;
    ChapterBatchPrebuy batchPrebuy;
    TextView noMoneyText;
    TextView discountText;
    TextView canBuyNumText;
    TextView leftButton;
    TextView rightButton;
    LinearLayout canBuyLayout;

    public NoMoneyDownloadPopup(Context context, LinearLayout parent) {
        initView(context, parent);
    }

    private void initView(final Context context, LinearLayout parent) {
        // The context must be an Activity, or this cast throws.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_download_nomoney, parent, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(null);

        noMoneyText = (TextView) view.findViewById(R.id.tv_nomoney);
        discountText = (TextView) view.findViewById(R.id.tv_user_discount);
        canBuyNumText = (TextView) view.findViewById(R.id.tv_canbuy_num);
        leftButton = (TextView) view.findViewById(R.id.tv_left);
        canBuyLayout = (LinearLayout) view.findViewById(R.id.layout_can_buy);
        leftButton.setOnClickListener($ -> {
            // In recharge-only mode this button reads cancel, so it only closes.
            if (buyState == 0) {
                onRecharge();
            }
            onClose();
        });

        rightButton = (TextView) view.findViewById(R.id.tv_right);
        rightButton.setOnClickListener($ -> {
            // 购买
            if (buyState == 0) {
                // When the login type code is "1" and the purchase would spend a nonzero use_vb
                // amount, a login prompt is shown instead of buying. If bindData was never called,
                // batchPrebuy is null, so the prompt is skipped and onBuy gets null.
                if("1".equals(BaseApp.getLoginTypeCode()) &&
                        (batchPrebuy != null && !"0".equals(batchPrebuy.getBuy_tips().getUse_vb()))){
                    // The dialog is separate from this popup, so the onClose call below still runs
                    // while the prompt is open.
                    DialogManager.createLogoutDialog(context)
                            .setContent("为了您的账户安全，\n购买书籍请先登录")
                            .setLeftText("取消", Color.parseColor("#999999"))
                            .setRightText("去登录", Color.parseColor("#2396ff"))
                            .setLeftListener((OnDialogConfirmListener) dialog -> dialog.dismiss())
                            .setRightListener((OnDialogCancelListener) dialog -> {
                                //跳转到登录页面
                                NewLoginActivity.start(context);
                                dialog.dismiss();
                            }).show();
                }else {
                    onBuy(batchPrebuy);
                }

            } else {
                // In recharge-only mode the right button is labelled recharge.
                onRecharge();
            }
            // This runs after every branch, whether it bought, recharged or opened the login
            // prompt.
            onClose();
        });
    }

    public void bindData(ChapterBatchPrebuy batchPrebuy){
        this.batchPrebuy=batchPrebuy;
        // Buy mode needs at least one chapter in has_buy_cids or can_buy_cids and a paytype other
        // than "2". For example, 2 bought plus 3 buyable makes 5 > 0, which gives buy mode unless
        // paytype is "2". With both lists empty, or with paytype "2", recharge-only mode is used.
        if(batchPrebuy.getBuy_tips().getHas_buy_cids().size()+batchPrebuy.getBuy_tips().getCan_buy_cids().size()>0
                && !"2".equals(batchPrebuy.getData().getPaytype())){
            this.buyState =0;
            canBuyLayout.setVisibility(View.VISIBLE);
            noMoneyText.setText("很抱歉，您的余额不足！");
            // Shows the voucher amount and the use_vb amount joined with "+".
            discountText.setText("当前余额："+batchPrebuy.getBuy_tips().getUse_voucher()+"代金券+"+batchPrebuy.getBuy_tips().getUse_vb()+"浪花");
            canBuyNumText.setText(batchPrebuy.getBuy_tips().getCanBuySubNum()+"章");
            leftButton.setText("充值");
            rightButton.setText("购买");
        }else{
            this.buyState =1;
            // Hiding the can-buy row leaves only the shortfall message in recharge-only mode.
            canBuyLayout.setVisibility(View.GONE);
            noMoneyText.setText("很抱歉！您的余额不足，请先充值。");
            leftButton.setText("取消");
            rightButton.setText("充值");
        }
    }

    public void show2(View parent, int gravity, int x, int y){
        // Passes gravity and offsets straight to showAtLocation relative to the parent's window.
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing(){
        return (popupWindow != null && popupWindow.isShowing());
    }

    public void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
            // After this reference is cleared, isShowing reports false and further dismiss calls
            // do nothing.
            popupWindow = null;
        }
    }
    public abstract void onClose();
    public abstract void onRecharge();
    public abstract void onBuy(ChapterBatchPrebuy batchPrebuy);
}
