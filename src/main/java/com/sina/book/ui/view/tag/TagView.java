/*
 * Measures and places child views in wrapping rows for the tag chips. onMeasure and onLayout each
 * recompute the rows on their own from the children's measured sizes plus margins, so both must
 * break rows at the same children. onLayout stores the rows in rows and rowBottoms, then positions
 * them from the top. maxLines and gravity are plain fields read only during those passes; TagUtils
 * sets them before adding children, and adding children triggers a new layout.
 */
package com.sina.book.ui.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sina.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its children in rows, wrapping to a new row when the width is used up,
 * optionally limited to a number of rows and aligned left or right.
 */
public class TagView extends ViewGroup {

    /**
     * Views per row, rebuilt on every onLayout.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    /**
     * Despite the name, each entry is a row's height (tallest child plus its vertical margins),
     * kept at the same index as rows.
     */
    private List<Integer> rowBottoms = new ArrayList<Integer>();

    /**
     * Styleable list whose single entry, read at index 0, supplies maxLines from XML.
     */
    protected static final int[] attrs = new int[]{
            R.attr.limiteLine};
    /**
     * -1 means no row limit; a positive value caps how many rows are measured and laid out.
     */
    private int maxLines = -1;
    /**
     * Only Gravity.RIGHT changes placement; any other value lays rows out from the left.
     */
    private int gravity = Gravity.LEFT;

    public TagView(Context context) {
        super(context);
        readAttributes(context, null);
    }


    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, TagView.attrs);
            if (typedArray != null) {
                // A missing attribute leaves -1, meaning unlimited.
                maxLines = typedArray.getInt(0, -1);
                typedArray.recycle();
            }
        }
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params still get MarginLayoutParams, which onMeasure and onLayout
     * cast to.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int width, int height) {
        // The super call sets a provisional size that the setMeasuredDimension call at the end
        // replaces.
        super.onMeasure(width, height);
        int myWidth = MeasureSpec.getSize(width);
        int myHeight = MeasureSpec.getSize(height);
        int widthMode = MeasureSpec.getMode(width);
        int heightMode = MeasureSpec.getMode(height);
        // 实际高度
        int finalHeight = 0;
        // 最大的占用宽度
        int maxWidth = 0;
        // 当前使用宽度
        int currentWidth = 0;
        // 当前行的高度
        int currentHeight = 0;
        int lineNum = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // measureChild leaves margins out, so they are added to the measured size by hand just
            // below.
            measureChild(child, width, height);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 获取view的宽和高
            int childMeasuredWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childMeasuredHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 换行
            if (currentWidth + childMeasuredWidth > myWidth) {
                maxWidth = Math.max(maxWidth, Math.max(currentWidth, childMeasuredWidth));
                finalHeight += currentHeight;
                lineNum++;
                if (maxLines != -1 && maxLines == lineNum) {
                    break;
                }
                currentHeight = childMeasuredHeight;
                currentWidth = childMeasuredWidth;
            } else {
                currentHeight = Math.max(currentHeight, childMeasuredHeight);
                currentWidth += childMeasuredWidth;
            }
            // 到最后一个控件，设置最大高度
            if (i == count - 1 && maxLines == -1) {
                maxWidth = Math.max(maxWidth, currentWidth);
                finalHeight += currentHeight;
            } else if (i == count - 1 && maxLines != -1 && maxLines > lineNum) {
                maxWidth = Math.max(maxWidth, currentWidth);
                finalHeight += currentHeight;
            }
        }
        // 设置自己的大小
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? myWidth : maxWidth, heightMode == MeasureSpec.EXACTLY ? myHeight : finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowBottoms.clear();
        // 获得自己的宽度
        int myWidth = getWidth();
        // 当前行已使用的空间
        int currentWidth = 0;
        // 当前行控件的最高高度
        int currentHeight = 0;
        // 某一行的View
        List<View> singleRowViewList = new ArrayList<View>();
        // 子控件数
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();
            // Same width test as onMeasure, so rows split at the same children.
            int needWidth = lp.leftMargin + childMeasuredWidth + lp.rightMargin;
            // 下一行
            if (needWidth + currentWidth > myWidth) {
                rowBottoms.add(currentHeight);
                rows.add(singleRowViewList);
                currentWidth = 0;
                currentHeight = 0;
                singleRowViewList = new ArrayList<>();
            }
            currentWidth += lp.leftMargin + childMeasuredWidth + lp.rightMargin;
            currentHeight = Math.max(currentHeight, lp.topMargin + childMeasuredHeight + lp.bottomMargin);
            singleRowViewList.add(child);

            // Checked after the child joins the new row: once the closed rows reach maxLines, this
            // child and every child after it are never passed to layout().
            if(maxLines != -1 && maxLines == rows.size()){
                break;
            }
        }
        // 加入最后一行
        if (maxLines == -1) {
            rowBottoms.add(currentHeight);
            rows.add(singleRowViewList);
        } else if (maxLines != -1 && maxLines > rows.size()) {
            rowBottoms.add(currentHeight);
            rows.add(singleRowViewList);
        }
        int bottomDepth = 0;
        int rightDepth = myWidth;
        // 得到总行数
        int rowsCount = rows.size();
        for (int i = 0; i < rowsCount; i++) {
            // 当前行的所有View
            singleRowViewList = rows.get(i);
            // 当前行的最大高度
            currentHeight = rowBottoms.get(i);
            if (gravity == Gravity.RIGHT) {
                // Walks the row backwards so the row's last child lands at the right edge; here
                // leftPos holds the child's right edge and rightPos its left edge. rightDepth
                // steps left by the width plus both margins.
                for (int n = singleRowViewList.size() - 1; n >= 0; n--) {
                    View child = singleRowViewList.get(n);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // 计算childView的left,top,right,bottom
                    int leftPos = rightDepth - lp.rightMargin;
                    int topPos = bottomDepth + lp.topMargin;
                    int rightPos = leftPos - child.getMeasuredWidth();
                    int bottomPos = topPos + child.getMeasuredHeight();
                    child.layout(rightPos, topPos, leftPos, bottomPos);
                    // 为下一个View布局
                    rightDepth -= (child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin);
                }
            } else {
                int currentUsed = 0;
                for (int n = 0; n < singleRowViewList.size(); n++) {
                    View child = singleRowViewList.get(n);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // 计算childView的left,top,right,bottom
                    int leftPos = currentUsed + lp.leftMargin;
                    int topPos = bottomDepth + lp.topMargin;
                    int rightPos = leftPos + child.getMeasuredWidth();
                    int bottomPos = topPos + child.getMeasuredHeight();
                    child.layout(leftPos, topPos, rightPos, bottomPos);
                    // 为下一个View布局
                    currentUsed += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
                }
            }
            // Rows stack directly under each other, each as tall as its entry in rowBottoms.
            bottomDepth += currentHeight;
            rightDepth = myWidth;
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Zero or a negative value means no limit.
     */
    public void setMaxLines(int row) {
        if (row <= 0) {
            this.maxLines = -1;
        } else {
            this.maxLines = row;
        }
    }
}
