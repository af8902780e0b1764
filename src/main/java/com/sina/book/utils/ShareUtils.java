/*
 * Sends share content to WeChat chat or timeline, QQ or Qzone, or Weibo, picking a builder from
 * the target platform and the content's type. share runs the dispatch on the shared background
 * executor. Big-image shares hop back to the UI thread, and QQ SDK calls are posted to the SDK's
 * main handler. WeChat and Weibo builders wrap content in SDK message objects and send them
 * through the APIs held by ShareApiManager, while QQ builders fill a parameter Bundle. QQ results
 * arrive through the two listeners here, and only the task listener records share-task events. A
 * separate upload path posts text and an image file to a Weibo endpoint through the app's API
 * client.
 */
package com.sina.book.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.book.R;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.share.AppShareContent;
import com.sina.book.engine.entity.share.BigImgShareContent;
import com.sina.book.engine.entity.share.ImageFileShareContent;
import com.sina.book.engine.entity.share.ImgShareContent;
import com.sina.book.engine.entity.share.ShareContent;
import com.sina.book.engine.entity.share.ShareDir;
import com.sina.book.engine.entity.share.ShareType;
import com.sina.book.engine.entity.share.TextShareContent;
import com.sina.book.engine.entity.share.UrlShareContent;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyShare;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowShare;
import com.sina.book.engine.entity.user.WeiboAccount;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.PunctuationUtils;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.user.ShareApiManager;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareUtils {

    //--------------------------------------------------------------------------------------------
    // share action
    //--------------------------------------------------------------------------------------------

    static IUiListener qqTaskListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A successful QQ share counts toward both the daily share task and the growth share
            // task, each through its own event, before the success toast appears.
            TaskManager.addEvent(new TaskDailyShare());
            TaskManager.addEvent(new TaskGrowShare());
            ToastUtil.showToast(ResourceUtils.getString2(R.string.share_qq_suc));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.showToast(ResourceUtils.getString2(R.string.share_qq_err));
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(ResourceUtils.getString2(R.string.share_qq_cancel));
        }
    };

    /**
     * Shows the same toasts as qqTaskListener but records no task events. The big-image QQ share
     * uses it.
     */
    static IUiListener qqPlainListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtil.showToast(ResourceUtils.getString2(R.string.share_qq_suc));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.showToast(ResourceUtils.getString2(R.string.share_qq_err));
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(ResourceUtils.getString2(R.string.share_qq_cancel));
        }
    };

    /**
     * Returns at once for null content; otherwise all work, including the installed-app checks,
     * runs on a background thread. Each platform branch casts the content to the subclass matching
     * getType. A type with no case for that platform, such as SHARE_TYPE_IMAGE_PATH for WeChat or
     * QQ, is dropped with no message.
     */
    public static void share(final int platform, final Activity activity, ShareContent shareContent) {
        if (shareContent == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(() -> {
            switch (platform) {
                case ShareDir.SHARE_DIR_WX:
                case ShareDir.SHARE_DIR_FIREND:
                    // Without WeChat installed, only a toast is shown. Unlike the QQ and Weibo
                    // branches, the activity is not finished.
                    if (ShareApiManager.getInstance().getWxApi().isWXAppInstalled()) {
                        switch (shareContent.getType()) {
                            case ShareType.SHARE_TYPE_IMG:
                                shareImageToWeChat(platform, (ImgShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_URL:
                                shareWebpageToWeChat(platform, (UrlShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_APP:
                                shareAppToWeChat(platform, (AppShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_TEXT:
                                shareTextToWeChat(platform, (TextShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_BIG_IMG:
                                // The big-image path is started on the UI thread rather than the
                                // executor thread.
                                activity.runOnUiThread(() -> shareBigImageToWeChat(platform, (BigImgShareContent) shareContent));
                                break;
                        }
                    } else {
                        ToastUtil.showToast(activity, ResourceUtils.getString2(R.string.share_error_nowx));
                    }
                    break;
                case ShareDir.SHARE_DIR_QQ:
                case ShareDir.SHARE_DIR_QZ:
                    // A missing QQ app shows a toast and finishes the activity, so the hosting
                    // screen closes.
                    if (ShareApiManager.isQQInstalled(activity)) {
                        switch (shareContent.getType()) {
                            case ShareType.SHARE_TYPE_IMG:
                                shareImageToQQ(platform, (ImgShareContent) shareContent, activity, qqTaskListener);
                                break;
                            case ShareType.SHARE_TYPE_URL:
                                shareWebpageToQQ(platform, (UrlShareContent) shareContent, activity, qqTaskListener);
                                break;
                            case ShareType.SHARE_TYPE_APP:
                                shareAppToQQ(platform, (AppShareContent) shareContent, activity, qqTaskListener);
                                break;
                            case ShareType.SHARE_TYPE_TEXT:
                                // Plain text reaches QQ through a system send intent rather than
                                // the Tencent API, so no listener is attached.
                                shareTextToQQ(platform, (TextShareContent) shareContent, activity);
                                break;
                            case ShareType.SHARE_TYPE_BIG_IMG:
                                activity.runOnUiThread(() -> shareBigImageToQQ(platform, (BigImgShareContent) shareContent, activity, qqPlainListener));
                                break;
                        }
                    } else {
                        ToastUtil.showToast(activity, ResourceUtils.getString2(R.string.share_error_noqq));
                        activity.finish();
                    }
                    break;
                case ShareDir.SHARE_DIR_WB:
                    // A missing Weibo app likewise shows a toast and finishes the activity.
                    if (ShareApiManager.isWeiboInstalled(activity)) {
                        switch (shareContent.getType()) {
                            case ShareType.SHARE_TYPE_IMG:
                                shareImageToWeibo(activity, (ImgShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_URL:
                                shareWebpageToWeibo(activity, (UrlShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_APP:
                                shareAppToWeibo(activity, (AppShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_TEXT:
                                shareTextToWeibo(activity, (TextShareContent) shareContent);
                                break;
                            case ShareType.SHARE_TYPE_IMAGE_PATH:
                                shareImageFileToWeibo(activity, (ImageFileShareContent) shareContent);
                                break;
                        }
                    } else {
                        ToastUtil.showToast(activity, ResourceUtils.getString2(R.string.share_error_nowb));
                        activity.finish();
                    }
                    break;
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying this request code go to the Tencent SDK, which reports them
        // through qqTaskListener. Task events therefore also fire for shares completed through the
        // activity result.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqTaskListener);
        }
    }

    //--------------------------------------------------------------------------------------------
    // wechat share action
    //--------------------------------------------------------------------------------------------

    private static void sendToWeChat(int platform, WXMediaMessage msg, String type) {
        // Each builder passes its own type tag, such as the image or webpage tag, and
        // buildTransaction turns it into the request's transaction id.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = PunctuationUtils.buildTransaction(type);
        req.message = msg;
        //请求
        if (platform == ShareDir.SHARE_DIR_WX) {
            // SHARE_DIR_WX maps to scene 0, and every other platform value, in practice
            // SHARE_DIR_FIREND, maps to scene 1.
            req.scene = 0;
        } else {
            req.scene = 1;
        }
        // The request goes out through the shared WeChat API instance from ShareApiManager.
        ShareApiManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 图片分享
     */
    public static void shareImageToWeChat(int platform, ImgShareContent shareContent) {
        // transImage supplies the full bitmap. The 150x150 thumbnail is scaled from it before the
        // source is recycled, because a recycled bitmap can no longer be read.
        Bitmap image = shareContent.transImage();

        WXImageObject imageObject = new WXImageObject(image);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(image, 150, 150, true);
        image.recycle();
        msg.thumbData = PunctuationUtils.toThumbData(thumbBmp, true);

        sendToWeChat(platform, msg, ResourceUtils.getString2(R.string.tag_img));
    }

    public static void shareBigImageToWeChat(int platform, BigImgShareContent shareContent) {
        // transBigImage hands the bitmap to this callback. The callback builds the same image
        // message as shareImageToWeChat but tags the transaction with the big-image tag.
        shareContent.transBigImage(image -> {
            WXImageObject imageObject = new WXImageObject(image);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(image, 150, 150, true);
            // As in shareImageToWeChat, the source is recycled only after the thumbnail has been
            // scaled from it.
            image.recycle();
            msg.thumbData = PunctuationUtils.toThumbData(thumbBmp, true);

            sendToWeChat(platform, msg, ResourceUtils.getString2(R.string.tag_big_img));
        });
    }

    /**
     * 网页分享
     */
    public static void shareWebpageToWeChat(int platform, UrlShareContent shareContent) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareContent.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // Title and description go through getShareTitle and getShareSummary. A func of "0" adds
        // the slogan, and subtitles over 200 characters are cut to 199 plus an ellipsis.
        msg.title = getShareTitle(shareContent);
        msg.description = getShareSummary(shareContent);
        Bitmap image = shareContent.transImage();
        // The thumbnail is optional: a null image still sends the page link, just without one.
        if (image != null) {
            msg.thumbData = PunctuationUtils.toThumbData(image, true);
        }
        sendToWeChat(platform, msg, ResourceUtils.getString2(R.string.tag_webpage));
    }

    /**
     * 文本分享
     */
    public static void shareTextToWeChat(int platform, TextShareContent shareContent) {
        WXTextObject textObject = new WXTextObject();
        // The full subtitle is the shared text, while the description gets the abbreviated form. A
        // 300-character subtitle yields a 199-character description plus the ellipsis.
        textObject.text = shareContent.getSubtitle();
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = abbreviate(shareContent.getSubtitle());
        sendToWeChat(platform, msg, ResourceUtils.getString2(R.string.tag_text));
    }

    /**
     * Sends the app as a webpage message, like shareWebpageToWeChat, but with the raw title and
     * subtitle and no slogan or truncation.
     */
    public static void shareAppToWeChat(int platform, AppShareContent shareContent) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareContent.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getSubtitle();
        Bitmap image = shareContent.transImage();
        if (image != null) {
            msg.thumbData = PunctuationUtils.toThumbData(image, true);
        }
        sendToWeChat(platform, msg, ResourceUtils.getString2(R.string.tag_webpage));
    }

    //--------------------------------------------------------------------------------------------
    // qq share action
    //--------------------------------------------------------------------------------------------

    private static void shareToQQ2(int platform, Activity activity, IUiListener listener,
                                   Bundle bundle) {
        // For QQ the call is skipped only when both listener and bundle are null. For Qzone a
        // bundle is required.
        if (platform == ShareDir.SHARE_DIR_QQ && listener == null && bundle == null) {
            return;
        }
        if (platform == ShareDir.SHARE_DIR_QZ) {
            if (bundle == null) {
                return;
            }
            // Qzone shares use the same shareToQQ call; here the only difference from a QQ share
            // is this cflag entry.
            bundle.putInt("cflag", 1);
        }
        // The Tencent share call is posted to the SDK's main-thread handler because the builders
        // run on the executor thread.
        ThreadManager.getMainHandler().post(() -> ShareApiManager.getInstance().getTencentApi().shareToQQ(activity, bundle, listener));
    }

    /**
     * Qq 网页分享
     */
    public static void shareWebpageToQQ(int platform, UrlShareContent shareContent, Activity activity, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("title", getShareTitle(shareContent));
        params.putString("summary", getShareSummary(shareContent));
        // The image goes in as a URL string, and the page link goes in targetUrl.
        params.putString("imageUrl", shareContent.getImage());
        params.putString("targetUrl", shareContent.getUrl());
        params.putString("appName", activity.getResources().getString(R.string.app_name));

        shareToQQ2(platform, activity, listener, params);
    }

    public static void shareTextToQQ(int platform, TextShareContent shareContent, Activity activity) {
        Intent intent = new Intent();
        //发送
        intent.setAction(Intent.ACTION_SEND);
        //要分享的文本
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.getSubtitle());
        intent.setType("text/plain");
        //指定qq
        try {
            // The explicit component sends the intent straight to the QQ app. If it cannot start,
            // the exception is caught and a toast shown, and the finally block finishes the
            // activity either way.
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("");
        } finally {
            activity.finish();
        }
        shareToQQ2(platform, activity, null, null);
    }

    /**
     * qq 图片分享
     */
    public static void shareImageToQQ(int platform, ImgShareContent shareContent, Activity activity, IUiListener listener) {
        Bundle params = new Bundle();
        // For images, QQ receives the string from getImage as a local path under imageLocalUrl,
        // together with req_type 5.
        params.putString("imageLocalUrl", shareContent.getImage());
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        params.putInt("req_type", 5);
        shareToQQ2(platform, activity, listener, params);
    }

    public static void shareBigImageToQQ(int platform, BigImgShareContent shareContent, Activity activity, IUiListener listener) {
        shareContent.transBigImage(image -> {
            // Appending the current time in milliseconds gives each big-image share its own file
            // name for the saved bitmap.
            String name = ResourceUtils.getString2(R.string.bitname) + System.currentTimeMillis();
            Bundle params = new Bundle();
            params.putString("imageLocalUrl", BitmapSaver.saveBitmap(name, image));
            params.putString("appName", activity.getResources().getString(R.string.app_name));
            params.putInt("req_type", 5);
            shareToQQ2(platform, activity, listener, params);
        });
    }

    public static void shareAppToQQ(int platform, AppShareContent shareContent, Activity activity, IUiListener listener) {
        // Unlike the big-image path, this uses the same file name on every call.
        String name = ResourceUtils.getString2(R.string.bitname);
        Bundle params = new Bundle();
        // BitmapSaver first saves the bitmap, and the path it returns is passed as the local
        // image.
        params.putString("imageLocalUrl", BitmapSaver.saveBitmap(name, shareContent.transImage()));
        params.putString("appName", ResourceUtils.getString2(R.string.app_name));
        params.putString("targetUrl", shareContent.getUrl());
        params.putString("title", shareContent.getTitle());
        params.putString("summary", shareContent.getSubtitle());
        shareToQQ2(platform, activity, listener, params);
    }

    //--------------------------------------------------------------------------------------------
    // weibo share action
    //--------------------------------------------------------------------------------------------

    /**
     * 发送微博分享请求
     */
    private static void shareToWeibo(Activity activity, WeiboMultiMessage message) {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // The request goes through the Weibo share API from ShareApiManager, together with the
        // calling activity.
        ShareApiManager.getInstance().getWeiboShareApi().sendRequest(activity, request);
    }

    /**
     * 微博 图片分享
     */
    public static void shareImageToWeibo(Activity activity, ImgShareContent shareContent) {
        Bitmap bmp = shareContent.transImage();
        // The image is written to a fixed share.jpg under storage directory 27 and read back from
        // there, so every share reuses the same file.
        String image = StorageUtils.getDirectory(27) + File.separator + "share.jpg";
        try {
            BitmapDecoder.saveCompressed(bmp, image, 1000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // loadScaled decodes the saved file back into the bitmap that the image object carries.
        Bitmap bitmap = BitmapDecoder.loadScaled(activity, image);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;

        TextObject textObject = new TextObject();
        // The post text is a resource prefix, the subtitle, an @ mention of the app name, then the
        // URL, joined with no separators.
        textObject.text = ResourceUtils.getString2(R.string.wbread)
                + shareContent.getSubtitle()
                + "@"
                + ResourceUtils.getString2(R.string.app_name)
                + shareContent.getUrl();
        weiboMessage.textObject = textObject;

        shareToWeibo(activity, weiboMessage);
    }


    /**
     * 微博 图片分享，附带邀请码
     */
    public static void shareImageFileToWeibo(Activity activity, ImageFileShareContent shareContent) {
        Bitmap bmp = shareContent.transImage();
        // With no bitmap, only a toast is shown and nothing is sent.
        if (bmp == null) {
            ToastUtil.showToast("");
        } else {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            // Logs the caller and the bitmap's byte count at error level.
            Logger.error(Logger.getCallerInfo() + bmp.getByteCount());
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bmp);
            weiboMessage.imageObject = imageObject;

            TextObject textObject = new TextObject();
            // Unlike shareImageToWeibo, this text uses the title and ends with the user's invite
            // code, read from share_code.
            textObject.text = ResourceUtils.getString2(R.string.wbread)
                    + shareContent.getTitle()
                    + "@"
                    + ResourceUtils.getString2(R.string.app_name)
                    + shareContent.getUrl()
                    + "填入我的邀请码" + PrefsManager.getInstance().getString("share_code", "") + "，就能免费阅读";
            weiboMessage.textObject = textObject;
            shareToWeibo(activity, weiboMessage);
        }
    }

    /**
     * 微博 网页分享
     */
    public static void shareWebpageToWeibo(Activity activity, UrlShareContent shareContent) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        Bitmap bmp = shareContent.transImage();
        // The image is optional; without a bitmap the post carries only text.
        if (bmp != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bmp);
            weiboMessage.imageObject = imageObject;
        }
        TextObject textObject = new TextObject();
        // The text is the resource prefix, the slogan-aware title, an introduction label, the
        // summary cut at 199 characters, an @ mention of the app name and the URL.
        textObject.text = ResourceUtils.getString2(R.string.wbread)
                + getShareTitle(shareContent)
                + ResourceUtils.getString2(R.string.introduction)
                + getShareSummary(shareContent)
                + "@"
                + activity.getResources().getString(R.string.app_name)
                + shareContent.getUrl();
        weiboMessage.textObject = textObject;
        shareToWeibo(activity, weiboMessage);
    }

    /**
     * 文本分享
     */
    public static void shareTextToWeibo(Activity activity, TextShareContent shareContent) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // Only the raw subtitle is posted, with no prefix, mention or link.
        textObject.text = shareContent.getSubtitle();
        weiboMessage.textObject = textObject;
        shareToWeibo(activity, weiboMessage);
    }

    /**
     * 微博 app分享
     */
    public static void shareAppToWeibo(Activity activity, AppShareContent shareContent) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        Bitmap bmp = shareContent.transImage();
        if (bmp != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bmp);
            weiboMessage.imageObject = imageObject;
        }
        TextObject textObject = new TextObject();
        // Title and subtitle are joined with no separator and no truncation.
        textObject.text = ResourceUtils.getString2(R.string.wbread)
                + shareContent.getTitle()
                + shareContent.getSubtitle()
                + "@"
                + activity.getResources().getString(R.string.app_name)
                + shareContent.getUrl();
        weiboMessage.textObject = textObject;
        shareToWeibo(activity, weiboMessage);
    }

    //--------------------------------------------------------------------------------------------
    // Utility method
    //--------------------------------------------------------------------------------------------

    private static String getShareTitle(UrlShareContent shareContent) {
        // Only a func of exactly "0" adds the slogan string in front; any other value keeps the
        // plain title.
        return shareContent.func.equals("0") ? ResourceUtils.getString2(R.string.slogan) + "" + shareContent.getTitle() + ""
                : shareContent.getTitle();
    }

    private static String getShareSummary(UrlShareContent shareContent) {
        // Subtitles longer than 200 characters keep their first 199 plus "……". A 250-character
        // subtitle becomes 199 characters and the ellipsis, while one of exactly 200 is kept
        // whole.
        return shareContent.getSubtitle().length() > 200 ?
                shareContent.getSubtitle().substring(0, 199) + "……"
                : shareContent.getSubtitle();
    }

    private static String abbreviate(String text) {
        // Applies the same 200/199 cut as getShareSummary to any text.
        return text.length() > 200 ? text.substring(0, 199) + "……" : text;
    }

    /**
     * Posts text and an image file to the Weibo share endpoint, using weibo_token from
     * preferences. Neither callback looks at the result.
     */
    public static void uploadWeiboShare(String text, String path, String code) {
        String token = PrefsManager.getInstance().getString("weibo_token", "");

        // The invite code goes after a fixed activation link, so the posted text carries it.
        text += "全文☞http://books.example/dpool/newbook/client/invite_code_active.php?" + code;

        File file = new File(path);

        //表单分享
        MediaType img = MediaType.parse("multipart/form-data");
        RequestBody body_file = RequestBody.create(img, file);
        // The file goes in a multipart part with an empty field name and the file's own name.
        MultipartBody.Part imgBody = MultipartBody.Part.createFormData("", file.getName(), body_file);
        // URLEncoder.encode without a charset argument uses the platform's default encoding.
        Call<WeiboAccount> call = ApiClient.getInstance().getService().shareToWeibo(token, URLEncoder.encode(text), imgBody);
        call.enqueue(new Callback<WeiboAccount>() {

            @Override
            public void onResponse(Call<WeiboAccount> call, Response<WeiboAccount> response) {
            }

            @Override
            public void onFailure(Call<WeiboAccount> call, Throwable t) {
            }
        });
    }
}
