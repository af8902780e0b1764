/*
 * Runs the screen that creates a new book digest or edits an existing one. Whether the intent
 * carries "eid" picks the mode: create mode takes the book, chapter and quoted text from extras,
 * and edit mode loads them with getDigestInfo. A cover path arrives as an EBClipPicEvent after
 * AvatarPickActivity returns. The title is mirrored into digestTitle as the user types, and the
 * title bar's right button sends everything to creatDigest or editDigest. After a successful
 * submit, shareDigest either finishes at once or, when the sync box is checked, draws the
 * ScrollView into a bitmap, compresses it and uploads it to Weibo first. weiboBound holds the
 * Weibo binding state; it is set at start and refreshed on EBGetWeiboTokenSuccess.
 */
package com.sina.book.ui.activity.digest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.WeiboLoginListener;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBClipPicEvent;
import com.sina.book.engine.entity.eventbusbean.net.EBGetWeiboTokenSuccess;
import com.sina.book.engine.entity.net.DigestPushBean;
import com.sina.book.engine.entity.net.digest.DigestInfoBean;
import com.sina.book.ui.activity.user.profile.AvatarPickActivity;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.BackEditText;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.ShareUtils;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.PermissionUtils;
import com.sina.book.utils.common.image.CompressListener;
import com.sina.book.utils.common.image.ImageCompress;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.ShareApiManager;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CreatDigestActivity extends BaseActivity {


    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.im_creat_digest_add)
    ImageView imCreatDigestAdd;
    @BindView(R.id.ed_creat_digest_name)
    BackEditText edCreatDigestName;
    @BindView(R.id.tv_creat_digest_con)
    TextView tvCreatDigestCon;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    @BindView(R.id.tv_creat_digest_edit)
    TextView tvCreatDigestEdit;
    @BindView(R.id.im_creat_digest_edit)
    ImageView imCreatDigestEdit;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;
    @BindView(R.id.checkbox_syc_weibo)
    CheckBox mCheckboxSycWeibo;
    @BindView(R.id.text_syc_weibo)
    TextView mTextSycWeibo;
    @BindView(R.id.content)
    ScrollView mContent;
    @BindView(R.id.img_weibo)
    ImageView mImgWeibo;
    /**
     * Filled from the "bid" extra in create mode or from the server in edit mode; submitCreate
     * refuses to send while it or chapterId is null.
     */
    private String bookId;
    private String chapterId;
    /**
     * Null means create mode. A non-null value routes the submit to submitEdit and stops
     * MyDigestActivity from being opened when the screen finishes.
     */
    private String digestId;
    /**
     * Set by the title watcher on every edit and by getDigestInfo in edit mode; both submit paths
     * reject null or empty.
     */
    private String digestTitle;
    /**
     * Either the path from an EBClipPicEvent or the cover value returned by getDigestInfo. The
     * submit button refuses to go on while it is null.
     */
    private String coverPath;
    /**
     * Last result of checkWeiboBinding. The checkbox listener starts an authorization only while
     * this is false.
     */
    private boolean weiboBound = false;
    /**
     * Assigned only when an authorization starts; onActivityResult forwards results to it only
     * when it is non-null.
     */
    SsoHandler ssoHandler;

    /**
     * Puts no "eid" extra, so initData takes the create branch and reads these three keys back.
     */
    public static void startCreate(Context context, String bookId, String chapterId, String content) {
        Intent intent = new Intent(context, CreatDigestActivity.class);
        intent.putExtra("bid", bookId);
        intent.putExtra("cid", chapterId);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * Passes only the digest id; initData fetches the book, chapter, title, cover and content from
     * the server.
     */
    public static void startEdit(Context context, String digestID) {
        Intent intent = new Intent(context, CreatDigestActivity.class);
        intent.putExtra("eid", digestID);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creat_digest;
    }

    @Override
    public void initViews() {
        StatusBarHelper.adjustViewForStatusBar(this, mTitlebarLayoutParent);
        titlebarTvCenter.setText("");
        titlebarIvRight.setVisibility(View.GONE);
        titlebarTvRight.setText("");
        titlebarTvRight.setVisibility(View.VISIBLE);

        // Caps the title at 50 characters. For example, pasting to reach 53 characters makes
        // onTextChanged see length 53, reset the text to the first 50 and put the cursor at 50.
        // That setText re-enters the watcher with 50 characters, so the truncation does not
        // repeat.
        edCreatDigestName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 50) {
                    edCreatDigestName.setText(s.subSequence(0, 50));
                    edCreatDigestName.setSelection(50);
                    AppToast.showToast("", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                digestTitle = s.toString();
            }
        });
        // Rejects input that matches the pattern and shows a hint
        InputFilter emojiFilter = new InputFilter() {
             Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE
                        | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // find() scans the whole inserted text. Returning "" drops the entire insertion
                // when any character matches, for example a pasted sentence holding one match,
                // while null keeps the input unchanged.
                Matcher emojiMatcher = pattern.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showToast("");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the view, so this filter is the only one the
        // title field has.
        edCreatDigestName.setFilters(new InputFilter[] { emojiFilter });

        // The check runs asynchronously. weiboBound is assigned before setChecked so that the
        // checkbox listener, fired by setChecked, already sees the new state and does not start an
        // authorization when bound is true.
        ShareApiManager.checkWeiboBinding(bound->{
            weiboBound = bound;
            if(weiboBound){
                mCheckboxSycWeibo.setChecked(true);
            }else {
                mCheckboxSycWeibo.setChecked(false);
            }
        });
        // Checking the box while unbound shows a loading dialog and starts Weibo SSO. The dialog
        // is dismissed in getWeiboStatusChange once the token event arrives. Unchecking, or
        // checking while already bound, only changes the box state.
        mCheckboxSycWeibo.setOnCheckedChangeListener((buttonView, isChecked)->{
            if(isChecked  && !weiboBound){
                showLoading("");
                ssoHandler = ShareApiManager.getInstance().createWeiboApi(this);
                ssoHandler.authorize(new WeiboLoginListener(context,true));
            }
            mCheckboxSycWeibo.setChecked(isChecked);
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Both start methods put extras, so getExtras() is non-null when the screen is opened
        // through them; the presence of "eid" decides the mode.
        digestId = getIntent().getExtras().getString("eid");
        if (null == digestId) {

            bookId = getIntent().getExtras().getString("bid");
            chapterId = getIntent().getExtras().getString("cid");
            tvCreatDigestCon.setText(getIntent().getExtras().getString("content"));
        } else {
            showDefaultLoading();
            ModelFactory.getDigestModel().getDigestInfo(digestId, new ApiCallback<DigestInfoBean>() {
                @Override
                public void success(Call<DigestInfoBean> call, Response<DigestInfoBean> response) {
                    // All four fields are assigned before the null check. A response missing
                    // cover, title or content therefore still updates bookId, chapterId and
                    // coverPath, but leaves the form unfilled.
                    coverPath = response.body().getData().getCover();
                    digestTitle = response.body().getData().getTitle();
                    bookId = response.body().getData().getBookId();
                    chapterId = response.body().getData().getChapterId();
                    String con = response.body().getData().getContent();
                    if (null == coverPath || null == digestTitle || null == con) {
                        return;
                    }
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, coverPath, R.drawable.icon_digest_fail, imCreatDigestEdit);
                    // Swaps the "add" placeholder for the cover preview and edit label, the same
                    // switch getClipPic makes for a newly picked cover.
                    imCreatDigestAdd.setVisibility(View.GONE);
                    imCreatDigestEdit.setVisibility(View.VISIBLE);
                    tvCreatDigestEdit.setVisibility(View.VISIBLE);
                    edCreatDigestName.setText(digestTitle);
                    edCreatDigestName.setSelection(digestTitle.length());
                    tvCreatDigestCon.setText(con);
                }

                @Override
                public void mustRun(Call<DigestInfoBean> call) {
                    super.mustRun(call);
                    dismissLoading();
                }


            }, null);
        }
    }


    @OnClick({R.id.layout_creat_digest_head, R.id.titlebar_iv_left, R.id.titlebar_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_creat_digest_head:

                // Opens the picker only when the check passes. Otherwise
                // onRequestPermissionsResult opens it after request code 0 comes back fully
                // granted.
                if (PermissionUtils.checkPermissions(this)) {
                    // Type 2 is the value getClipPic accepts, so only this launch's result updates
                    // the cover.
                    AvatarPickActivity.launch(context, 2);
                }
                break;
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.titlebar_tv_right:
                // A cover is required in both modes, so it is checked before choosing between
                // create and edit.
                if (coverPath == null) {
                    AppToast.showToast("", Toast.LENGTH_SHORT);
                    return;
                }
                if (null == digestId) {
                    submitCreate(coverPath);
                } else {
                    submitEdit(coverPath);
                }
                break;
        }
    }

    private void submitCreate(String coverPath) {
        if (bookId == null || chapterId == null) {

            AppToast.showToast("", Toast.LENGTH_SHORT);
            return;
        }
        if (digestTitle == null || digestTitle.isEmpty()) {
            AppToast.showToast("", Toast.LENGTH_SHORT);
            return;
        }
        // The loading stays up on success and is taken down by shareDigest; other and onFailure
        // dismiss it themselves.
        showLoading("");
        ModelFactory.getDigestModel().creatDigest(coverPath, digestTitle, bookId, chapterId, new ApiCallback<DigestPushBean>() {
            @Override
            public void success(Call<DigestPushBean> call, Response<DigestPushBean> response) {
                AppToast.showToast("", Toast.LENGTH_SHORT);
                // Shares under the id the server returns for the new digest.
                shareDigest(digestTitle, bookId, chapterId, response.body().getData().getEid());
            }

            @Override
            public void other(Call<DigestPushBean> call, Response<DigestPushBean> response) {
                super.other(call, response);
                dismissLoading();
            }

            @Override
            public void onFailure(Call<DigestPushBean> call, Throwable t) {
                super.onFailure(call, t);

                dismissLoading();
            }
        });
    }

    private void submitEdit(String coverPath) {
        if (digestId == null) {
            return;
        }
        if (digestTitle == null || digestTitle.isEmpty()) {
            AppToast.showToast("", Toast.LENGTH_SHORT);
            return;
        }

        showLoading("");
        ModelFactory.getDigestModel().editDigest(coverPath, digestTitle, digestId, new ApiCallback<DigestPushBean>() {
            @Override
            public void success(Call<DigestPushBean> call, Response<DigestPushBean> response) {
                AppToast.showToast("", Toast.LENGTH_SHORT);
                // Edit mode reuses its own digestId; bookId and chapterId here are the values
                // loaded by getDigestInfo.
                shareDigest(digestTitle, bookId, chapterId, digestId);

            }

            @Override
            public void other(Call<DigestPushBean> call, Response<DigestPushBean> response) {
                super.other(call, response);

                dismissLoading();
            }

            @Override
            public void onFailure(Call<DigestPushBean> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }

    /**
     * When sync is off, finishes at once and opens MyDigestActivity only in create mode. When sync
     * is on, hides the controls, snapshots the content on a worker thread and uploads the image
     * before finishing.
     */
    private void shareDigest(final String title, final String bookId, final String chapterId, final String eid){
        if(mCheckboxSycWeibo.isChecked()){
            showLoading("");
            // Hides the Weibo row, the title field and the edit label so they do not appear in the
            // rendered image; they are shown again after the upload.
            mTextSycWeibo.setVisibility(View.GONE);
            mCheckboxSycWeibo.setVisibility(View.GONE);
            mImgWeibo.setVisibility(View.GONE);
            edCreatDigestName.setVisibility(View.GONE);
            tvCreatDigestEdit.setVisibility(View.GONE);
            // Render the content into a bitmap and share it to Weibo
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits half a second after the visibility changes before measuring and
                        // drawing the content.
                        Thread.sleep(500);
                        int height = 0 ;
                        // Sums the children's heights because the scrolled content can be taller
                        // than the ScrollView. For example, one 1800 px child inside a 1200 px
                        // view gives an 1800 px bitmap that holds the whole content.
                        for(int i = 0; i < mContent.getChildCount() ; i++){
                            height+= mContent.getChildAt(i).getHeight();
                        }

                        // RGB_565 uses 2 bytes per pixel, so a 1080 by 1800 snapshot takes 1080 ×
                        // 1800 × 2 = 3,888,000 bytes.
                        Bitmap bitmap = Bitmap.createBitmap(mContent.getWidth(), height, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        mContent.draw(canvas);
                        String imagePath = BitmapSaver.saveBitmap("", bitmap);
                        ImageCompress.with(BaseApp.context)
                                .load(imagePath)
                                .setMaxSize(4000)
                                .setOutputDir("")
                                .compress(new CompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File image) {
                                        // Uploads the title and the compressed image, with a text
                                        // built from bookId, chapterId and eid joined by literal
                                        // separators.
                                        ShareUtils.uploadWeiboShare(title,image.getAbsolutePath(),""+bookId+""+chapterId+""+eid);

                                        // View changes and finish() are posted to the UI thread,
                                        // because this callback can run off it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                mTextSycWeibo.setVisibility(View.VISIBLE);
                                                mCheckboxSycWeibo.setVisibility(View.VISIBLE);
                                                mImgWeibo.setVisibility(View.VISIBLE);
                                                edCreatDigestName.setVisibility(View.VISIBLE);
                                                tvCreatDigestEdit.setVisibility(View.VISIBLE);
                                                if(digestId == null){
                                                    MyDigestActivity.start(context);
                                                }
                                                finish();
                                            }
                                        });
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                }).start();
                    } catch (InterruptedException e) {
                        // On interruption nothing is uploaded; the loading is dismissed and the
                        // screen stays open with its controls hidden.
                        e.printStackTrace();
                        dismissLoading();
                    }

                }
            }).start();
        }
        else{
            // Finishes first, then opens MyDigestActivity only for a newly created digest.
            finish();
            if(digestId == null){
                MyDigestActivity.start(context);
            }
            dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClipPic(EBClipPicEvent event) {
        if (event.getType() == 2) {
            coverPath = event.getPath();
            if (null != coverPath) {
                Glide.with(context).load(coverPath).dontAnimate().centerCrop().into(imCreatDigestEdit);
                imCreatDigestAdd.setVisibility(View.GONE);
                imCreatDigestEdit.setVisibility(View.VISIBLE);
                tvCreatDigestEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeiboStatusChange(EBGetWeiboTokenSuccess message){
        ShareApiManager.checkWeiboBinding(bound->{
            weiboBound = bound;
            if(weiboBound){
                mCheckboxSycWeibo.setChecked(true);
            }else {
                mCheckboxSycWeibo.setChecked(false);
            }
            dismissLoading();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (!PermissionUtils.isAllGranted(grantResults)) {
                PermissionUtils.handlePermissionDenied(this);
            } else {
                // Same launch as the click handler, run once every requested permission is
                // granted.
                AvatarPickActivity.launch(context, 2);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to ssoHandler lets the SSO flow deliver its outcome to the
        // WeiboLoginListener passed to authorize.
        switch (requestCode){
            // Weibo SSO authorization result
            case 32973:
                if(ssoHandler != null){
                    ssoHandler.authorizeCallback(requestCode,resultCode,data);
                }
                break;
        }
    }
}
