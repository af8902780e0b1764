/*
 * Shows the daily sign-in screen. initData fetches the sign-in status and fills the balance,
 * reward and content views for one of four content types: text, two question types and image. It
 * then caches the account balances and posts an account event. For the question types, the adapter
 * reports choices through onResult, which turns the sign button on. A click then joins the chosen
 * 1-based option numbers into a comma list for submitSign, which sends the sign and redraws the
 * rewards. isSigned, signType, contentId and continuousCount are written by the info reply and
 * read by the click and submit paths, so the info reply must arrive before a sign can be sent.
 */
package com.sina.book.ui.activity.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.SignQuestionAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.ListResultCallback;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBAccountEvent;
import com.sina.book.engine.entity.net.Sign;
import com.sina.book.engine.entity.net.SignInfo;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SignTaskUtils;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 签到页面
 */
public class SignActivity extends BaseActivity implements RequestFailureCallback, ListResultCallback {
  @BindView(R.id.titlebar_tv_center) TextView titlebarTvCenter; //标题
  @BindView(R.id.titlebar_iv_right) ImageView titlebarIvRight;
  @BindView(R.id.tv_sign_title) TextView tvSignTitle;          //签到标题
  @BindView(R.id.tv_sign_content) TextView tvSignContent;      //签到内容
  @BindView(R.id.image_sign_content) ImageView imageSignContent; //签到图片
  @BindView(R.id.tv_sign_question) TextView tvSignQuestion; //签到问题
  @BindView(R.id.gv_sign_question) RecyclerView gvSignQuestion; //签到问题选项
  @BindView(R.id.layout_question) LinearLayout layoutQuestion; //问答布局
  @BindView(R.id.bt_sign) Button btSign; //签到按钮
  @BindView(R.id.net_connect_layout) LinearLayout netConnectLayout;
  @BindView(R.id.layout_bookstore) RelativeLayout layoutBookstore;
  @BindView(R.id.titlebar_tv_right) TextView titlebarTvRight;
  @BindView(R.id.tv_add_money) TextView tvAddMoney;
  @BindView(R.id.tv_other) TextView tvOther;
  @BindView(R.id.tv_user_money) TextView tvUserMoney;
  @BindView(R.id.tv_integral_day) TextView tvIntegralDay;
  @BindView(R.id.layout_integral_day) LinearLayout layoutIntegralDay;
  @BindView(R.id.container) FrameLayout mContainer;

  private GridLayoutManager gridLayoutManager;
  private SignQuestionAdapter questionAdapter = null;
  /**
   * Shared by reference with questionAdapter, so refilling it and calling notifyDataSetChanged is
   * how new options reach the list.
   */
  private ArrayList<String> optionList = new ArrayList<>();
  /**
   * Replaced by the list that onResult receives. Flag i stands for answer number i + 1.
   */
  private ArrayList<Boolean> optionChecked = new ArrayList<>();
  /**
   * Also shared with the adapter. It holds the server's answers after initData, but a sign click
   * overwrites it with the chosen option numbers.
   */
  private List<String> answerList = new ArrayList<>(); //大问题的答案list
  private NativeExpressADView adView;
  /**
   * Length of the longest option string, recomputed for question types; options "A" and "Bcd" give
   * 3.
   */
  private int maxOptionLength = 0;
  private String contentId; //签到内容id
  private String signType; //签到分类
  /**
   * True when the server reports "1" or after a successful submit. It decides whether the button
   * can be turned on and whether the adapter is read-only.
   */
  private boolean isSigned;
  /**
   * Kept at 1 or more once info has arrived, and shown as the button text.
   */
  private int continuousCount; //连续签到天数
  public static void start(Context context) {
    context.startActivity(new Intent(context, SignActivity.class));
  }

  @Override public int getLayoutId() {
    return R.layout.activity_sign;
  }

  /**
   * The adapter is built over the still-empty shared lists with this activity as its result
   * callback, so later choices arrive in onResult.
   */
  @Override public void initViews() {
    SignTaskUtils.recordSignTime();
    questionAdapter = new SignQuestionAdapter(optionList, answerList, this);
    gvSignQuestion.setAdapter(questionAdapter);
    titlebarTvCenter.setText("");
    titlebarIvRight.setVisibility(View.GONE);
    netConnectLayout.setVisibility(View.INVISIBLE);
    titlebarTvRight.setVisibility(View.VISIBLE);
    titlebarTvRight.setText("");

    //进入签到说明页面
    titlebarTvRight.setOnClickListener(view -> {
      ActionLogger.getInstance().trackCountedEvent("signgz","");
      H5SecondaryActivity.start(context,"https://reader.example/dpool/newbook/client/intro.php?branch=sign");
    });
  }

  /**
   * Also run by the retry button and on login changes, so every step must tolerate running again
   * on a screen that is already filled.
   */
  @Override public void initData() {
    super.initData();
    showDefaultLoading();
    initComponents();
    // The activity itself is passed as the failure callback, so a failed request swaps in the
    // retry layout through onFailure.
    ModelFactory.getSignInfoModel().getSignInfo(new ApiCallback<SignInfo>() {
      @Override public void success(Call<SignInfo> call, Response<SignInfo> response) {
        isSigned = "1".equals(response.body().getData().getIsSign());
        continuousCount = response.body().getData().getContinu_count();
        // A server count of 0 or less is shown as 1, e.g. 0 becomes 1.
        if (continuousCount <= 0) { //连续次数设置默认值
          continuousCount = 1;
        }
        // The lists are cleared before refilling so a retry or login refresh does not append a
        // second copy of the options.
        optionList.clear();
        answerList.clear();
        optionChecked.clear();

        tvUserMoney
            .setText(response.body().getData().getVouchersBalance() + getResources().getString(R.string.vouchers_all) +" "+response.body().getData().getIntegral()+
                getResources().getString(R.string.integral));  //用户的点券和积分余额
        contentId = response.body().getData().getContent().getId();
        signType = response.body().getData().getType();

        if (isSigned) { //已签到
          int sevenCountNum;
          // The extra continuous-sign integral counts only when it is non-null, non-empty and not
          // "0".
          if(response.body().getData().getIntegralContinu() !=null &&
              !response.body().getData().getIntegralContinu().isEmpty()  //有额外积分的情况
              &&!"0".equals(response.body().getData().getIntegralContinu())) {
            layoutIntegralDay.setVisibility(View.VISIBLE);
            tvIntegralDay.setText(response.body().getData().getIntegralContinuDay()+"天，额外获得"+
                response.body().getData().getIntegralContinu()+getResources().getString(R.string.integral));
            // Total integral shown is extra plus after-sign integral, e.g. "5" and "10" show +15.
            // Both strings must parse as integers.
            sevenCountNum = Integer.valueOf(response.body().getData().getIntegralContinu())+ Integer.valueOf(response.body().getData().getAfterIntegral());
          }else{
            layoutIntegralDay.setVisibility(View.GONE);
            sevenCountNum = Integer.valueOf(response.body().getData().getAfterIntegral());
          }
          tvAddMoney.setText("+"+response.body().getData().getBeforeSignVouchers()+getResources().getString(R.string.vouchers_all)+"+"+sevenCountNum+
              getResources().getString(R.string.integral));  //显示用户获得的点券和积分
          btSign.setText(continuousCount + "");
          tvOther.setVisibility(View.VISIBLE);
          // Any channel other than "3" replaces tvOther's text with the other-platform message.
          // With "3", tvOther is visible but keeps its earlier text.
          if (!"3".equals(response.body().getData().getBeforeSignChannel())){
            tvOther
                .setText("您在其他平台已签到，并获得" + response.body().getData().getBeforeSignVouchers() + getResources().getString(R.string.vouchers_all) + "，"
                + "\n"+"明天再来吧~");

          }
          btSign.setEnabled(false);
        }else { //未签到
          btSign.setText(continuousCount + "");
          btSign.setEnabled(true);
          tvOther.setVisibility(View.GONE);
        }
        /**
         * 签到类型分为 文字、问答和图片
         */
        imageSignContent.setVisibility(View.GONE);
        tvSignContent.setVisibility(View.GONE);
        layoutQuestion.setVisibility(View.GONE);
        // The three content areas are hidden just before this so only the area for the current
        // type shows after a refresh. A type outside "1" to "4" leaves them all hidden, and a null
        // type throws NullPointerException in the switch.
        switch (signType) {
          case "1"://文字
            tvSignTitle.setText("");
            tvSignContent.setVisibility(View.VISIBLE);
            tvSignContent.setText(response.body().getData().getContent().getText());
            break;

          case "2"://问答
            tvSignTitle.setText("");
            layoutQuestion.setVisibility(View.VISIBLE);
            if (response.body().getData().getContent().getAnswer() !=null && response.body().getData().getContent().getAnswer().size()>0) {
              answerList.addAll(response.body().getData().getContent().getAnswer());
            }
            tvSignQuestion.setText(response.body().getData().getContent().getTitle());
            //选项内容放入列表
            questionAdapter.setSelectMode(1);
            questionAdapter.setReadOnly(isSigned);
            optionList.addAll(response.body().getData().getContent().getOption());
            maxOptionLength = 0;
            for (int j = 0; j < optionList.size(); j++) {
              if (maxOptionLength < optionList.get(j).length()) {
                maxOptionLength = optionList.get(j).length();
              }
            }
            gridLayoutManager = new GridLayoutManager(context, 1);
            gvSignQuestion.setLayoutManager(gridLayoutManager);
            questionAdapter.initSelection();
            questionAdapter.notifyDataSetChanged();
            // The button stays off until onResult reports a choice. An already-signed user keeps
            // the count text.
            if (!isSigned) { //没签到
              btSign.setText("");
            }
            btSign.setEnabled(false);
            break;

          case "3"://问答
            tvSignTitle.setText("");
            layoutQuestion.setVisibility(View.VISIBLE);
            tvSignQuestion.setText(response.body().getData().getContent().getTitle());//大问题

            if (response.body().getData().getContent().getAnswer() !=null && response.body().getData().getContent().getAnswer().size()>0) {
              answerList
                  .addAll(response.body().getData().getContent().getAnswer()); //将答案传进去
            }
            questionAdapter.setSelectMode(2);
            optionList.addAll(response.body().getData().getContent().getOption()); //option
            maxOptionLength = 0;
            for (int j = 0; j < optionList.size(); j++) {
              if (maxOptionLength < optionList.get(j).length()) {
                maxOptionLength = optionList.get(j).length();
              }
            }
            gridLayoutManager = new GridLayoutManager(context, 1);
            gvSignQuestion.setLayoutManager(gridLayoutManager);
            questionAdapter.setReadOnly(isSigned);
            questionAdapter.initSelection();
            questionAdapter.notifyDataSetChanged();
            if (!isSigned) { //没签到
              btSign.setText("");
            }
            btSign.setEnabled(false);
            break;

          case "4":
            // 图片
            tvSignTitle.setText("");
            imageSignContent.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(context, response.body().getData().getContent().getImg(), imageSignContent);
            // The link is read from the reply at click time.
            imageSignContent.setOnClickListener(view -> {
              String url = response.body().getData().getContent().getUrl();
              H5SecondaryActivity.start(context,url);

            });
            break;
        }
        // Balances are cached as strings, and the event with code 1 lets other listeners refresh.
        PrefsManager.getInstance().putString("ACCOUNT_UB", response.body().getData().getBalance());
        PrefsManager.getInstance().putString("ACCOUNT_DJ", response.body().getData().getVouchersBalance());
        PrefsManager.getInstance().putString("ACCOUNT_IN", response.body().getData().getIntegral());
        EventBus.getDefault().post(new EBAccountEvent(1));
        // Swaps the retry layout back out for the content once data is shown.
        netConnectLayout.setVisibility(View.VISIBLE);
        layoutBookstore.setVisibility(View.GONE);
      }

      // Any non-success reply leaves the button off; status code 5 also shows a toast.
      @Override public void other(Call<SignInfo> call, Response<SignInfo> response) { //禁用了签到按钮
        btSign.setEnabled(false);
        if (response.body().getStatus().getCode() == 5 ) {
          ToastUtil.showToast((Activity) context, "");
        }
      }

      // Runs whatever the outcome, so the loading view always closes.
      @Override public void mustRun(Call<SignInfo> call) {
        super.mustRun(call);
        dismissLoading();
      }
    }, this);
  }

  /**
   * 初始化广告
   */
  private void initComponents() {
    // The ad fills the width and wraps its height.
    NativeExpressAD adContainer =
        new NativeExpressAD(context, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), //自适应ItemView广告宽高
            "", "", new NativeExpressAD.NativeExpressADListener() {
          @Override public void onADLoaded(List<NativeExpressADView> list) {
            // The ad callback can arrive after the screen is closing; it is ignored then.
            if (isFinishing()) {
              return;
            }
            // Earlier ad views are removed so repeated initData calls do not stack ads.
            if (mContainer.getChildCount() > 0) {
              mContainer.removeAllViews();
            }

            if (list.size() > 0) {
              // Only the first ad is used. It is kept so onDestroy can destroy it.
              adView = list.get(0);
              adView.render();
              mContainer.addView(adView);
            }
          }

          @Override public void onRenderFail(NativeExpressADView nativeExpressADView) {
          }

          @Override public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            if (isFinishing()) {
              return;
            }
            // The container is shown only after rendering succeeds.
            mContainer.setVisibility(View.VISIBLE);
          }

          @Override public void onADExposure(NativeExpressADView nativeExpressADView) {
            // Exposure is tracked as 0, a click as 1.
            ActionLogger.getInstance().trackAd(0,"");
          }

          @Override public void onADClicked(NativeExpressADView nativeExpressADView) {
            ActionLogger.getInstance().trackAd(1,"");
          }

          @Override public void onADClosed(NativeExpressADView nativeExpressADView) {
          }

          @Override public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
          }

          @Override public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
          }

          @Override public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
          }

          @Override public void onNoAD(AdError adError) {
          }
        });
    // Asks for a single ad.
    adContainer.loadAD(1);
  }

  @OnClick({R.id.titlebar_iv_left, R.id.bt_sign, R.id.button_bookstore}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.titlebar_iv_left:
        ActionLogger.getInstance().stubStart();
        finish();
        break;
      // Retry after a network failure.
      case R.id.button_bookstore: //网络异常时重新请求签到信息
        initData();
        if (!isSigned && optionChecked.contains(true)) { //还没签到并且签到问题有选中
          btSign.setEnabled(true);
        }
        break;

      case R.id.bt_sign:
        StringBuffer answerStrings = new StringBuffer();
        // Question types send only when at least one option is checked; with none checked nothing
        // is sent.
        if ("2".equals(signType) || "3".equals(signType)) { //问答-答案为字符串
          if (optionChecked.contains(true)) { //答案为字符串
            answerList.clear();
            // Flags [false, true, true] give answerList ["2", "3"] and the string "2,3".
            for (int i = 0; i < optionChecked.size(); i++) {
              if (optionChecked.get(i)) {
                answerList.add((i + 1) + ""); //从1开始
              }
            }

            //将answerList组装成字符串
            for (int i = 0; i < answerList.size(); i++) {
              if (i == answerList.size() - 1) { //添加最后一个元素
                answerStrings.append(answerList.get(i));
              }else {
                answerStrings.append(answerList.get(i)).append(",");
              }
            }
            //答案为字符串
            submitSign(answerStrings);
          }
        }else {//其他问答以外的不传递答案
          // Non-question types send an empty answer.
          answerStrings.append("");
          submitSign(answerStrings); //答案为字符串
        }
        // Logged with the continuous count as status after either branch.
        ActionLogger.getInstance().trackCountedEventWithParams("signdone","",new String[]{"status"},new String[]{""+continuousCount});
        break;
      default:
        break;
    }
  }

  /**
   * Sends contentId, signType and the answer string. On success it locks the adapter into
   * read-only and redraws the balance and reward views from the reply.
   */
  private void submitSign(StringBuffer answer) {
    showLoading("");
    ModelFactory.getSignedModel().getSigned(contentId, signType, answer, new ApiCallback<Sign>() { //请求用户签到成功后的点券和积分数
      @Override public void success(Call<Sign> call, Response<Sign> response) {
        isSigned = true;
        questionAdapter.setReadOnly(isSigned);
        questionAdapter.initSelection();
        questionAdapter.notifyDataSetChanged();
        btSign.setText(continuousCount + "");
        btSign.setEnabled(false);
        tvUserMoney
            .setText(response.body().getData().getVouchersBalance() + getResources().getString(R.string.vouchers_all) +" "+response.body().getData().getIntegral()+
                getResources().getString(R.string.integral));  //用户的点券和积分余额
        int sevenCountNum ;
        if(response.body().getData().getIntegralContinu() !=null &&
            !response.body().getData().getIntegralContinu().isEmpty()
            &&!"0".equals(response.body().getData().getIntegralContinu())) { //有连续签到额外积分
          layoutIntegralDay.setVisibility(View.VISIBLE);
          tvIntegralDay.setText(response.body().getData().getIntegralContinuDay()+"天，额外获得"+
              response.body().getData().getIntegralContinu()+getResources().getString(R.string.integral));
          sevenCountNum = Integer.valueOf(response.body().getData().getIntegralContinu())+ Integer.valueOf(response.body().getData().getAfterIntegral());
        }else{
          layoutIntegralDay.setVisibility(View.GONE);
          sevenCountNum =  Integer.valueOf(response.body().getData().getAfterIntegral());
        }

        // The vouchers gained come from getVamount here, whereas the info path uses
        // getBeforeSignVouchers.
        tvAddMoney.setText("+" + response.body().getData().getVamount() + getResources().getString(R.string.vouchers_all) +"+"+sevenCountNum+
            getResources().getString(R.string.integral));

        //签到成功后，更新用户点券
        PrefsManager.getInstance().putString("ACCOUNT_UB", String.valueOf(response.body().getData().getBalance()));
        PrefsManager.getInstance().putString("ACCOUNT_DJ", String.valueOf(response.body().getData().getVouchersBalance()));
        PrefsManager.getInstance().putString("ACCOUNT_IN", response.body().getData().getIntegral());
        EventBus.getDefault().post(new EBAccountEvent(1)); //更新用户的点券和积分
      }

      @Override public void mustRun(Call<Sign> call) {
        super.mustRun(call);
        dismissLoading();
      }
    }, this);
  }

  /**
   * The ad view is destroyed only if one was loaded, before the base class teardown.
   */
  @Override protected void onDestroy() {
    dismissLoading();
    ActionLogger.getInstance().uploadUserInfo();
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  /**
   * Called by the adapter on each choice. Before signing, the button is on and shows the count
   * only while some option is chosen; otherwise it is off and blank.
   */
  @Override public void onResult(List<Map<String, String>> map,ArrayList<Boolean> list) {
    optionChecked = list;
    if (!isSigned) { //没签到，签到按钮状态的判断
      btSign.setEnabled(list.contains(true));
      btSign.setText(list.contains(true) ? continuousCount+"" : "");
    }
  }

  /**
   * Hides the content, shows the retry layout and closes loading.
   */
  @Override public void onFailure(Call call, Throwable t) {
    netConnectLayout.setVisibility(View.GONE);
    layoutBookstore.setVisibility(View.VISIBLE);
    dismissLoading();
  }

  /**
   * 弹层按键为back且抬起时关闭页面
   *
   * @param dialog
   * @param keyCode 按键码
   * @param event
   */
  @Override public void onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { //此处意为用户返回
      finish();
    }
  }

  /**
   * Reloads so the status and balances match the new account.
   */
  @Override public void onLoginStateChanged() {
    super.onLoginStateChanged();
    initData();
  }
}
