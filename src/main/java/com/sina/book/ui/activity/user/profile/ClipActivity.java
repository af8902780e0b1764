/*
 * Loads a local image scaled down to at most 1280 px on its longer side and shows it. On confirm
 * it cuts the centred square, shrinks it to at most 480 px, saves it to a file and uploads that
 * file with the signed-in user's uid and access token. initData fills the bitmap field, clip reads
 * it and onDestroy recycles it, so clip may only run between those two. A successful upload posts
 * the URL with the caller's type on the EventBus and finishes with RESULT_OK, while a failure only
 * shows a toast and stays on the page.
 */
package com.sina.book.ui.activity.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.entity.eventbusbean.EBClipPicEvent;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.AvatarUploader;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片裁剪页面
 * 取图片中间的正方形区域，保存后上传，上传地址通过EBClipPicEvent发出
 * type 1: 头像; type 2: 书摘封面
 */
public class ClipActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.img_clip)
    ImageView imgClip;
    @BindView(R.id.text_confirm)
    TextView textConfirm;

    private static final int MAX_DECODE_SIZE = 1280;//读取图片的最大边长
    private static final int CLIP_SIZE = 480;//裁剪结果的边长

    private String path = "";
    /**
     * Defaults to 1 when the intent has no "type" extra, and is passed back unchanged in the
     * upload event.
     */
    private int type = 1;
    private Bitmap bitmap;

    /**
     * The caller gets the URL from the EventBus event, not from the result, which carries only
     * RESULT_OK with no data.
     */
    public static void launchForResult(Activity activity, String path, int type, int requestCode) {
        Intent intent = new Intent(activity, ClipActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip;
    }

    @Override
    public void initViews() {
        titlebarIvRight.setVisibility(View.INVISIBLE);
        titlebarTvCenter.setText("裁剪图片");
    }

    @Override
    public void initData() {
        super.initData();
        path = getIntent().getStringExtra("path");
        type = getIntent().getIntExtra("type", 1);
        // A missing file or an undecodable image gives null, and the page then closes at once with
        // a toast, so clip and onClick can rely on the bitmap being set.
        bitmap = decodeBitmap(path);
        if (bitmap == null) {
            ToastUtil.showToast("图片读取失败");
            finish();
            return;
        }
        imgClip.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        // The bitmap is detached from the view before it is recycled, so the ImageView never draws
        // a recycled bitmap.
        imgClip.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        super.onDestroy();
    }

    /**
     * 按最大边长缩小读取图片
     */
    private static Bitmap decodeBitmap(String path) {
        // An empty path or a file that doesn't exist returns null without calling BitmapFactory.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits 1280 px. For 4000x3000 it goes 1, 2,
        // 4 (4000/4 = 1000), decoding about 1000x750. If the bounds can't be read, outWidth and
        // outHeight are -1 and the loop is skipped.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 取中间的正方形区域
     */
    private Bitmap clip() {
        // For a 1000x750 bitmap, size is 750 and the square starts at x 125, y 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // This only shrinks: a square of 480 px or less keeps its own size.
        if (size > CLIP_SIZE) {
            Bitmap scaled = Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true);
            // createBitmap can return the source bitmap itself when the square covers the whole
            // image, so this check keeps the displayed bitmap from being recycled. Only an
            // intermediate square is freed once the scaled copy exists.
            if (scaled != square && square != bitmap) {
                square.recycle();
            }
            square = scaled;
        }
        return square;
    }

    @OnClick({R.id.titlebar_iv_left, R.id.text_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.text_confirm:
                if (!NetworkUtils.isNetworkAvailable(null)) {
                    ToastUtil.showToast("无网络，请您稍后再试");
                    return;
                }
                // The button stays disabled through saving and uploading, so a second tap can't
                // start another upload. It is re-enabled on a failed save or when the upload
                // finishes.
                textConfirm.setEnabled(false);
                // The millisecond timestamp makes each clip's name different, and an empty
                // returned path counts as a failed save.
                String clipPath = BitmapSaver.saveBitmap("clip" + System.currentTimeMillis(), clip());
                if (TextUtils.isEmpty(clipPath)) {
                    ToastUtil.showToast("图片保存失败");
                    textConfirm.setEnabled(true);
                    return;
                }
                upload(new File(clipPath));
                break;
        }
    }

    /**
     * 上传裁剪后的图片
     */
    private void upload(File file) {
        showLoading("正在上传...");
        AvatarUploader.uploadAvatar(UserSession.getUid(), UserSession.getAccessToken(), file, new AvatarUploader.AvatarUploadCallback() {
            @Override
            public void onFinish() {
                dismissLoading();
                // The view binding's unbind sets textConfirm to null, so the callback checks it
                // before re-enabling the button.
                if (textConfirm != null) {
                    textConfirm.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(String url) {
                // Subscribers get the uploaded URL together with the type this page was launched
                // with.
                EventBus.getDefault().post(new EBClipPicEvent(url, type));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                // Shows the server's error text, or a generic message when that text is empty.
                ToastUtil.showToast(TextUtils.isEmpty(error) ? "上传失败，请稍后重试" : error);
            }
        });
    }
}
