/*
 * Keeps the reader's font choices: a fixed list of font file names, each with a download URL and
 * an expected MD5, and a map of FontInfo records marking each font usable (state 0), downloading
 * (1) or missing (2). A font is usable when its file in storage directory 28 matches its MD5; a
 * name that passed once is remembered in preferences, so later checks only test that the file
 * exists. downloadFont() fetches a file with DownloadTask, updates its FontInfo and posts
 * EBFontDownload events on EventBus at start, during progress and at the end, while
 * cancelFontDownload() stops it. The chosen font name is kept in preferences.
 */
package com.sina.book.utils.font;

import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.eventbusbean.EBFontDownload;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SignUtils;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.download.DownloadTask;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontManager {

    /**
     * Index 0 is the empty name, which every check treats as available with an empty path; the
     * other entries are the downloadable fonts.
     */
    public static final String[] fontFileNames = new String[]{"", "syst.otf", "syht.otf", "zkklt.ttf"};

    public static final Map<String, String> fontMd5s = new HashMap<>();
    public static final Map<String, String> fontUrls = new HashMap<>();
    private static FontManager instance;
    
    private Map<String, FontInfo> fontInfos;
    /**
     * Static, so the FontInfo of a download in progress outlives reset() and is picked up by the
     * next instance's constructor.
     */
    private static Map<String, FontInfo> downloadingFonts =  new HashMap<>();
    /**
     * Running tasks by font name; downloadEnd() and cancelFontDownload() remove their entries.
     */
    private static Map<String, DownloadTask> downloadTasks = new HashMap<>();
    
    /**
     * Builds one FontInfo per listed name: a usable file gives state 0 with its path, a running
     * download reuses its live FontInfo, and anything else gets state 2 with no path. Since
     * isFontAvailable() may hash a file and delete it, building the instance can read whole font
     * files.
     */
    private FontManager() {
        fontMd5s.put("syst.otf", "3db3e8f49e1e1730ede58648c4459359");
        fontMd5s.put("syht.otf", "424662ea34034a88ef8e8e50d8587a24");
        fontMd5s.put("zkklt.ttf", "0aceab97af2cd21dc57f76aceb1b1722");

        fontUrls.put("syst.otf", "https://fonts.example/static/font/syst.otf");
        fontUrls.put("syht.otf", "https://fonts.example/static/font/syht.otf");
        fontUrls.put("zkklt.ttf", "http://storage.example/upload/20180808/1533717639/kzklt.ttf");

        this.fontInfos = new HashMap<String, FontInfo>();
        this.fontInfos.clear();
        for (int i = 0; i < fontFileNames.length; i++) {
            if (fontFileNames[i].equals("")) {
                fontInfos.put("", new FontInfo("", 0, "", 0, ""));
            } else if (isFontAvailable(fontFileNames[i])) {
                FontInfo info = new FontInfo(fontFileNames[i], 0, getFontSize(fontFileNames[i]), 0, getFontPath(fontFileNames[i]));
                fontInfos.put(fontFileNames[i], info);
            } else if (downloadingFonts.containsKey(fontFileNames[i])){
                fontInfos.put(fontFileNames[i], downloadingFonts.get(fontFileNames[i]));
            } else {
                FontInfo info = new FontInfo(fontFileNames[i], 2, getFontSize(fontFileNames[i]), 0, "");
                fontInfos.put(fontFileNames[i], info);
            }
        }
    }

    /**
     * The next getInstance() then rebuilds fontInfos from what is on disk.
     */
    public static void reset(){
        instance = null;
    }
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public boolean isFontAvailable(String fontName) {
        boolean available = false;

        if ("".equals(fontName)) {
            return true;
        }

        //已校验过的字体文件只检查文件是否存在
        if(PrefsManager.getInstance().getString("srp_read_font_isv", "").contains(fontName)){
            String fontFilePath = StorageUtils.getDirectory(28) + "/" + fontName;
            File fontFile = new File(fontFilePath);
            if(fontFile.exists()){
                available = true;
            }
        } else {
            // A file not yet verified is hashed; on a mismatch verifyFontFile() deletes it.
            available = verifyFontFile(fontName);
        }
        return available;
    }

    public int getFontState(String fontName) {
        // Names not in the map count as state 2.
        return fontInfos.containsKey(fontName) ? fontInfos.get(fontName).getState() : 2;
    }

    public String getFontPath(String fontName) {
        return "".equals(fontName) ? "" : isFontAvailable(fontName) ? StorageUtils.getDirectory(28) + "/" + fontName : "";
    }

    public boolean verifyFontFile(String fontName) {

        boolean available = false;

        if ("".equals(fontName)) {
            return true;
        }

        String fontFilePath = StorageUtils.getDirectory(28) + "/" + fontName;
        File fontFile = new File(fontFilePath);
        if (fontFile.exists()) {
            // The computed digest is lowercased before it is compared; a name with no stored MD5
            // fails and its file is deleted.
            if(fontMd5s.containsKey(fontName) && fontMd5s.get(fontName).equals(SignUtils.md5File(fontFile).toLowerCase())){
                available = true;
                //记录一下字体文件已校验，下次直接返回，不再重复校验
                PrefsManager.getInstance().putString("srp_read_font_isv", PrefsManager.getInstance().getString("srp_read_font_isv", "") + fontName);
            } else {
                BitmapSaver.deleteFile(fontFilePath);
            }

        }

        return available;
    }

    public void downloadFont(final String fontName) {

        // With no network the user gets a toast, and nothing is started or recorded.
        if(!NetworkUtils.isNetworkAvailable(null)){
            ToastUtil.showToast("请检查网络连接状态");
            return;
        }

        // One thread, saving into directory 28 under the font's own name.
        DownloadTask downloadTask = new DownloadTask(1, StorageUtils.getDirectory(28), fontName, getFontUrl(fontName), BaseApp.context);
        downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {
            // lastUpdateTime and info belong to this one download, and info is the same object put
            // in both maps, so later changes show through either.
            long lastUpdateTime;
            FontInfo info = new FontInfo();
            @Override
            public void downloadStart(int totalBytes) {
                info.setName(fontName);
                info.setState(1);
                info.setSizeText(getFontSize(fontName));
                info.setLocalPath(StorageUtils.getDirectory(28) + "/" + fontName);
                downloadingFonts.put(fontName, info);
                fontInfos.put(fontName, info);
                lastUpdateTime = System.currentTimeMillis();
                EventBus.getDefault().post(new EBFontDownload(fontName));
            }

            @Override
            public void downloadProgress(int progress) {
                // Updates and events happen at most once per second; a progress value arriving
                // sooner is dropped.
                if(System.currentTimeMillis() - lastUpdateTime > 1000){
                    lastUpdateTime = System.currentTimeMillis();
                    info.setDownloadedBytes(progress);
                    downloadingFonts.put(fontName, info);
                    fontInfos.put(fontName, info);
                    EventBus.getDefault().post(new EBFontDownload(fontName));
                }
            }

            @Override
            public void downloadEnd() {

                // The finished file must match its MD5 before the font is marked usable; otherwise
                // it is marked missing and the file is deleted.
                if (FontManager.this.verifyFontFile(fontName)) {
                    info.setState(0);
                    fontInfos.put(fontName, info);
                    EventBus.getDefault().post(new EBFontDownload(fontName));
                    ToastUtil.showToast("字体下载成功");
                } else {
                    info.setState(2);
                    fontInfos.put(fontName, info);
                    ToastUtil.showToast("下载失败，请稍后再试");
                    BitmapSaver.deleteFile(StorageUtils.getDirectory(28) + "/" + fontName);
                    EventBus.getDefault().post(new EBFontDownload(fontName));
                }
                // Runs on both outcomes, so a font is no longer counted as downloading once its
                // task ends.
                downloadingFonts.remove(fontName);
                downloadTasks.remove(fontName);
            }
        });
        // Registered so cancelFontDownload() can find and stop it.
        downloadTasks.put(fontName, downloadTask);
        downloadTask.start();
    }

    private String getFontUrl(String fontName) {
        return fontUrls.get(fontName);
    }

    private String getFontSize(String fontName) {
        // Returned for any name outside the three known fonts.
        String sizeText = "unKnown";
        switch (fontName){
            case "syst.otf":
                sizeText = "22M";
                break;
            case "syht.otf":
                sizeText = "8.3M";
                break;
            case "zkklt.ttf":
                sizeText = "1.7M";
                break;
            default:
                break;
        }
        return sizeText;
    }

    /**
     * Falls back to the empty name when the stored name is not a known font or its file fails the
     * availability check, e.g. after it was deleted.
     */
    public String getCurrentFont() {
        String fontName = PrefsManager.getInstance().getString("srp_read_font", "");
        if(fontInfos.containsKey(fontName)){
            if(!isFontAvailable(fontName)){
                fontName = "";
            }
        } else {
            fontName = "";
        }
        return fontName;
    }

    public String getCurrentFontPath() {
        return getFontPath(getCurrentFont());
    }

    /**
     * Unknown names are stored as the empty name.
     */
    public void setCurrentFont(String fontName) {
        if(fontInfos.containsKey(fontName)){
            PrefsManager.getInstance().putString("srp_read_font", fontName);
        } else {
            PrefsManager.getInstance().putString("srp_read_font", "");
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later updates.
     */
    public Map<String, FontInfo> getFontInfos(){
        return fontInfos;
    }

    public void cancelFontDownload(final String fontName) {
        // Stops a running download at once; then, on a new thread, sets state 2, deletes the file
        // and posts an event, only for known names.
        DownloadTask downloadTask = downloadTasks.remove(fontName);
        // Null when no task is running for the name, e.g. after downloadEnd() removed it; the
        // reset below still runs.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        new Thread(()->{
            if (fontInfos.containsKey(fontName)) {
                FontInfo fontInfo = fontInfos.get(fontName);
                fontInfo.setState(2);
                fontInfos.put(fontName, fontInfo);
                BitmapSaver.deleteFile(StorageUtils.getDirectory(28) + "/" + fontName);
                EventBus.getDefault().post(new EBFontDownload(fontName));
            }
        }).start();
    }
}
