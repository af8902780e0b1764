/*
 * Wraps Glide image loading for views: the singleton's instance methods load network or resource
 * images with crop, fade or rounded-corner options, while the static helpers pick book covers from
 * bundled assets before falling back to a URL, and choose user avatars from login state, stored
 * preferences and gender. Most loaders return early for a finishing Activity, so no request is
 * started for a screen that is closing. Book covers decoded from assets are set directly after any
 * Glide request on the view is cleared.
 */
package com.sina.book.utils.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.misc.transform.RoundedCornerTransform;
import com.sina.book.utils.user.UserSession;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    private ImageLoader() {

    }

    /**
     * The holder class creates the instance on the first call here, relying on class
     * initialisation for one-time construction.
     */
    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    /**
     * Shows the shared local-book drawable while loading and on failure, then centre-crops the
     * result into the view.
     */
    public void loadImage(Context context, String path, ImageView imageView) {
        if(context instanceof Activity && ((Activity)context).isFinishing())
            return;
        Glide.with(context).load(path).error(R.drawable.image_localbook).placeholder(R.drawable.image_localbook).crossFade().centerCrop().into(imageView);
    }

    public void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if(context instanceof Activity && ((Activity)context).isFinishing())
            return;
        Glide.with(context).load(getResourceUri(context, resourceId)).centerCrop().into(imageView);
    }

    /**
     * Applies the rounded-corner transform with the given radius instead of a crop, with no
     * placeholder or error image.
     */
    public void loadTransformedImage(Context context, String path, int radius, ImageView imageView) {
        if(context instanceof Activity && ((Activity)context).isFinishing())
            return;
        Glide.with(context).load(path).crossFade().transform(new RoundedCornerTransform(context, radius)).into(imageView);
    }

    /**
     * Same chain as loadImage, but the caller supplies the drawable used as both placeholder and
     * error image.
     */
    public void loadImageWithPlaceholder(Context context, String path, int redId, ImageView imageView) {
        if(context instanceof Activity && ((Activity)context).isFinishing())
            return;
        Glide.with(context).load(path).error(redId).placeholder(redId).crossFade().dontAnimate().centerCrop().into(imageView);
    }

    /**
     * Builds an android.resource URI from the package name and the numeric id, which Glide then
     * loads like any other URI.
     */
    public Uri getResourceUri(Context context, int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId);
    }

    public static void loadRedBagImage(Context context, String path, ImageView imageView){
        Glide.with(context).load(path).error(R.drawable.icon_redbag).placeholder(R.drawable.icon_redbag).dontAnimate().into(imageView);
    }

    public static void loadFavicon(Context context, String path, ImageView imageView){
        if(context instanceof Activity && ((Activity)context).isFinishing())
            return;
        Glide.with(context).load(path).error(R.drawable.icon_favicon).placeholder(R.drawable.icon_favicon).dontAnimate().into(imageView);
    }

    /**
     * Looks for an asset named book_ plus the book id plus .jpg. When it decodes, Glide.clear
     * cancels any pending load on the view so a late network result cannot replace the bundled
     * cover; otherwise the book's image URL goes through loadImage.
     */
    public static void loadBookCover(Context context, DbBook book, ImageView imageView) throws IllegalArgumentException {
        Bitmap bitmap = loadBitmapFromAssets(context, "book_" + book.getBookId() + ".jpg");
        if(bitmap != null) {
            Glide.clear(imageView);
            imageView.setImageBitmap(bitmap);
        }else {
            ImageLoader.getInstance().loadImage(context, book.getImageUrl(), imageView);
        }
    }

    /**
     * Same asset-first lookup keyed by a bare id, with bookPath as the fallback address.
     */
    public static void loadBookCover(Context context, String bookId, String bookPath, ImageView imageView) throws IllegalArgumentException {
        Bitmap bitmap = loadBitmapFromAssets(context, "book_" + bookId + ".jpg");
        if(bitmap != null) {
            Glide.clear(imageView);
            imageView.setImageBitmap(bitmap);
        }else{
            ImageLoader.getInstance().loadImage(context, bookPath, imageView);
        }
    }

    /**
     * Returns null when the asset is missing, because open throws an IOException that is caught
     * here, or when the bytes do not decode; the finally closes the stream even if decoding
     * throws.
     */
    private static Bitmap loadBitmapFromAssets(Context context, String name) {
        Bitmap bitmap = null;
        try {
            AssetManager am = context.getAssets();
            InputStream bitmapIs = am.open(name);
            try {
                bitmap = BitmapFactory.decodeStream(bitmapIs);
            } finally {
                bitmapIs.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Logged-in users get the avatar URL kept in preferences. Any URL containing icon_favicon
     * counts as empty, and an empty one asks the update model to refetch avatar data while the
     * load still runs with the empty string, so the gender drawable shows. Login type code 1
     * always shows the default favicon, and logged-out users get that drawable loaded directly.
     * Every exception is swallowed.
     */
    public static void loadUserAvatar(Fragment fragment, ImageView imageView){
        try {
            if (BaseApp.checkLoginState(false)) {
                String avatarUrl = PrefsManager.getInstance().getString("PREFERENCES_UICON","");
                if(avatarUrl.contains("icon_favicon"))
                    avatarUrl = "";
                if("".equals(avatarUrl)){
                    ModelFactory.getUpdateUserInfoModel().updateUserInfoForAvatar();
                }
                if("1".equals(BaseApp.getLoginTypeCode())){
                    Glide.with(fragment).load("").error(R.drawable.icon_favicon).placeholder(R.drawable.icon_favicon).dontAnimate().into(imageView);
                }else{
                    if(UserSession.isMale()){
                        Glide.with(fragment).load(avatarUrl).error(R.drawable.icon_favicon_man).placeholder(R.drawable.icon_favicon_man).dontAnimate().into(imageView);
                    }else{
                        Glide.with(fragment).load(avatarUrl).error(R.drawable.icon_favicon_girl).placeholder(R.drawable.icon_favicon_girl).dontAnimate().into(imageView);
                    }
                }
            } else {
                Glide.with(fragment).load(R.drawable.icon_favicon).error(R.drawable.icon_favicon).placeholder(R.drawable.icon_favicon).dontAnimate().into(imageView);
            }
        }catch (Exception e){}
    }

    /**
     * Activity twin of the Fragment version, with the same branches plus an early return when the
     * Activity is finishing; the two bodies must be changed together.
     */
    public static void loadUserAvatar(Activity fragment, ImageView imageView){
        try {
            if(fragment instanceof Activity && fragment.isFinishing()){
                return;
            }
            if (BaseApp.checkLoginState(false)) {
                String avatarUrl = PrefsManager.getInstance().getString("PREFERENCES_UICON","");
                if(avatarUrl.contains("icon_favicon"))
                    avatarUrl = "";
                if("".equals(avatarUrl)){
                    ModelFactory.getUpdateUserInfoModel().updateUserInfoForAvatar();
                }
                if("1".equals(BaseApp.getLoginTypeCode())){
                    Glide.with(fragment).load("").error(R.drawable.icon_favicon).placeholder(R.drawable.icon_favicon).dontAnimate().into(imageView);
                }else{
                    if(UserSession.isMale()){
                        Glide.with(fragment).load(avatarUrl).error(R.drawable.icon_favicon_man).placeholder(R.drawable.icon_favicon_man).dontAnimate().into(imageView);
                    }else{
                        Glide.with(fragment).load(avatarUrl).error(R.drawable.icon_favicon_girl).placeholder(R.drawable.icon_favicon_girl).dontAnimate().into(imageView);
                    }
                }
            } else {
                Glide.with(fragment).load(R.drawable.icon_favicon).error(R.drawable.icon_favicon).placeholder(R.drawable.icon_favicon).dontAnimate().into(imageView);

            }
        }catch (Exception e){}
    }
}
