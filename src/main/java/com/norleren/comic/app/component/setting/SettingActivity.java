/*
 * Builds the settings screen and wires it to a CachePresenter. onCreate restores stored values
 * into the views, then attaches listeners and throttled click streams that hand off to small
 * listener and consumer classes. It also subscribes on the main thread to the presenter's result,
 * cache-size and file-size subjects, and finally asks for both cache sizes. Those classes reach
 * back into this activity's package-private views, prefs, dialog and presenter. All subscriptions
 * share one CompositeDisposable, cleared in onDestroy along with the presenter's own.
 */
package com.norleren.comic.app.component.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.norleren.comic.R;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.view.FlipAnimationDialog;
import com.norleren.comic.cache.usecase.CacheFactory;
import com.norleren.comic.cache.usecase.CachePresenter;
import com.umeng.analytics.MobclickAgent;

import config.AppSettings;
import config.FlipAnimationMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Settings: auto-subscribe list, page flip animation, push and experiment switches, image and book
 * cache sizes with clearing, the update check and the about page. Opened from the "me" tab.
 */
public class SettingActivity extends AppCompatActivity {
    /** Folders of the book cache under the external cache dir: chapter contents and catalogs, one entry per book. */
    static final String[] BOOK_CACHE_FOLDERS = {"chapter", "catalog"};

    /**
     * The views are package-private so the helper classes, such as FlipModeSelectListener and
     * ClearBookCacheRunnable, can read and set them.
     */
    Toolbar mToolbar;
    View mAbout;
    View mAutoSubscribe;
    View mFlipAnimation;
    TextView mFlipValue;
    View mClearImageCache;
    View mClearBookCache;
    View mUpdate;
    SwitchCompat mReceivePush;
    ProgressBar mCheckUpdateProgress;
    TextView mImageCacheSize;
    TextView mBookCacheSize;
    SwitchCompat mExperimentReader;

    /**
     * Created in onCreate. Its subjects feed the update check and both size labels, and onDestroy
     * clears its disposables.
     */
    CachePresenter presenter;
    SharedPreferences prefs;
    FlipAnimationDialog dialog;
    /**
     * Holds every subscription made in onCreate.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /** The book cache: the folder whose entries (one per book) CachePresenter.loadCacheSize counts. */
    static File bookCacheDir(Context context) {
        // The shown size counts only the first folder, chapter, while ClearBookCacheRunnable
        // empties both folders.
        return new File(context.getExternalCacheDir(), BOOK_CACHE_FOLDERS[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act);
        ButterKnife.bind(this);

        mToolbar.setTitle("设置");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // prefs is read here because the stored flip mode and switch states below come from it.
        prefs = AppSettings.getPreferences(this);
        presenter = CacheFactory.newCachePresenter(AppProviders.getSystemRepository());

        // Stored settings are shown before the listeners are set, so restoring them neither
        // re-subscribes push topics nor rewrites the flags.
        FlipAnimationMode mode = AppSettings.getFlipAnimationMode(prefs);
        mFlipValue.setText(mode.getDesc());
        // The dialog opens with the stored mode selected.
        dialog = new FlipAnimationDialog(this, mode);
        mReceivePush.setChecked(AppSettings.isPushTopicEnabled(prefs));
        mExperimentReader.setChecked(AppSettings.isExperimentEnabled(prefs));

        dialog.setOnAnimationSelectListener(new FlipModeSelectListener(this));
        mReceivePush.setOnCheckedChangeListener(new PushSwitchListener(this));
        mExperimentReader.setOnCheckedChangeListener(new ExperimentSwitchListener(this));

        // Each click stream lets one click through per 400 ms.
        disposables.add(RxView.clicks(mUpdate)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .doOnNext(new ProgressShowConsumer(this))
                .subscribe(new DataReloadConsumer(this)));
        disposables.add(RxView.clicks(mAutoSubscribe)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(new SubscribeOpenConsumer(this)));
        disposables.add(RxView.clicks(mFlipAnimation)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(new DialogShowConsumer(this)));
        disposables.add(RxView.clicks(mAbout)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(new AboutOpenConsumer(this)));
        disposables.add(RxView.clicks(mClearImageCache)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(new ClearCacheConfirmConsumer(this)));
        disposables.add(RxView.clicks(mClearBookCache)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(new ClearCacheConsumer(this)));

        // Every result hides the progress; errors and versions that are not newer end in a toast,
        // and only a newer version reaches the dialog.
        disposables.add(presenter.getResultSubject().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new HideProgressConsumer(this))
                .filter(new UpdateCheckPredicate(this))
                .map(ResultDataFunction.INSTANCE)
                .subscribe(new UpdateFoundConsumer(this), new ErrorLogger()));
        // Subscribed before loadCacheSize(bookCache) is called at the end of onCreate, so its
        // result has a subscriber when it arrives.
        disposables.add(presenter.getCacheSizeSubject().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookCacheSizeConsumer(this)));
        // Receives the size that loadFileSize reports for Glide's photo cache folder.
        disposables.add(presenter.getFileSizeSubject().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageCacheSizeConsumer(this)));

        File bookCache = bookCacheDir(this);
        presenter.loadCacheSize(bookCache);
        File imageCache = Glide.getPhotoCacheDir(this);
        // Glide.getPhotoCacheDir gives null when there is no cache folder; the image size is then
        // not loaded.
        if (imageCache != null) {
            presenter.loadFileSize(imageCache);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage granted (asked by UpdateDownloadClickListener): check again, so the update dialog
        // comes back and the download can start.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // performClick goes through the throttled mUpdate stream, so progress is shown and the
            // check runs again. A cancelled request gives an empty grantResults and reaches the
            // toast instead.
            mUpdate.performClick();
        } else {
            ToastUtils.showToast(getApplicationContext(), "请开启存储权限后下载更新");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the activity's subscriptions so that no result reaches the destroyed views; the
        // presenter's own requests are cleared next.
        disposables.clear();
        presenter.getDisposables().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("setting");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("setting");
        MobclickAgent.onPause(this);
    }

    /** The picked flip animation is shown and stored; "which" is the mode's ordinal. */
    static final class FlipModeSelectListener implements android.content.DialogInterface.OnClickListener {
        private final SettingActivity activity;

        FlipModeSelectListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // which is used directly as an index into values(), so the dialog's items must follow
            // the enum's declaration order; an index past the end throws.
            FlipAnimationMode mode = FlipAnimationMode.values()[which];
            activity.mFlipValue.setText(mode.getDesc());
            AppSettings.setFlipAnimationMode(activity.prefs, mode);
        }
    }

    /**
     * The error end of the update-result stream: it prints the stack trace, and since an error
     * ends the stream, later results are no longer shown.
     */
    private static final class ErrorLogger implements Consumer<Throwable> {
        @Override
        public void accept(Throwable e) {
            e.printStackTrace();
        }
    }
}
