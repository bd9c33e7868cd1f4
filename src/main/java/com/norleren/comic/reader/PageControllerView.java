/*
 * An overlay with a top toolbar and a bottom bar that slide in and out, plus a page seek bar and
 * buttons whose clicks it reports to a Callback. Visibility is tracked in a bit field instead of
 * View state, and isShown is overridden to read it, so show animates only while the controller
 * flag is clear. Child views are looked up in onFinishInflate, so the layout must supply every id,
 * and the public methods need inflation to have finished. Button clicks are debounced per button
 * for 300 ms.
 */
package com.norleren.comic.reader;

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
   * Bit set of the visible parts, where 0 means hidden; show sets FLAG_CONTROLLER and hide clears
   * it.
   */
  private int visibilityFlags = 0;
  private static int FLAG_CONTROLLER = 1;

  private static int FLAG_SETTINGS = 1 << 1;

  private static int FLAG_PROGRESS = 1 << 2;

  private Toolbar toolbar;

  private View bottomBar;
  private AppCompatSeekBar progressBar;
  private View indexButton;
  private View settingButton;

  private ImageView brightnessButton;
  private View previousButton;
  private View nextButton;

  /**
   * After any change, the brightness icon shows the mode opposite to this flag.
   */
  private boolean dayMode = true;
  private int pageCount;
  private int currentPage;
  private Callback callback;

  public PageControllerView(Context context) {
    super(context);
  }

  public PageControllerView(Context context, AttributeSet attrs) {super(context, attrs);}

  private void setFlag(int flags) { this.visibilityFlags = flags; }

  private void addFlag(int flags) { this.visibilityFlags |= flags; }

  private void removeFlag(int flags) {
    this.visibilityFlags &= (~flags);
  }

  /**
   * Slides both bars from wherever they are to translationY 0 over 300 ms, so an interrupted hide
   * reverses smoothly.
   */
  private void showControls() {
    addFlag(FLAG_CONTROLLER);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0),
        ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), 0));
    set.setDuration(300);
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    set.start();
  }

  /**
   * Moves the toolbar up and the bottom bar down by their measured heights; a 56px toolbar ends at
   * translationY -56.
   */
  private void hideControls(boolean animate) {
    removeFlag(FLAG_CONTROLLER);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -toolbar.getMeasuredHeight()),
        ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), bottomBar.getMeasuredHeight()));
    set.setDuration(300);
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    set.start();
  }

  private boolean isHidden() {
    return visibilityFlags == 0;
  }

  public PageControllerView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void show() {
    // Guarded by isShown, unlike hide, which always runs its animation and clears the flag.
    if (!isShown()) {
      showControls();
    }
  }

  /**
   * setProgress makes the listener fire with fromUser false, which updates currentPage without
   * notifying the callback. With 12 pages the fragment passes a max of 11.
   */
  public void setPageProgress(int progress, int max) {
    pageCount = max;
    currentPage = progress;
    progressBar.setMax(pageCount);
    progressBar.setProgress(progress);
  }

  public void hide() {
    hideControls(true);
  }

  @Override public boolean isShown() {
    return !isHidden();
  }

  private int lastClickId;
  private Runnable clickResetTask = () -> lastClickId = 0;

  @Override public void onClick(View v) {
    int id = v.getId();
    // A repeat click on the same button is ignored until clickResetTask clears lastClickId 300 ms
    // later, while a different button is accepted at once. A double tap on next within 300 ms
    // yields a single onNext.
    if (lastClickId > 0 && lastClickId == id) return;
    lastClickId = id;
    postDelayed(clickResetTask, 300);
    if (id == R.id.reader_controller_previous) {
      if (callback != null) callback.onPrevious();
    } else if (id == R.id.reader_controller_index) {
      if (callback != null) callback.onIndex(this);
    } else if (id == R.id.reader_controller_next) {
      if (callback != null) callback.onNext();
    } else if (id == R.id.reader_controller_setting) {
      if (callback != null) callback.onSetting();
    } else if (id == R.id.reader_controller_brightness) {
      // The icon is set before the flip, so it ends up opposite to the new mode; the callback
      // receives the new mode, with true meaning day.
      if (dayMode) {
        setDayIcon();
      }else{
        setNightIcon();
      }
      dayMode = !dayMode;
      if (callback != null) callback.onBrightnessToggle(dayMode);
    }
  }

  private void setDayIcon() {
    brightnessButton.setImageResource(R.drawable.ic_reader_day);
  }

  private void setNightIcon() {
    brightnessButton.setImageResource(R.drawable.ic_reader_night);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    bottomBar = findViewById(R.id.reader_controller_bottom_bar);
    indexButton = findViewById(R.id.reader_controller_index);
    previousButton = findViewById(R.id.reader_controller_previous);
    progressBar = (AppCompatSeekBar) findViewById(R.id.reader_controller_progress);
    nextButton = findViewById(R.id.reader_controller_next);
    settingButton = findViewById(R.id.reader_controller_setting);
    brightnessButton = (ImageView) findViewById(R.id.reader_controller_brightness);

    indexButton.setOnClickListener(this);
    previousButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    brightnessButton.setOnClickListener(this);
    settingButton.setOnClickListener(this);

    // User drags report each step through onProgressChanged2 and the final page through
    // onProgressEnd, while programmatic changes only update currentPage.
    progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentPage = progress;
        if (callback != null && fromUser) {
          callback.onProgressChanged2(currentPage, pageCount);
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback != null) {
          callback.onProgressEnd(currentPage, pageCount);
        }
      }
    });
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * Acts only on a real change and uses the same icon rule as the brightness click, but does not
   * notify the callback.
   */
  public void setDayMode(boolean newMode) {
    if (dayMode != newMode) {
      dayMode = newMode;
      if (dayMode) {
        setNightIcon();
      } else {
        setDayIcon();
      }
    }
  }

  public interface Callback {

    void onPrevious();

    void onProgressChanged2(int progress, int max);

    void onIndex(PageControllerView controllerView);

    void onBrightnessToggle(boolean day);

    void onNext();

    void onProgressEnd(int currentPage, int pageCount);

    void onSetting();

  }
}
