/*
 * Shows one digest, fetched by the id passed to start, together with the user's stored share code,
 * and offers link copying, face-to-face, social and image sharing. initViews reads share_code and
 * the digest id and finishes the screen if either is missing. initData then loads the digest and
 * fills two copies of the cover, title and content: one visible, and one inside mLayoutDraw, which
 * is captured as an image for the layout_share_wb option. buildShareUrl composes each share link
 * from the share code, the ids set by initData and client info.
 */
package com.sina.book.ui.activity.digest;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.digest.DigestInfoBean;
import com.sina.book.engine.entity.share.ImageFileShareContent;
import com.sina.book.engine.entity.share.UrlShareContent;
import com.sina.book.ui.activity.share.ShareToFaceActivity;
import com.sina.book.ui.activity.share.TransShare;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.floatingactionbutton.FloatingActionButton;
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SignUtils;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.PunctuationUtils;
import com.sina.book.utils.common.image.CompressListener;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class ShareDigestActivity extends BaseActivity {
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.im_digest_item)
    ImageView mImDigestItem;
    @BindView(R.id.tv_digest_title)
    EllipsizingTextView mTvDigestTitle;
    @BindView(R.id.tv_digest_detail_con)
    TextView mTvDigestDetailCon;
    @BindView(R.id.layout_share_copyurl)
    LinearLayout mLayoutShareCopyurl;
    @BindView(R.id.layout_share_f2f)
    LinearLayout mLayoutShareF2f;
    @BindView(R.id.tv_edit_code)
    TextView mTvEditCode;
    @BindView(R.id.tv_share_code)
    TextView mTvShareCode;
    @BindView(R.id.layout_share_wx)
    LinearLayout mLayoutShareWx;
    @BindView(R.id.layout_share_pyq)
    LinearLayout mLayoutSharePyq;
    @BindView(R.id.layout_share_wb)
    LinearLayout mLayoutShareWb;
    @BindView(R.id.layout_share_qq)
    LinearLayout mLayoutShareQq;
    @BindView(R.id.layout_share_qzone)
    LinearLayout mLayoutShareQzone;
    @BindView(R.id.floatbutton)
    FloatingActionButton mFloatbutton;
    @BindView(R.id.scrollview)
    ScrollView mScrollview;
    @BindView(R.id.im_digest_item_draw)
    ImageView mImDigestItemDraw;
    @BindView(R.id.tv_digest_title_draw)
    EllipsizingTextView mTvDigestTitleDraw;
    @BindView(R.id.tv_digest_detail_con_draw)
    TextView mTvDigestDetailConDraw;
    @BindView(R.id.layout_draw)
    RelativeLayout mLayoutDraw;

    /**
     * Remains null until initData receives a response, and the share actions that use its data
     * check it first.
     */
    private DigestInfoBean digestInfo;
    /**
     * These start empty so buildShareUrl can run before the digest response arrives. bookId,
     * chapterId and coverUrl come from that response, digestId from the intent, and shareCode from
     * preferences.
     */
    String bookId = "";
    String chapterId = "";
    String digestId = "";
    String shareCode = "";
    String coverUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_digest;
    }

    public static void start(Context context, String eid) {
        Intent mIntent = new Intent(context, ShareDigestActivity.class);
        // The extra key written here is the same one initViews reads back.
        mIntent.putExtra("", eid);
        context.startActivity(mIntent);
    }

    @Override
    public void initViews() {
        mTitlebarTvCenter.setText("");
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.GONE);

        shareCode = PrefsManager.getInstance().getString("share_code", "");

        try {
            // A null extras bundle throws inside the try, and the empty catch leaves digestId at
            // its default.
            digestId = getIntent().getExtras().getString("");
        } catch (Exception e) {
        }
        // "".equals(...) returns false for null, so testing it before the null check is harmless.
        // finish() does not return from this method, so the texts below are still set.
        if ("".equals(digestId) || digestId == null || "".equals(shareCode)) {
            ToastUtil.showToast("");
            finish();
        }
        mTvEditCode.setText(String.format(context.getResources().getString(R.string.shar_code_text), shareCode));
        mTvShareCode.setText(shareCode);
    }

    @Override
    public void initData() {
        super.initData();
        showDefaultLoading();
        ModelFactory.getDigestModel().getDigestInfo(digestId, new ApiCallback<DigestInfoBean>() {
            @Override
            public void success(Call<DigestInfoBean> call, Response<DigestInfoBean> response) {
                digestInfo = response.body();
                // Fills both the visible views and the mLayoutDraw copies that are captured for
                // image sharing. A missing body or data closes the screen.
                if (digestInfo != null && digestInfo.getData() != null) {
                    coverUrl = digestInfo.getData().getCover();
                    bookId = digestInfo.getData().getBookId();
                    chapterId = digestInfo.getData().getChapterId();
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, coverUrl,
                            R.drawable.icon_digest_fail, mImDigestItem);
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, coverUrl,
                            R.drawable.icon_digest_fail, mImDigestItemDraw);
                    mTvDigestTitle.setText(digestInfo.getData().getTitle());
                    mTvDigestTitleDraw.setText(digestInfo.getData().getTitle());
                    mTvDigestDetailCon.setText(digestInfo.getData().getContent());
                    mTvDigestDetailConDraw.setText(digestInfo.getData().getContent());
                } else {
                    ToastUtil.showToast("");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<DigestInfoBean> call, Throwable t) {
                // A failed request shows a toast and closes the screen.
                super.onFailure(call, t);
                ToastUtil.showToast("");
                finish();
            }

            @Override
            public void mustRun(Call<DigestInfoBean> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }

    /**
     * Guards the image capture so only one capture runs at a time. It is cleared when a capture
     * starts and set back in both onSuccess and onError.
     */
    private boolean shareReady = true;

    @OnClick({
            R.id.floatbutton,
            R.id.layout_share_copyurl,
            R.id.layout_share_f2f,
            R.id.layout_share_wx,
            R.id.layout_share_pyq,
            R.id.layout_share_wb,
            R.id.layout_share_qq,
            R.id.layout_share_qzone,
            R.id.titlebar_iv_left
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.floatbutton:
                mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.layout_share_copyurl:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the share link built with type "6" to the clipboard.
                ClipData mClipData = ClipData.newPlainText("copy code", buildShareUrl("6"));
                cm.setPrimaryClip(mClipData);
                ToastUtil.showToast("");
                break;
            case R.id.layout_share_f2f:
                // Opens face-to-face sharing with the link built with type "5".
                ShareToFaceActivity.startShareToFace(context, buildShareUrl("5"), "");
                break;
            case R.id.layout_share_wx:
            case R.id.layout_share_pyq:
            case R.id.layout_share_qq:
            case R.id.layout_share_qzone:
                if (digestInfo != null) {
                    // The view's tag is used both as the channel number, via Integer.valueOf, and
                    // as the link's type parameter. It must therefore be a numeric string, or
                    // Integer.valueOf throws NumberFormatException.
                    TransShare.startShare(context, Integer.valueOf(view.getTag().toString()), new UrlShareContent(buildShareUrl(view.getTag().toString()), view.getTag().toString(),
                            digestInfo.getData().getTitle(), digestInfo.getData().getContent(), digestInfo.getData().getCover()));
                } else {
                    ToastUtil.showToast("");
                }
                break;
            case R.id.layout_share_wb:
                try {
                    // Capture runs only when the digest is loaded, no other capture is pending and
                    // this activity is on top of the stack. mLayoutDraw is captured with the
                    // argument 1000, and the resulting file path is shared together with the
                    // title, content and link.
                    if (digestInfo != null && shareReady && ActivityStack.isTopActivity(ShareDigestActivity.this)) {
                        shareReady = false;
                        PunctuationUtils.captureLayout(mLayoutDraw, 1000, new CompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File outfile) {
                                // Logs the caller and the captured file's size in bytes.
                                Logger.error(Logger.getCallerInfo() + outfile.length());
                                TransShare.startShare(context, Integer.valueOf(view.getTag().toString()),
                                        new ImageFileShareContent(outfile.getAbsolutePath(), digestInfo.getData().getTitle(),
                                                digestInfo.getData().getContent(), buildShareUrl(view.getTag().toString()), ""));
                                shareReady = true;
                            }

                            @Override
                            public void onError(Throwable e) {
                                shareReady = true;
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from the share or capture setup is only logged.
                    Logger.error(Logger.getCallerInfo());
                }
                break;
        }
    }

    public String buildShareUrl(String tag) {
        // The sign is the MD5 of the version name followed by the share code and a constant
        // suffix. The query carries sign, from_client, app_channel and version, then the three ids
        // appended directly, then sharecode, the encoded user name and type.
        String sign = SignUtils.md5(AppClientInfo.getVersionName() + shareCode + "");
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("http://book.example/dpool/newbook/client/invite_code_active.php");
        mStringBuffer.append("?");
        mStringBuffer.append("sign=" + sign);
        mStringBuffer.append("&from_client=android");
        mStringBuffer.append("&app_channel=" + AppClientInfo.getChannel());
        mStringBuffer.append("&version=" + AppClientInfo.getVersionName());
        mStringBuffer.append(bookId);
        mStringBuffer.append(chapterId);
        mStringBuffer.append(digestId);
        mStringBuffer.append("&sharecode=" + shareCode);
        // The single-argument URLEncoder.encode uses the platform default charset.
        mStringBuffer.append("&shareusername=" + URLEncoder.encode(UserSession.getUserName()));
        // tag becomes the type value: "6" for copy, "5" for face-to-face, or the clicked view's
        // tag for the other channels.
        mStringBuffer.append("&type=" + tag);
        return mStringBuffer.toString();
    }
}
