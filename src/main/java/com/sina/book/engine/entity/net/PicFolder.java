/*
 * Plain holder for one album folder, filled through setters rather than from a reply and not a
 * Common subclass; name is set only by setDir.
 */
package com.sina.book.engine.entity.net;

/**
 * 相册里的一个图片目录：路径、第一张图、目录名与图片数
 */
public class PicFolder {
    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    /**
     * 目录名取路径的最后一段（带前面的 "/"）
     */
    public void setDir(String dir) {
        this.dir = dir;
        // For example, "/sdcard/DCIM/Camera" gives "/Camera". A path with no "/" makes lastIndexOf
        // return -1, so substring throws, and a null dir throws NullPointerException.
        this.name = dir.substring(dir.lastIndexOf("/"));
    }

    public String getDir() {
        return dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
