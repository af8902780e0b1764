/*
 * Rotates through a list of fan entries in two stacked rows, each row showing a nickname, a count
 * prefixed with an asterisk and a cover image loaded with Glide. setList supplies the entries, and
 * start4 fills the first row with entry 0 and, when there are at least two entries, schedules a
 * repeating handler task. Each tick writes the next entry into the row that slides in and animates
 * both rows vertically by slideDistance. stop removes the pending task and resets the flags so
 * start4 can run again.
 */
package com.sina.book.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.engine.entity.custom.FanstrendsInfo;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrrollLayout extends LinearLayout {

    private List<FanstrendsInfo> fanList = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Pixels each row travels per tick; a visible row rests at 0 and a hidden one at +100 or -100.
     */
    private int slideDistance = 100;
    /**
     * Flipped at the start of every tick; true means the tick has just filled row 2 and slides it
     * in while row 1 moves up and out.
     */
    private boolean showingFirst = false;
    private LinearLayout item1Layout;
    private LinearLayout item2Layout;

    public VerticalScrrollLayout(Context context) {
        super(context);
        initViews();
    }

    public VerticalScrrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerticalScrrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches both rows directly, so findViewById on the
        // returned view finds them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_verticalscroollayout, VerticalScrrollLayout.this);
        item1Layout = (LinearLayout) view.findViewById(R.id.layout_item_1);
        item2Layout = (LinearLayout) view.findViewById(R.id.layout_item_2);
        scrollHandler = new Handler();
        // The tick flips which row gets the next entry. At or past the last index it resets to -1
        // so the following increment wraps to 0; for size 3 the order is 0, 1, 2, 0.
        scrollTask = () -> {
            showingFirst = !showingFirst;
            if (currentIndex >= fanList.size() - 1) {
                currentIndex = -1;
            }
            if (showingFirst) {
                currentIndex++;
                TextView text_2 = (TextView) item2Layout.findViewById(R.id.tv_nick_2);
                text_2.setText(fanList.get(currentIndex).getNick());
                TextView tv_flower_count_2 = (TextView) item2Layout.findViewById(R.id.tv_flower_count_2);
                tv_flower_count_2.setText("*" + fanList.get(currentIndex).getCount());
                ImageView cover = (ImageView) item2Layout.findViewById(R.id.iv_cover_2);
                Glide.with(getContext()).load(fanList.get(currentIndex).getCover()).placeholder(R.drawable.icon_fans_flower).into(cover);
            } else {
                currentIndex++;
                TextView text_1 = (TextView) item1Layout.findViewById(R.id.tv_nick_1);
                text_1.setText(fanList.get(currentIndex).getNick());
                TextView tv_flower_count_1 = (TextView) item1Layout.findViewById(R.id.tv_flower_count_1);
                tv_flower_count_1.setText("*" + fanList.get(currentIndex).getCount());
                ImageView cover = (ImageView) item1Layout.findViewById(R.id.iv_cover_1);

                Glide.with(getContext()).load(fanList.get(currentIndex).getCover()).placeholder(R.drawable.icon_fans_flower).into(cover);
            }
            // Row 1 slides from 0 to -100 when row 2 comes in, and from 100 to 0 when it returns;
            // row 2 moves as the mirror image, so the rows trade places every tick over 300 ms.
            item1FromY = showingFirst ? 0 : slideDistance;
            item1ToY = showingFirst ? -slideDistance : 0;
            ObjectAnimator
                    .ofFloat(item1Layout, "translationY", new float[]{item1FromY, item1ToY})
                    .setDuration(300)
                    .start();
            item2FromY = showingFirst ? slideDistance : 0;
            item2ToY = showingFirst ? 0 : -slideDistance;
            ObjectAnimator
                    .ofFloat(item2Layout, "translationY", new float[]{item2FromY, item2ToY})
                    .setDuration(300)
                    .start();

            // Reschedules itself every 1.5 s, and only stop() ends the loop by removing the
            // pending callback.
            scrollHandler.postDelayed(scrollTask, 1500);
        };
    }

    private Handler scrollHandler;
    private Runnable scrollTask;
    private int item1FromY;
    private int item1ToY;
    private int item2FromY;
    private int item2ToY;

    /**
     * Replaces fanList with a copy of the given entries; when there are two or more, the caller's
     * own list also gets its first entry appended at the end.
     */
    public void setList(List<FanstrendsInfo> list) {
        fanList.clear();
        fanList.addAll(list);
        if (list.size() > 1) {
            list.add(list.get(0));
        }
    }
    private boolean running = false;

    private boolean shown = false;

    public void start4() {
        // shown keeps a second call from refilling row 1 and scheduling another task.
        if (shown) return;
        try {
            shown = true;
            item1Layout.setVisibility(View.VISIBLE);
            item2Layout.setVisibility(View.GONE);
            TextView text_1 = (TextView) item1Layout.findViewById(R.id.tv_nick_1);
            // With an empty list get(0) throws, the catch below swallows it and shown stays true,
            // so later calls return early until stop().
            text_1.setText(fanList.get(0).getNick());
            TextView tv_flower_count_1 = (TextView) item1Layout.findViewById(R.id.tv_flower_count_1);
            tv_flower_count_1.setText("*" + fanList.get(0).getCount());
            ImageView cover = (ImageView) item1Layout.findViewById(R.id.iv_cover_1);
            Glide.with(getContext()).load(fanList.get(0).getCover()).placeholder(R.drawable.icon_fans_flower).into(cover);

            if (fanList.size() > 1) {
                if (!running) {
                    item2Layout.setVisibility(View.VISIBLE);
                    running = true;
                    // The first tick waits 3 s, twice the 1.5 s spacing of later ticks.
                    scrollHandler.postDelayed(scrollTask, 3000);
                }

            } else {
                running = false;
            }
        } catch (Exception e) {

        }
    }

    public void stop() {
        try {
            shown = false;
            scrollHandler.removeCallbacks(scrollTask);
            running = false;
        } catch (Exception e) {

        }
    }
}
