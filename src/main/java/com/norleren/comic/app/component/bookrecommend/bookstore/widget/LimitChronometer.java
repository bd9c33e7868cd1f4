/*
 * Shows a countdown to an end time given in seconds since the epoch, refreshed once a second until
 * it reaches zero. One runnable does the work: attaching or setEndTime posts it, and detaching
 * removes it. Each run redraws the text and reposts itself a second later while time remains. An
 * end time of 0 means none is set, so nothing is posted.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.Formatter;

/**
 * 计时器
 */
public class LimitChronometer extends AppCompatTextView {

    public LimitChronometer(Context context) {
        this(context, null);
    }

    public LimitChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Seconds since the epoch, compared against System.currentTimeMillis() / 1000.
     */
    private long endTime;
    private boolean styled = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ticker starts on attach, or when an end time is set while attached.
        boolean runnable = endTime != 0;
        if (runnable) {
            post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // A row rebound while attached gets no new attach, so its ticker is restarted here.
        removeCallbacks(ticker);
        // Removing the ticker first keeps at most one chain queued when the end time is set
        // repeatedly. When the view is detached, starting is left to onAttachedToWindow.
        if (isAttachedToWindow() && endTime != 0) {
            post(ticker);
        }
    }

    public void setStyled(boolean styled) {
        this.styled = styled;
        // The new style appears on the ticker's next run, since the text is only rebuilt there.
        requestLayout();
        invalidate();
    }

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Remaining seconds, floored at 0 so that an end time in the past goes straight to the
            // ended text.
            long elapseTime = Math.max(endTime - System.currentTimeMillis() / 1000, 0);

            if (elapseTime > 0) {
                long seconds = elapseTime;

                // For example, 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second, and
                // is formatted as 01天01:01:01, eleven characters long.
                int day = 0;
                int DAY = 86400;
                if (seconds >= DAY) {
                    day = (int) (seconds / DAY);
                    seconds -= day * DAY;
                }

                long hour = 0;
                int HOUR = 3600;
                if (seconds >= HOUR) {
                    hour = seconds / HOUR;
                    seconds -= hour * HOUR;
                }

                long minute = 0;
                int MINUTE = 60;
                if (seconds >= MINUTE) {
                    minute = seconds / MINUTE;
                    seconds -= minute * MINUTE;
                }

                StringBuilder sb = new StringBuilder(11);
                Formatter formatter = new Formatter(sb);
                formatter.format("%1$02d天%2$02d:%3$02d:%4$02d", day, hour, minute, seconds);
                String str = formatter.toString();
                formatter.close();
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                // The spans cover offsets 0-2, 3-5, 6-8 and 9-11, which are the four two-digit
                // groups, skipping the day sign and the colons.
                if (styled) {
                    builder.setSpan(new RoundedTagSpan(), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RoundedTagSpan(), 3, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RoundedTagSpan(), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RoundedTagSpan(), 9, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                setText(builder);
                postDelayed(this, 1000);
            } else {
                // There is no repost here, so the ticker stops once the countdown ends.
                setText("已结束");
            }
        }
    };
}
