/*
 * Shows a book's recommend-ticket, gift and fan counts and a ticker of fan gifts, and forwards
 * taps on the three rows to the screen through BookDetailInterface. setData fills the counts,
 * records whether there is a fan list, and restarts or hides the ticker. The host screen then
 * calls pause and resume with its own lifecycle; resume restarts the ticker only when the last
 * setData had a fan list.
 */
package com.sina.book.ui.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.custom.BookVoteBean;
import com.sina.book.ui.view.VerticalScrrollLayout;

/**
 * Recommend tickets, gifts and fans of a book, with a ticker of the newest fan gifts. resume and
 * pause start and stop the ticker with the screen.
 */
public class BookVoteLayout extends LinearLayout {

    private TextView ticketText;
    private TextView giftText;
    private TextView fansText;
    private VerticalScrrollLayout fansTicker;
    private BookDetailInterface bookDetailInterface;
    /**
     * Set by setData; true only when the fan list is non-null and non-empty, so resume never
     * starts an empty ticker.
     */
    private boolean hasFans = false;

    public BookVoteLayout(Context context) {
        this(context, null);
    }

    public BookVoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_vote, this);
        ticketText = (TextView) view.findViewById(R.id.tv_ticket_count);
        giftText = (TextView) view.findViewById(R.id.tv_gift_count);
        fansText = (TextView) view.findViewById(R.id.tv_fans_count);
        fansTicker = (VerticalScrrollLayout) view.findViewById(R.id.layout_fans_trends);
        // Each tap is dropped while no BookDetailInterface has been set. The ticket row calls
        // initComponents, the gift row calls showRecommendTicketDialog and the fans row calls
        // openFansReward.
        view.findViewById(R.id.layout_ticket).setOnClickListener(v -> {
            if (bookDetailInterface != null) {
                bookDetailInterface.initComponents();
            }
        });
        view.findViewById(R.id.layout_gift).setOnClickListener(v -> {
            if (bookDetailInterface != null) {
                bookDetailInterface.showRecommendTicketDialog();
            }
        });
        view.findViewById(R.id.layout_fans).setOnClickListener(v -> {
            if (bookDetailInterface != null) {
                bookDetailInterface.openFansReward();
            }
        });
    }

    public void setBookDetailInterface(BookDetailInterface bookDetailInterface) {
        this.bookDetailInterface = bookDetailInterface;
    }

    public void setData(BookVoteBean data) {
        // Counts are shown as plain decimal numbers, so 1234 shows "1234".
        ticketText.setText(String.valueOf(data.getRecommend_count()));
        giftText.setText(String.valueOf(data.getGift_count()));
        fansText.setText(String.valueOf(data.getFans_count()));
        hasFans = data.getFanstrendsInfos() != null && !data.getFanstrendsInfos().isEmpty();
        // The ticker is stopped before it is handed a new list, so repeated setData calls always
        // give it the list while it is stopped.
        fansTicker.stop();
        if (hasFans) {
            fansTicker.setVisibility(VISIBLE);
            fansTicker.setList(data.getFanstrendsInfos());
            fansTicker.start4();
        } else {
            fansTicker.setVisibility(GONE);
        }
    }

    public void resume() {
        if (hasFans) {
            fansTicker.start4();
        }
    }

    public void pause() {
        // Stops the ticker whether or not it was started; resume starts it again.
        fansTicker.stop();
    }
}
