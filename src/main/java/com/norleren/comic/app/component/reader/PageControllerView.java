/*
 * Overlay for the reader's page controls: a toolbar and a bottom bar holding index, previous,
 * next, setting and day/night buttons and a chapter seek bar. Button taps pass through one
 * debounce that ignores a repeat tap on the same control for 300 ms, then go to the callback. The
 * seek bar mirrors its position into progress and reports user drags and drag ends. Visibility is
 * tracked in flags, and show slides both bars back to their resting place.
 */
package com.norleren.comic.app.component.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.norleren.comic.R;

public class PageControllerView extends RelativeLayout implements View.OnClickListener {
    /**
     * Package-visible, so other reader classes can test the flags value against it.
     */
    static int FLAG_VISIBLE = 1;
    private static int FLAG_LOCKED = 2;
    private static int FLAG_ANIMATING = 4;
    private View indexButton;
    private View previousButton;
    private AppCompatSeekBar progressBar;
    private View nextButton;
    private View settingButton;
    private ImageView brightnessButton;
    Toolbar toolbar;
    View bottomBar;
    /**
     * Zero means hidden; any non-zero value counts as shown in isShown.
     */
    int flags = 0;
    /**
     * Starts in day mode. It flips on each brightness tap and can be forced with setDayMode.
     */
    private boolean dayMode = true;
    private PageControllerCallback callback;
    private int maxProgress;
    private int progress;

    /**
     * Id of the last accepted tap, or 0 when no tap is being debounced.
     */
    int lastClickedId;
    /**
     * Each constructor sets this to its own reset class, and each of those classes clears
     * lastClickedId.
     */
    private Runnable clearClickRunnable;

    public interface PageControllerCallback {
        void onIndexClick();

        void onPreviousClick();

        void onProgressTrackingStopped(int progress);

        void onProgressChanged(int progress);

        void onNextClick();

        void onSettingClick();

        void onDayModeChanged(boolean isDayMode);
    }

    public PageControllerView(Context context) {
        super(context);
        clearClickRunnable = new ClickResetRunnable(this);
    }

    private void showNightIcon() {
        this.brightnessButton.setImageResource(R.drawable.ic_reader_night);
    }

    public PageControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearClickRunnable = new ClickResetRunnable2(this);
    }

    public PageControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearClickRunnable = new ClickResetRunnable3(this);
    }

    private void setFlag(int flags) {
        this.flags = flags;
    }

    /**
     * Animates only when flags is 0, so repeat calls while shown do nothing. The bars move from
     * their current translationY back to 0 over 300 ms.
     */
    public final void show() {
        if (!isShown()) {
            this.flags |= FLAG_VISIBLE;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(this.toolbar, "translationY", new float[] { this.toolbar.getTranslationY(), 0.0F }), ObjectAnimator.ofFloat(this.bottomBar, "translationY", new float[] { this.bottomBar.getTranslationY(), 0.0F }));
            animatorSet.setDuration(300L);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * The maximum is set before the progress so a chapter beyond the old maximum is not clamped.
     * For example, with an old max of 10, chapter 15 of 20 stays at 15.
     */
    public final void setProgress(int chapter, int chapterCount) {
        this.maxProgress = chapterCount;
        this.progress = chapter;
        this.progressBar.setMax(this.maxProgress);
        this.progressBar.setProgress(this.progress);
    }

    @Override
    public boolean isShown() {
        // Returns true whenever flags is non-zero, overriding View.isShown with the controller's
        // own state.
        return ((this.flags == 0) ^ true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // a repeated click on the same control is ignored until the reset runnable runs
        if (this.lastClickedId > 0 && this.lastClickedId == id) {
            return;
        }
        this.lastClickedId = id;
        // Each accepted tap posts a reset, so after 300 ms the same control can be tapped again.
        // For example, next tapped at 0 ms and again at 100 ms fires once, while a third tap at
        // 350 ms fires again.
        postDelayed(this.clearClickRunnable, 300);
        if (id == R.id.reader_controller_previous) {
            if (this.callback != null) {
                this.callback.onPreviousClick();
            }
        } else if (id == R.id.reader_controller_index) {
            if (this.callback != null) {
                this.callback.onIndexClick();
            }
        } else if (id == R.id.reader_controller_next) {
            if (this.callback != null) {
                this.callback.onNextClick();
            }

        } else if (id == R.id.reader_controller_setting) {
            if (this.callback != null) {
                this.callback.onSettingClick();
            }
        } else if (id == R.id.reader_controller_brightness) {
            // The icon shows the mode being switched to on the next tap. Leaving day mode shows
            // the day icon, and leaving night mode shows the night icon.
            if (this.dayMode) {
                this.brightnessButton.setImageResource(R.drawable.ic_reader_day);

            } else {
                showNightIcon();
            }
            this.dayMode = !this.dayMode;
            if (this.callback != null) {
                // The callback receives the new mode, after the flip.
                this.callback.onDayModeChanged(this.dayMode);
            }
        }

    }


    /**
     * The layout must contain every id looked up here. A missing button would give null and fail
     * when its listener is set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.toolbar = findViewById(R.id.toolbar);
        this.bottomBar = findViewById(R.id.reader_controller_bottom_bar);
        this.indexButton = findViewById(R.id.reader_controller_index);
        this.previousButton = findViewById(R.id.reader_controller_previous);
        this.progressBar = findViewById(R.id.reader_controller_progress);
        this.nextButton = findViewById(R.id.reader_controller_next);
        this.settingButton = findViewById(R.id.reader_controller_setting);
        this.brightnessButton = findViewById(R.id.reader_controller_brightness);

        this.indexButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);

        this.brightnessButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);

        this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updated for all changes, including setProgress, so a drag end reports the
                // current position.
                PageControllerView.this.progress = progress;
                // Only user drags are forwarded, so setProgress from code does not echo back to
                // the callback.
                if ((PageControllerView.this.callback != null) && (fromUser)) {
                    PageControllerView.this.callback.onProgressChanged(PageControllerView.this.progress);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                if (PageControllerView.this.callback != null) {
                    // Reports the last position once the user lifts the finger.
                    PageControllerView.this.callback.onProgressTrackingStopped(PageControllerView.this.progress);
                }
            }
        });
    }

    public void setCallback(PageControllerCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it updates the icon without calling
     * onDayModeChanged.
     */
    public void setDayMode(boolean dayMode) {
        if (this.dayMode != dayMode) {
            this.dayMode = dayMode;
            if (dayMode) {
                showNightIcon();
            } else {
                this.brightnessButton.setImageResource(R.drawable.ic_reader_day);
            }
        }
    }
}
