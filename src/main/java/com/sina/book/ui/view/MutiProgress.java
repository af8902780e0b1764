/*
 * Shows a row of nodeCount numbered step icons joined by a line that is blue up to the current
 * step and grey after it. onMeasure rebuilds the offscreen bitmap, the line paint and every node
 * position from the new size. onDraw then repaints the line into that bitmap, copies it onto the
 * canvas, and draws icons and labels on top. currNode indexes the node list, so it must lie in
 * 0..nodeCount−1. Setting it only stores the value.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sina.book.R;
import com.sina.book.utils.common.ScreenUtils;

import java.util.ArrayList;

/**
 * 节点进度栏
 */

public class MutiProgress extends View {
	// 节点数目(位置固定)
	private int nodeCount = 7;
	// 节点半径
	private int nodeRadius = 7;
	// 当前节点序号
	private int currNode = 0;

	private int defaultColor = 0xFF0000FF;
	
	private int lineColor ;

	private Drawable unselectedDrawable, selectedDrawable;
	private ArrayList<Node> nodes;

	private Bitmap bitmap;

	Context context;

	private Canvas bitmapCanvas;
	private Paint linePaint, textPaint;
	int width;
	int height;
    
    public MutiProgress(Context context) {
        this(context, null);
    }

    public MutiProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutiProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads the styleable array by position 3 for the count and position 2 for the radius,
        // defaulting to 7 nodes and a 7-pixel radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MutiProgress);
        nodeCount = typedArray.getInteger(3,7);
        nodeRadius = typedArray.getDimensionPixelSize(2,7);
         lineColor = Color.parseColor("#28b4fa");
        unselectedDrawable = ContextCompat.getDrawable(context,R.drawable.icon_e0e0e0_7);
        selectedDrawable = ContextCompat.getDrawable(context,R.drawable.bookshelf_select_yes);
        textPaint=new Paint();
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(ScreenUtils.dpToPx(11.0F));
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

    }


    class Node {
        Point position;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 绘图前测量
        width = getMeasuredWidth();
        height = getMeasuredHeight();

       
        // RGB_565 has no alpha channel, so the bitmap is opaque; drawProgressLine fills it white
        // before each use.
        Bitmap.Config config = Bitmap.Config.RGB_565;

        // This is rebuilt on every measure, at least 1 x 1, as Bitmap.createBitmap throws for a 0.
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
		linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapCanvas = new Canvas(bitmap);
        nodes = new ArrayList<>();

        // Node i sits at (int)distance × i, shifted left by one radius so the icon centres on that
        // point; the first node is flush left and the last is flush right. Width 700 with 7 nodes
        // gives distance 116.67, truncated to 116, so x = 116i − r.
        float distance = (float) width / (nodeCount - 1);
        // 计算node节点坐标
        for (int i = 0; i < nodeCount; i++) {
            Node node = new Node();
            if(i==0){
                // The y value is the icon's top edge, a quarter of the height plus one radius
                // down.
                node.position = new Point((int) distance * i,height/4+nodeRadius);
            }else if(i==nodeCount -1){
                node.position = new Point((int) distance * i-nodeRadius*2, height/4+nodeRadius);
            }else{
            node.position = new Point((int) distance * i-nodeRadius, height/4+nodeRadius);
            }
            nodes.add(node);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
         canvas.drawColor(Color.parseColor("#ffffff"));

        // 绘制line
        drawProgressLine();
        // 将bitmap add 到canvas
        if (bitmap != null) {
            // Source and destination rectangles are equal, so the bitmap is copied at 1:1 from the
            // top-left corner.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), linePaint);
        }
        // 绘制nodes
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            // The current node counts as reached, so indexes 0 through currNode use the selected
            // icon.
            if (i <= currNode) {
                selectedDrawable.setBounds(node.position.x, node.position.y, node.position.x + nodeRadius * 2, node.position.y + nodeRadius * 2);
                selectedDrawable.draw(canvas);
            } else {
                unselectedDrawable.setBounds(node.position.x, node.position.y, node.position.x + nodeRadius * 2, node.position.y + nodeRadius * 2);
                unselectedDrawable.draw(canvas);
            }
            // Labels are 1-based, drawn 3.5 dp right of the icon's left edge and 25 dp below its
            // top.
            canvas.drawText(""+(i+1),node.position.x+ScreenUtils.dpToPx(3.5f), node.position.y+ScreenUtils.dpToPx(25.0F),textPaint);
        }
    }

    private void drawProgressLine() {

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        // Painting the whole bitmap white erases the previous line before the new split point is
        // drawn.
        bitmapCanvas.drawRect(0, 0, width, height, paint);
        // Integer division sets the stroke width: a radius of 7 gives 3.
        linePaint.setStrokeWidth(nodeRadius/2);
        linePaint.setColor(lineColor);
        // Both segments run at height/4 + 2r, which equals the node centre y (position.y + r), so
        // the line passes through the icon centres.
        bitmapCanvas.drawLine(nodeRadius, height/4+nodeRadius*2, nodes.get(currNode).position.x+nodeRadius, nodes.get(currNode).position.y + nodeRadius, linePaint);
        linePaint.setColor(Color.parseColor("#e0e0e0"));
        bitmapCanvas.drawLine(nodes.get(currNode).position.x+nodeRadius, nodes.get(currNode).position.y + nodeRadius,
        		width-nodeRadius,height/4+nodeRadius*2, linePaint);
    }


    /***
     * 获取当前节点序号
     */
    public int getCurrNodeNO() {
        return currNode;
    }


    /***
     * 设置当前节点序号
     */
    public void setCurrNodeNO(int currNode) {
        // Nothing is redrawn here; the new value shows only after something invalidates the view.
        this.currNode = currNode;
    }
}
