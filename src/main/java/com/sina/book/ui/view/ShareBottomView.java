/*
 * A share bar that inflates the share layout into itself and routes taps on five platform buttons
 * to one click handler. That handler reports the tapped platform as an integer to a single
 * registered listener. With no listener set, taps do nothing.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sina.book.R;

public class ShareBottomView extends LinearLayout implements View.OnClickListener {

    /**
     * Needed by initView, which every constructor calls after super.
     */
    private Context context;

    private LinearLayout friendLayout;

    private LinearLayout wxLayout;

    private LinearLayout weiboLayout;

    private LinearLayout qzoneLayout;

    private LinearLayout qqLayout;

    /**
     * Only one listener is held. A later setShareListener call replaces it, and null turns
     * reporting off.
     */
    private OnShareListener shareListener;

    public interface OnShareListener{
        void onShare(int platform);
    }

    public ShareBottomView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShareBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShareBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, and the returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_bottom, this);

        weiboLayout= (LinearLayout) view.findViewById(R.id.layout_share_weibo);
        wxLayout = (LinearLayout) view.findViewById(R.id.layout_share_wx);
        friendLayout= (LinearLayout) view.findViewById(R.id.layout_share_friend);
        qqLayout= (LinearLayout) view.findViewById(R.id.layout_share_qq);
        qzoneLayout= (LinearLayout) view.findViewById(R.id.layout_share_qzone);

        // All five buttons share this view as their click handler, and onClick tells them apart
        // only by their tags, not their ids.
        weiboLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
    }

    public void setShareListener(OnShareListener listener){
        this.shareListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (shareListener != null) {
            // The platform is the clicked view's tag parsed as an integer. Each target in the
            // layout needs a numeric tag, or this throws.
            shareListener.onShare(Integer.valueOf(v.getTag().toString()));
        }
    }
}
