/*
 * Carries one font's name, state code, size label, downloaded byte count and local file path;
 * FontManager sets the state to 0 when the file is usable, 1 while downloading and 2 when it is
 * missing or failed its check.
 */
package com.sina.book.utils.font;

public class FontInfo {

    private String name = "";
    private int state = 0;
    private String sizeText = "";
    /**
     * Holds the progress value last passed to downloadProgress(), updated at most once a second.
     */
    private long downloadedBytes = 0;
    private String localPath = "";

    public FontInfo() {
    }

    public FontInfo(String name, int state, String sizeText, long downloadedBytes, String localPath) {
        this.name = name;
        this.state = state;
        this.sizeText = sizeText;
        this.downloadedBytes = downloadedBytes;
        this.localPath = localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
}
