/*
 * Shows a full-screen popup that asks whether to download the following chapters while on a mobile
 * network. bindData stores the book, chapter and count and writes the estimated traffic into the
 * title. The two buttons either save a pending download for Wi-Fi through DownloadManager2 or hand
 * the same three values to the subclass's onDownload. Either button then calls onClose.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.utils.DownloadManager2;

public abstract class MobileDownloadPopup {

    PopupWindow popupWindow;
    TextView titleText;
    TextView wifiDownloadText;
    TextView downloadText;

    /**
     * These defaults are what the buttons pass on if bindData was never called.
     */
    int chapterCount = 0;
    String chapterId = "";
    String bookId = "";

    public MobileDownloadPopup(Context context, ViewGroup parent){
        initView(context, parent);
    }

    private void initView(final Context context, ViewGroup parent) {
        // The context must be an Activity, or this cast throws; the view is inflated against the
        // parent for layout params but not attached to it.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_mobile_download, parent, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(null);

        titleText = (TextView) view.findViewById(R.id.tv_download_title);
        wifiDownloadText = (TextView) view.findViewById(R.id.tv_wifi_autodownload);
        wifiDownloadText.setOnClickListener($ -> {
            // 设置wifi下载
            DownloadManager2.savePendingDownload(bookId, chapterId, chapterCount);
            // Closing is left to the subclass, so the popup itself is not dismissed here.
            onClose();
        });

        downloadText = (TextView) view.findViewById(R.id.tv_download);
        downloadText.setOnClickListener($ -> {
            // 立即下载
            onDownload(chapterCount, chapterId, bookId);
            onClose();
        });
    }

    public void bindData(String bookId, int chapterCount, String chapterId){
        this.chapterCount = chapterCount;
        this.chapterId = chapterId;
        this.bookId = bookId;

        // The estimate is chapterCount × 5 / 1000 MB, so 200 chapters shows 1.0MB and 3 chapters
        // shows 0.015MB.
        titleText.setText(Html.fromHtml("购买完成，是否下载后续章节，您现在处于移动网络，大约消耗<font color='#1e87f0'>" + chapterCount*5.0/1000.0 + "MB</font>流量"));

    }

    public void show(View parent, int gravity, int x, int y){
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing(){
        return (popupWindow != null && popupWindow.isShowing());
    }

    public void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
            // Clearing the reference makes isShowing return false from now on and turns a second
            // dismiss into a no-op.
            popupWindow = null;
        }
    }

    public abstract void onClose();
    public abstract void onDownload(int chapterCount, String chapterId, String bookId);
}
