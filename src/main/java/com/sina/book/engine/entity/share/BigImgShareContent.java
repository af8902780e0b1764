/*
 * Builds a big share image by loading a remote picture with Glide and, when a code link is set,
 * redrawing it at screen width with a QR code drawn at the given margins. The result goes to
 * downLoadCallBack, since transImage returns null.
 */
package com.sina.book.engine.entity.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.common.QrCodeUtils;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.widget.hint.ToastUtil;

public class BigImgShareContent extends ShareContent<byte[], Bitmap> {

    private String imageUrl;
    private String codeUrl;

    private int QRCodeSize = 0;//二维码大小

    private int QRCodeLiftMargin = 0;//二维码x轴偏移

    private int QRCodeTopMargin = 0;//二维码y轴偏移

    public interface downLoadCallBack{
        void success(Bitmap bitmap);
    }

    public BigImgShareContent(String imageUrl, String codeUrl, int QRCodeSize, int xMargin, int yMargin) {
        this.imageUrl = imageUrl;
        this.codeUrl = codeUrl;
        this.QRCodeSize = QRCodeSize;
        this.QRCodeLiftMargin = xMargin;
        this.QRCodeTopMargin = yMargin;
    }

    @Override
    protected int inJectType() {
        return ShareType.SHARE_TYPE_BIG_IMG;
    }

    @Override
    public Bitmap transImage(){
        return null;
    }

    public void transBigImage(downLoadCallBack downLoadCallBack) {
        // Integer.MIN_VALUE for both sizes asks Glide for the image at its original size.
        Glide.with(BaseApp.context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE,Integer.MIN_VALUE){
            @Override
            public void onResourceReady(Bitmap src, GlideAnimation<? super Bitmap> glideAnimation) {
                // Scaling and drawing happen on the background executor, so success is invoked on
                // that thread; callers must switch to the main thread before touching views.
                BackgroundExecutor.getInstance().execute(() -> {
                    if(codeUrl!= null){
                        int w = src.getWidth();
                        int h = src.getHeight();
                        // nh keeps the aspect ratio at screen width, e.g. a 540x960 image on a
                        // 1080-wide screen gives nh = 1080*960/540 = 1920 and both scale factors
                        // 2.0.
                        int nh = BaseApp.getScreenWidth() * h / w;
                        // The QR size is given in dp and converted to pixels, while the margins
                        // used when drawing it are taken as raw pixels.
                        Bitmap q = QrCodeUtils.createQrBitmap(codeUrl
                                        , ScreenUtils.dpToPx(QRCodeSize));
                        if(q!=null) {
                            Bitmap des = Bitmap.createBitmap(BaseApp.getScreenWidth(), nh, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(des);
                            float s = (float)BaseApp.getScreenWidth()/w;
                            Matrix m = new Matrix();
                            m.postScale(s, (float) nh / h);
                            Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, w, h, m, true);
                            canvas.drawBitmap(bitmap,0,0,new Paint());
                            canvas.drawBitmap(q,QRCodeLiftMargin, QRCodeTopMargin,new Paint());
                            downLoadCallBack.success(des);
                        }else {
                            // Falls back to the loaded picture unchanged when no QR bitmap was
                            // produced.
                            downLoadCallBack.success(src);
                        }
                    }else{
                        downLoadCallBack.success(src);
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On load failure only a toast is shown; the callback is never invoked, so callers
                // get no result.
                ToastUtil.showToast("");
            }
        });
    }
}
