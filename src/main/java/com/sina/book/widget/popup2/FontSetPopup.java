/*
 * Full-screen font picker for the reader with four rows. The system font is keyed by "", and the
 * other three use FontManager.fontFileNames entries 3, 1 and 2. Each row pairs a preview view
 * showing getFontTitle with an action view showing getFontStatusText, styled differently for the
 * current font. Tapping an action selects a downloaded font (state 0) or starts a download (state
 * 2); other states do nothing. selectFont refreshes a single row by file name, and updateFontViews
 * refreshes all four.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.font.FontInfo;
import com.sina.book.utils.font.FontManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public  abstract class FontSetPopup{

    /**
     * Static, so every instance shares one map. Each refresh replaces it with FontManager's map,
     * so the initial empty map is used only until the first refresh.
     */
    private static Map<String, FontInfo> fontInfoMap =new HashMap<String, FontInfo>();
    private PopupWindow popupWindow;

    /**
     * Each preview view pairs by position with the action view in the next field list.
     */
    TextView fontSysPreView, fontZkkltPreView, fontSystPreView,fontSyhtPreView;
    TextView fontSysView, fontKzkltView, fontSystView,fontSyhtView;

    /**
     * Two decimal places, so a size of 1.5 MB shows as "1.50".
     */
    DecimalFormat sizeFormat = new DecimalFormat("0.00");

    public FontSetPopup(Context context,RelativeLayout anchor){
        initView(context,anchor);
    }

    private void initView(Context context,RelativeLayout anchor){
        Activity activity = (Activity) context;
        View convertView  = activity.getLayoutInflater().inflate(R.layout.popup_read_font_set,anchor ,false);
        // MATCH_PARENT in both directions makes the picker cover the whole window.
        popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PopWindowAnimation);
        popupWindow.setBackgroundDrawable(null);

        ((ImageView) convertView.findViewById(R.id.titlebar_iv_left)).setOnClickListener(v -> onBackClick());
        View.OnClickListener clickListener = view -> {
            // The clicked view's tag is the font key passed to FontManager, so every action view
            // needs a non-null tag.
            switch (FontManager.getInstance().getFontState(view.getTag().toString())){
                case 0://本地已有
                    FontManager.getInstance().setCurrentFont(view.getTag().toString());
                    onFontChanged();
                    // All four rows are restyled because the previously current font changes state
                    // too.
                    updateFontViews();
                    break;
                case 2://未下载
                    // Only the download is started; the row is not refreshed here.
                    FontManager.getInstance().downloadFont(view.getTag().toString());
                    break;
                default:break;
            }
        };
        //预览 TextView

         fontSysPreView = (TextView) convertView.findViewById(R.id.tv_font_sys_pre);
         fontZkkltPreView  = (TextView) convertView.findViewById(R.id.tv_font_zkklt_pre);
         fontSystPreView  = (TextView) convertView.findViewById(R.id.tv_font_syst_pre);
         fontSyhtPreView  = (TextView) convertView.findViewById(R.id.tv_font_syht_pre);
        //下载/字体名称 TextView

         fontSysView  = (TextView) convertView.findViewById(R.id.tv_font_sys);
         fontKzkltView  = (TextView) convertView.findViewById(R.id.tv_font_kzklt);
         fontSystView  = (TextView) convertView.findViewById(R.id.tv_font_syst);
         fontSyhtView  = (TextView) convertView.findViewById(R.id.tv_font_syht);

        fontSysView.setOnClickListener(clickListener);
        fontKzkltView.setOnClickListener(clickListener);
        fontSystView.setOnClickListener(clickListener);
        fontSyhtView.setOnClickListener(clickListener);
        updateFontViews();
    }

    /**
     * Rows refresh in order: system, fontFileNames[3], [1], [2]. An exception at any row stops the
     * rows after it without reporting.
     */
    private void updateFontViews(){
        try {
            fontInfoMap = FontManager.getInstance().getFontInfos();

            FontInfo info = fontInfoMap.get("");
            fontSysPreView.setText(getFontTitle(info));
            fontSysView.setText(getFontStatusText(info));
            boolean isCurrent = isCurrentFont(info);
            // The current font gets the grey stroke and grey text; every other state gets the
            // main-color stroke and text.
            fontSysView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
            fontSysView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));

            info = fontInfoMap.get(FontManager.fontFileNames[3]);
            fontZkkltPreView.setText(getFontTitle(info));
            fontKzkltView.setText(getFontStatusText(info));
            isCurrent = isCurrentFont(info);
            fontKzkltView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
            fontKzkltView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));

            info = fontInfoMap.get(FontManager.fontFileNames[1]);
            fontSystPreView.setText(getFontTitle(info));
            fontSystView.setText(getFontStatusText(info));
            isCurrent = isCurrentFont(info);
            fontSystView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
            fontSystView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));

            info = fontInfoMap.get(FontManager.fontFileNames[2]);
            fontSyhtPreView.setText(getFontTitle(info));
            fontSyhtView.setText(getFontStatusText(info));
            isCurrent = isCurrentFont(info);
            fontSyhtView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
            fontSyhtView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));

        }catch (Exception e){

        }
    }



    /**
     * The case labels are literal file names, while the lookups use fontFileNames, so both must
     * name the same files. For example, selectFont("syst.otf") refreshes only the row read from
     * fontFileNames[1]. An unmatched name only re-fetches the map.
     */
    public void selectFont(String fontName){
        try {
            fontInfoMap = FontManager.getInstance().getFontInfos();
            FontInfo info;
            boolean isCurrent ;
            switch (fontName){
                case "":
                    info = fontInfoMap.get("");
                    fontSysPreView.setText(getFontTitle(info));
                    fontSysView.setText(getFontStatusText(info));
                    isCurrent = isCurrentFont(info);
                    fontSysView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
                    fontSysView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));
                    break;
                case "zkklt.ttf":
                    info = fontInfoMap.get(FontManager.fontFileNames[3]);
                    fontZkkltPreView.setText(getFontTitle(info));
                    fontKzkltView.setText(getFontStatusText(info));
                    isCurrent = isCurrentFont(info);
                    fontKzkltView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
                    fontKzkltView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));
                    break;
                case "syst.otf":
                    info = fontInfoMap.get(FontManager.fontFileNames[1]);
                    fontSystPreView.setText(getFontTitle(info));
                    fontSystView.setText(getFontStatusText(info));
                    isCurrent = isCurrentFont(info);
                    fontSystView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
                    fontSystView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));
                    break;
                case "syht.otf":
                    info = fontInfoMap.get(FontManager.fontFileNames[2]);
                    fontSyhtPreView.setText(getFontTitle(info));
                    fontSyhtView.setText(getFontStatusText(info));
                    isCurrent = isCurrentFont(info);
                    fontSyhtView.setBackground(ContextCompat.getDrawable(BaseApp.context,isCurrent ?R.drawable.shape_stroke_b2b2b2_2: R.drawable.shape_stroke_28b9ff_2));
                    fontSyhtView.setTextColor(ContextCompat.getColor(BaseApp.context, isCurrent ? R.color.color_999999 : R.color.color_main));
                    break;
            }
        }catch (Exception e){

        }
    }


    /**
     * A null info gives "". State 0 picks between two texts depending on whether it is the current
     * font. State 1 has its own text, and state 2 and every unknown state share the last one.
     */
    private String getFontStatusText(final FontInfo fontInfo) {

        String statusText = "";
        if (fontInfo != null) {
            switch (fontInfo.getState()) {
                case 0://本地已有
                    statusText = FontManager.getInstance().getCurrentFont().equals(fontInfo.getName()) ? "":"";
                    break;
                case 1://下载中
                    statusText = "";
                    break;
                case 2://未下载
                default:
                    statusText = "";
                    break;
            }
        }
        return statusText;
    }

    /**
     * Only a fully local font (state 0) whose name equals FontManager's current font counts, so a
     * font still downloading is never current.
     */
    private boolean isCurrentFont(final FontInfo fontInfo) {
        if ( fontInfo != null) {
            if ( fontInfo.getState() == 0 && FontManager.getInstance().getCurrentFont().equals(fontInfo.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null info or an unknown state gives "unknown". State 1 shows download progress and state 2
     * shows the total size text.
     */
    private String getFontTitle(final FontInfo fontInfo) {
        String title = "unknown";
        if (fontInfo != null) {
            switch (fontInfo.getState()) {
                case 0://本地已有
                    title = "";
                    break;
                case 1://下载中
                    title = getFontSizeText(fontInfo);
                    break;
                case 2://未下载
                    title = fontInfo.getSizeText();
                    break;
                default:
                    break;
            }
        }
        return title;
    }

    /**
     * With a known total size, 1572864 downloaded bytes give 1.5 MB, shown as "1.50/" followed by
     * the total. With no total but some bytes, only the MB figure is shown. With neither, the text
     * is "unknown".
     */
    private String getFontSizeText(FontInfo fontInfo) {
        String sizeText;
        if (!"".equals(fontInfo.getSizeText())) {
            // The cast to double comes before division; otherwise integer division would turn
            // 524288 bytes into 0 instead of 0.50.
            double size = fontInfo.getDownloadedBytes() / (double) 1024 / 1024;
            sizeText = sizeFormat.format(size) + "/" + fontInfo.getSizeText();
        } else if (fontInfo.getDownloadedBytes() != 0){
            sizeText = "" + sizeFormat.format(fontInfo.getDownloadedBytes() / (double) 1024 / 1024);
        }else {
            sizeText = "unknown";
        }
        return sizeText;
    }


    public boolean isShowing(){
        return popupWindow!=null && popupWindow.isShowing();
    }

    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
            // The window is released here, so show must not be called again on this instance.
            popupWindow  = null;
        }
    }
    public void show(View anchor,int gravity, int x, int y) {
        popupWindow.showAtLocation(anchor,gravity, x, y);
    }

    /**
     * Called after setCurrentFont but before the rows are restyled.
     */
    protected abstract void onFontChanged();
    /**
     * Triggered by the title bar's left icon; the popup does not dismiss itself on back.
     */
    protected abstract void onBackClick();
}
