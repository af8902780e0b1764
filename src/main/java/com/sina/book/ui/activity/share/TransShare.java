/*
 * Starts a share from intent extras and finishes itself once the share hands control back. The
 * launchers pack a direction, a serializable ShareContent and a task-commit flag. initViews
 * unpacks them and calls ShareUtils.share straight away. Results arrive through onActivityResult,
 * which is forwarded to ShareUtils, or through onNewIntent for Weibo, whose response queues the
 * daily and grow share task events when the code is 0 and commitTask is set. Each of these paths
 * ends in finish.
 */
package com.sina.book.ui.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.entity.share.ShareContent;
import com.sina.book.engine.entity.share.ShareDir;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyShare;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowShare;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.ShareUtils;
import com.sina.book.utils.user.ShareApiManager;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.read.logreport.LogReporter;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class TransShare extends BaseActivity implements IWeiboHandler.Response{
    @BindView(R.id.layout_trand)
    RelativeLayout layoutTrand;

    private ShareContent shareContent;
    private int shareDirection;
    /**
     * Replaced in initViews by the extra; getBoolean yields false when the key is absent.
     */
    private boolean commitTask = true;

    /**
     * Convenience launcher that always asks for the share tasks to be credited.
     */
    public static void startShare(Context context, int direction, ShareContent shareContent) {
        startShareWithCommit(context, direction, true, shareContent);
    }

    public static void startShareWithCommit(Context context, int direction, boolean commit, ShareContent shareContent) {
        Intent intent = new Intent(context, TransShare.class);
        Bundle bundle = new Bundle();
        bundle.putInt("dir", direction);
        bundle.putBoolean("isCommitTask", commit);
        // ShareContent travels as a Serializable extra and is cast back in initViews.
        bundle.putSerializable("content", shareContent);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_share;
    }

    @Override
    public void initViews() {
        // Without extras the activity shows a toast, logs the event and finishes without sharing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            shareDirection = getIntent().getExtras().getInt("dir");
            shareContent = (ShareContent) getIntent().getExtras().getSerializable("content");
            commitTask = getIntent().getExtras().getBoolean("isCommitTask");
            ShareUtils.share(shareDirection, this, shareContent);
        } else  {
            ToastUtil.showToast(((Activity)context), "");
            LogReporter.getInstance().logEvent("分享页面intent为空");
            finish();
        }
        // For these two directions the activity finishes right after handing off the share, so it
        // waits for no result.
        if (shareDirection == ShareDir.SHARE_DIR_WX || shareDirection == ShareDir.SHARE_DIR_FIREND) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to ShareUtils, whatever the request code, and the
        // screen then closes.
        ShareUtils.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo SDK delivers its share result as a new intent; handleWeiboResponse parses it
        // and calls onResponse on this activity.
        ShareApiManager.getInstance().getWeiboShareApi().handleWeiboResponse(intent, this);
    }


    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Each listed code shows its own toast; any other code shows nothing.
            switch (baseResponse.errCode){
                case 0:
                    // shared successfully: credit the share tasks
                    if (commitTask) {
                        TaskManager.addEvent(new TaskDailyShare());
                        TaskManager.addEvent(new TaskGrowShare());
                    }
                    ToastUtil.showToast(this, "");
                    break;
                case 1:
                    ToastUtil.showToast(this, "");
                    break;
                case 2:
                    ToastUtil.showToast(this, "");
                    break;
                default:
                    break;
            }
        }
        // Finishes even when the response is null or has an unlisted code.
        finish();
    }
}
