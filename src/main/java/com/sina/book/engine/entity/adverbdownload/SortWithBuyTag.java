/*
 * Immutable pair of a chapter number and a paid flag. It defines no comparison of its own.
 */
package com.sina.book.engine.entity.adverbdownload;

/**
 * 选中待下载的章节：序号 num 与是否收费 vip，按 num 排序
 */
public class SortWithBuyTag {
    private int num;
    private boolean vip;

    public SortWithBuyTag(int num, boolean vip) {
        this.num = num;
        this.vip = vip;
    }

    public int getNum() {
        return num;
    }

    public boolean isVip() {
        return vip;
    }
}
