/*
 * Placeholder view that shows either a loading spinner or an image with a message, one per value
 * of its State enum. The constructor inflates the child views, and showStatus switches their
 * visibility; setState only forwards to it.
 */
package com.norleren.comic.app.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.comic.app.R;

public class EmptyView extends FrameLayout {

  private ImageView imageView;
  private ContentLoadingProgressBar loadingView;
  private TextView textView;

  /**
   * Starts as null, so the first showStatus call always applies.
   */
  private State status;

  public EmptyView(@NonNull Context context) {
    this(context, null);
  }

  public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.widget_layout_empty_view, this);
    imageView = findViewById(R.id.empty_view_image);
    loadingView = findViewById(R.id.empty_view_loading);
    textView = findViewById(R.id.empty_view_text);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Runs only when the view is inflated from XML, so views built in code keep the layout's
    // defaults until showStatus is called.
    showStatus(State.LOADING, 0, "");
  }

  public void showStatus(State status, int resId, String text) {
    // A call for the state already shown does nothing, so a new image or text for that same state
    // is not applied.
    if (this.status != status) {
      this.status = status;
      switch (status) {
        case ERROR:
          imageView.setVisibility(VISIBLE);
          // ContentLoadingProgressBar's hide and show keep a minimum delay and display time, so
          // the spinner may not change at once.
          loadingView.hide();
          imageView.setImageResource(resId);
          textView.setVisibility(VISIBLE);
          textView.setText(text);
          break;
        case EMPTY:
          imageView.setVisibility(VISIBLE);
          loadingView.hide();
          imageView.setImageResource(resId);
          textView.setVisibility(VISIBLE);
          textView.setText(text);
          break;
        case LOADING:
          imageView.setVisibility(GONE);
          loadingView.show();
          textView.setVisibility(GONE);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Same as showStatus: callers name it setState.
   */
  public void setState(State state, int resId, String text) {
    showStatus(state, resId, text);
  }

  public enum State {
    LOADING, ERROR, EMPTY
  }
}
