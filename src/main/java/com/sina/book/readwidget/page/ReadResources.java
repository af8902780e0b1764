package com.sina.book.readwidget.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.readwidget.page.layout.element.BannerElement;

/**
 * Resources drawn into the reading pages. The gift banner at a chapter's end is the reader's gift
 * layout (book cover and author) rendered into a picture, so PageFactory can paint it on its
 * canvases from any thread.
 */
public class ReadResources {
    /**
     * Empty until bindGiftLayout has rendered the gift layout.
     */
    public static Drawable banner = new ColorDrawable(Color.TRANSPARENT);

    /**
     * A chapter shows the banner when its show flag is "Y".
     */
    public static boolean hasShowFlag(String showFlag) {
        return "Y".equals(showFlag);
    }

    /**
     * Fills the gift layout with the book's author and cover and renders it as the banner, at
     * screen width and banner height. The cover arrives later, and the banner is rendered again
     * then. Called again after a rotation, since the width changes.
     */
    public static void bindGiftLayout(Context context, FrameLayout layout, String cover, String author) {
        if (layout == null) {
            return;
        }
        TextView authorText = (TextView) layout.findViewById(R.id.tv_book_author);
        if (authorText != null) {
            authorText.setText(author == null ? "" : author);
        }
        renderBanner(context, layout);
        ImageView coverImage = (ImageView) layout.findViewById(R.id.iv_book_cover);
        if (coverImage == null || cover == null || "".equals(cover)
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Glide.with(context).load(cover).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                coverImage.setImageBitmap(resource);
                renderBanner(context, layout);
            }
        });
    }

    private static void renderBanner(Context context, View layout) {
        int width = BaseApp.getScreenWidth();
        int height = BannerElement.HEIGHT;
        if (width <= 0 || height <= 0) {
            return;
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        banner = new BitmapDrawable(context.getResources(), bitmap);
    }
}
