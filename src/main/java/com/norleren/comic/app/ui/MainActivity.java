/*
 * Hosts three tabs (store, bookshelf and user) under a bottom navigation bar. It swaps their
 * fragments by tag: navigationTags maps each menu item id to a tag, and a selection goes to
 * showFragment, which hides the fragment for currentTag and shows or adds the one for the new tag.
 * currentTag is saved with the instance state and read back in onCreate, where the last path
 * segment of the launching URI can also choose the first tab. Bus events can switch tabs between
 * onStart and onStop.
 */
package com.norleren.comic.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.common.bus.EventBus;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Update;
import com.norleren.comic.app.ui.accountcenter.home.AccountCenterFragment;
import com.norleren.comic.app.ui.bookshelf.BookshelfFragment;
import com.norleren.comic.app.ui.bookstore.comicstore.ComicStoreFragment;
import com.norleren.comic.app.util.ScreenUtils;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.view.ApplicationExitDialog;
import com.guide.core.GuideBuilder;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.q;

import elritix.io.component.util.WindowUtils;

public class MainActivity extends AppCompatActivity implements
    BottomNavigationView.OnNavigationItemReselectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

  @BindView(R.id.main_home_navigation) BottomNavigationView mNavigationView;

  private MainPresenter presenter;
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Maps menu item id to fragment tag. It is searched by id on selection and by value on restore,
   * so each tag must be unique.
   */
  private SparseArrayCompat<String> navigationTags = new SparseArrayCompat<>();
  /**
   * showFragment reads this as the tab to hide before overwriting it; it starts as store, the
   * default tab in onCreate.
   */
  private String currentTag = "store";

  public MainActivity() {
    navigationTags.put(R.id.home_navigation_store, "store");
    navigationTags.put(R.id.home_navigation_bookshelf, "bookshelf");
    navigationTags.put(R.id.home_navigation_user, "user");
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    // CLEAR_TASK together with NEW_TASK leaves this activity as the only one in its task, and lets
    // a non-activity context start it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }


  /**
   * Can't be dismissed by back or an outside tap, and its negative button finishes the activity. A
   * versionName of 2.1.0 gives an apk named after the app followed by -2.1.0.apk.
   */
  private void showForceUpdateDialog(Update update) {
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle("版本更新提示")
        .setMessage("您的应用版本过低，无法正常使用服务，请升级到最新版本后使用。")
        .setPositiveButton("立即下载", (dialogInterface, which) -> {
          ToastUtils.show(getApplicationContext(), "后台下载中，请在通知栏查看");
          ScreenUtils.downloadApk(this, update.url,
              getResources().getString(R.string.app_name) + "-" + update.versionName + ".apk");
        })
        .setNegativeButton("取消", (dialogInterface, which) -> finish())
        .setCancelable(false)
        .create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * Unlike the forced dialog, the back key still cancels this one, and its negative button only
   * dismisses it.
   */
  private void showUpdateDialog(Update update) {
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle("发现新版本")
        .setMessage(String.format("%s 版本新特性：\n%s", update.versionName, update.note))
        .setPositiveButton("立即下载",
            (dialogInterface, which) -> {
              ToastUtils.show(getApplicationContext(), "后台下载中，请在通知栏查看");
              ScreenUtils.downloadApk(this, update.url,
                  getResources().getString(R.string.app_name) + "-" + update.versionName + ".apk");
            })
        .setNegativeButton("取消", null)
        .create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * Returns bookshelf for a data URI ending in /bookshelf, or null when the intent has no data.
   */
  private String getIntentTag() {
    Uri uri = getIntent().getData();
    return uri != null ? uri.getLastPathSegment() : null;
  }

  // Checks for a new version at most once a day.
  private void checkUpdate() {
    SharedPreferences preference = getSharedPreferences("preference", MODE_PRIVATE);
    // The first lambda accepts only a stored time (0 before any check) that is not today. The next
    // lambda saves the current time before presenter.fetchUpdate() is called.
    disposables.add(q.a(preference.getLong("update", 0))
        .a(lastUpdate -> !DateUtils.isToday(lastUpdate))
        .b(lastUpdate -> preference.edit().putLong("update", System.currentTimeMillis()).apply())
        .c(lastUpdate -> presenter.fetchUpdate())
        .b(update -> preference.edit().putString("apk_hash", update.hash).apply())
        .a(update -> {
          // With installed version code 10: minVersionCode 12 shows the forced dialog and returns
          // false; minVersionCode 8 with versionCode 11 returns true; versionCode 10 or lower
          // returns false.
          if (update.minVersionCode > ScreenUtils.getVersionCode(MainActivity.this)) {
            showForceUpdateDialog(update);
            return false;
          } else if (update.versionCode > ScreenUtils.getVersionCode(MainActivity.this)) {
            return true;
          } else {
            return false;
          }
        })
        .a(AndroidSchedulers.mainThread())
        .a(update -> {
          runOnUiThread(() -> {
            showUpdateDialog(update);
          });
        }, Throwable::printStackTrace));
  }

  /**
   * Returning true marks the item as selected; the tab tag is also sent as the main_page analytics
   * value.
   */
  @Override public boolean onNavigationItemSelected(MenuItem item) {

    int id = item.getItemId();
    showFragment(navigationTags.get(id));

    MobclickAgent.onEvent(this, "main_page", navigationTags.get(id));
    return true;
  }

  /**
   * Also runs when onCreate's setSelectedItemId picks the item that is already selected, so a
   * missing fragment is created here. An existing fragment is told only if it implements
   * ReselectListener.
   */
  @Override public void onNavigationItemReselected(MenuItem item) {
    int id = item.getItemId();
    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(navigationTags.get(id));
    if (currentFragment == null) {
      showFragment(navigationTags.get(id));
    } else if (currentFragment instanceof ReselectListener) {
      ((ReselectListener) currentFragment).onReselected();
    }
  }

  protected void showFragment(String tag) {
    // previousTag must be read before currentTag is overwritten, or the old tab could not be found
    // to hide. Fragments are looked up by tag, so each one is created once and afterwards only
    // shown or hidden, which keeps its state.
    String previousTag = currentTag;
    currentTag = tag;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The fragment of the previously shown tab is hidden, not removed.
    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(previousTag);
    if (currentFragment != null) {
      transaction.hide(currentFragment);
    }
    Fragment showFragment = getSupportFragmentManager().findFragmentByTag(tag);
    if (showFragment != null) {
      transaction.show(showFragment);
    } else {
      transaction.add(R.id.main_home_container, createFragment(tag), tag);
    }
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        .commit();
  }

  /**
   * Any tag other than the three, including null from navigationTags.get for an unknown id, throws
   * IllegalArgumentException.
   */
  protected Fragment createFragment(String tag) {
    Fragment fragment;
    if ("user".equals(tag)) {
      fragment = AccountCenterFragment.newInstance();
    } else if ("bookshelf".equals(tag)) {
      fragment = BookshelfFragment.newInstance();
    } else if ("store".equals(tag)) {
      fragment = ComicStoreFragment.newInstance();
    } else {
      throw new IllegalArgumentException("there is no fragment for tag:" + tag);
    }
    return fragment;
  }

  @Override public void onBackPressed() {
    ApplicationExitDialog applicationExitDialog = new ApplicationExitDialog(this);
    applicationExitDialog.setOnButtonClickListener((dialog, which) -> {
      // Only button value 1 goes on to the default back handling, which finishes the activity.
      if (which == 1) {
        super.onBackPressed();
      }
    });
    applicationExitDialog.show();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    WindowUtils.configure(getWindow());

    mNavigationView.setOnNavigationItemSelectedListener(this);
    mNavigationView.setOnNavigationItemReselectedListener(this);

    // Matching ignores case, so Bookshelf selects the bookshelf item and sets currentTag to
    // bookshelf; with no match, the store tab stays selected.
    String intentTag = getIntentTag();
    int id = R.id.home_navigation_store;
    if (intentTag != null) {
      for (int i = 0; i < navigationTags.size(); i++) {
        if (navigationTags.valueAt(i).equalsIgnoreCase(intentTag)) {
          id = navigationTags.keyAt(i);
          currentTag = navigationTags.valueAt(i);
          break;
        }
      }
    }

    // A recreated activity prefers its saved tab over the URI. A saved tag missing from
    // navigationTags leaves id unchanged, but currentTag still takes it.
    if (savedInstanceState != null) {
      currentTag = savedInstanceState.getString("current");
      int index = navigationTags.indexOfValue(currentTag);
      if (index >= 0) {
        id = navigationTags.keyAt(index);
      }
    }
    // Goes through the navigation listeners, which is what shows the first fragment.
    mNavigationView.setSelectedItemId(id);

    presenter = new MainPresenter(AppInjector.provideRepository(getApplicationContext()));
    presenter.attach();
    // Runs after the presenter is attached, because the fetch lambda calls it.
    checkUpdate();

    SharedPreferences flagPreference = getSharedPreferences("guider_flag", MODE_PRIVATE);
    // The flag is cleared before the guide shows, so the guide appears only once. It highlights
    // the third item view in the bar's first child.
    if (flagPreference.getBoolean("account_center_enter", true)) {
      flagPreference.edit().putBoolean("account_center_enter", false).apply();
      GuideBuilder.with(this)
          .setStyle(2)
          .addHighlight(((ViewGroup) mNavigationView.getChildAt(0)).getChildAt(2),
              R.drawable.guider_user_center)
          .show();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    presenter.detach();
    // Disposing ends the pending update chain, so its lambdas no longer run for this activity.
    disposables.dispose();
  }

  @Subscribe
  public void onEventNavigation(NAVIGATION event) {
    // Events arrive only between onStart and onStop; the default id of -1 selects nothing.
    if (event.getNavigationId() != -1) {
      mNavigationView.setSelectedItemId(event.getNavigationId());
    }
  }

  /**
   * Called when the navigation item of the shown fragment is selected again.
   */
  public interface ReselectListener {
    void onReselected();
  }

  /**
   * EVENT_BUS
   */
  public enum NAVIGATION {
    /**
     * The single constant keeps whatever id setSelected last gave it until it is set again.
     */
    EVENT;
    private int navigationId = -1;

    public int getNavigationId() {
      return navigationId;
    }

    public NAVIGATION setSelected(int navigationId) {
      this.navigationId = navigationId;
      return this;
    }
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // onCreate reads this key back to restore the tab.
    outState.putString("current", currentTag);
  }

  @Override protected void onStart() {
    super.onStart();
    EventBus.getInstance().register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    EventBus.getInstance().unregister(this);
  }
}
