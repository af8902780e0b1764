/*
 * Holds one menu entry decoded by Gson from the keys title, is_h5, cover, params and pos; each
 * accessor just stores or returns its field.
 */
package com.sina.book.engine.entity.net.bookcity;

import com.google.gson.annotations.SerializedName;

public class MenuModuleBean {

    /**
     * title : 我的作品
     * is_h5 : 0
     * params :
     * pos : 1
     */
    @SerializedName("title")
    private String title;   //标题
    /**
     * An int, so an absent is_h5 reads as 0, the same as a sent 0.
     */
    @SerializedName("is_h5")
    private int isH5;       //是否是H5
    @SerializedName("cover")
    private String cover;   //封面
    /**
     * Kept as a raw string; this class does not parse its contents.
     */
    @SerializedName("params")
    private String params;  //弹窗参数
    @SerializedName("pos")
    private String pos;     //位置

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsH5() {
        return isH5;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
