/*
 * Shows a fullscreen, swipeable intro made of pager pages with a dot indicator and a page
 * transformer. It opens the main screen when the adapter's enter button is clicked. The views are
 * bound by ButterKnife in onCreate. The immersive system UI flags set there are set again whenever
 * window focus changes.
 */
package com.norleren.comic.app.ui.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.transformer.ViewPagerTransformer;
import com.norleren.comic.app.ui.MainActivity;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity extends AppCompatActivity {
  @BindView(R.id.splash_guider)
  ViewPager mViewPager;
  @BindView(R.id.splash_indicator)
  CircleIndicator mIndicator;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.introduce_act);
    // Immersive sticky mode needs API 19, so on older devices the system bars stay visible.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    // Binding must come after setContentView, because the pager and the indicator are looked up in
    // the inflated layout.
    ButterKnife.bind(this);
    IntroPagerAdapter introAdapter = new IntroPagerAdapter();
    mViewPager.setAdapter(introAdapter);
    mIndicator.setViewPager(mViewPager);
    mViewPager.setPageTransformer(false, new ViewPagerTransformer());
    // The intro is marked as shown as soon as it opens, so leaving before pressing enter still
    // counts.
    AppInjector.get(getApplicationContext())
        .settings()
        .markIntroShown();
    introAdapter.setOnEnterClickListener(v -> {
      // Finishing after the start means back does not return to the intro.
      startActivity(new Intent(this, MainActivity.class));
      finish();
    });
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Focus changes can clear these flags, so they are applied again to keep the screen
    // fullscreen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }
}
