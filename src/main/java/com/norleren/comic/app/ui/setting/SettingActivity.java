/*
 * Runs the settings screen. onCreate binds the views, builds a CacheManager and two preference
 * stores, starts the book and image cache size calculations, then wires click streams, restores
 * saved values and attaches change listeners, in that order. Rows open other screens, show confirm
 * dialogs that clear caches, or ask CacheManager to check for an update. Update results and cache
 * sizes come back as CacheManager streams subscribed in bindEvents with the main-thread scheduler.
 * Every subscription made in bindEvents goes into one CompositeDisposable, which onDestroy
 * disposes.
 */
package com.norleren.comic.app.ui.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.common.config.FlipAnimation;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Update;
import com.norleren.comic.app.data.source.local.PreferenceStore;
import com.norleren.comic.app.domain.Resource;
import com.norleren.comic.app.domain.ResourceState;
import com.norleren.comic.app.util.ActivityUtils;
import com.norleren.comic.app.util.ScreenUtils;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.view.FlipAnimationDialog;
import com.norleren.comic.app.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.q;

import java.util.concurrent.TimeUnit;

import elritix.io.component.image.ImageLoader;

public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.setting_about)
    View mAbout;
    @BindView(R.id.setting_subscribe)
    View mAutoSubscribe;
    @BindView(R.id.setting_flip_animation)
    View mFlipAnimation;
    @BindView(R.id.setting_flip_value)
    TextView mFlipValue;
    @BindView(R.id.setting_clear_image_cache)
    View mClearImageCache;
    @BindView(R.id.setting_clear_book_cache)
    View mClearBookCahce;
    @BindView(R.id.setting_update)
    View mUpdate;
    @BindView(R.id.setting_receive_push)
    SwitchCompat mReceivePush;
    @BindView(R.id.setting_check_update_progress)
    ProgressBar mCheckUpdateProgress;
    @BindView(R.id.setting_image_cache_size)
    TextView mImageCacheSize;
    @BindView(R.id.setting_book_cache_size)
    TextView mBookCacheSize;
    @BindView(R.id.setting_experiment)
    SwitchCompat mExperiment;
    // 动画翻转对话框
    FlipAnimationDialog flipAnimationDialog;

    private CacheManager cacheManager;
    /**
     * A raw SharedPreferences file named "preference", used here only to store an offered update's
     * hash under "apk_hash"; the other settings go through settingsRepository.
     */
    private SharedPreferences preferences;
    private PreferenceStore settingsRepository;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act);
        ButterKnife.bind(this);
        initToolbar();
        cacheManager = new CacheManager(AppInjector.get(this));
        preferences = getSharedPreferences("preference", MODE_PRIVATE);
        settingsRepository = new PreferenceStore(getApplicationContext());
        cacheManager.calculateBookCacheSize(getFilesDir());
        cacheManager.calculateImageCacheSize(ImageLoader.imageCache(this));
        bindEvents();
        // restoreSettings must run before setupSettingListeners. It creates flipAnimationDialog,
        // which setupSettingListeners dereferences. It also sets the switches before their
        // listeners exist, so restoring saved values neither calls MiPushClient nor writes the
        // values back.
        restoreSettings();
        setupSettingListeners();
    }

    private void bindEvents() {
        Disposable d;

        // Tapping the update row shows the progress bar and asks cacheManager to check; the answer
        // arrives on the updateResult stream subscribed below, whose first step hides the bar
        // again.
        d = com.jakewharton.rxbinding2.b.a_2.a(mUpdate)
                .b(400L, TimeUnit.MILLISECONDS)
                .b((Consumer<Object>) o -> mCheckUpdateProgress.setVisibility(View.VISIBLE))
                .d(o -> cacheManager.checkUpdate());
        disposables.a(d);

        d = com.jakewharton.rxbinding2.b.a_2.a(mAutoSubscribe)
                .b(400L, TimeUnit.MILLISECONDS)
                .d(o -> SubscribeSettingActivity.launch(this));
        disposables.a(d);

        d = com.jakewharton.rxbinding2.b.a_2.a(mFlipAnimation)
                .b(400L, TimeUnit.MILLISECONDS)
                .d(o -> flipAnimationDialog.show());
        disposables.a(d);

        d = com.jakewharton.rxbinding2.b.a_2.a(mAbout)
                .b(400L, TimeUnit.MILLISECONDS)
                .d(o -> AboutActivity.launch(this));
        disposables.a(d);

        // The cache is cleared only after the user accepts the confirm dialog.
        d = com.jakewharton.rxbinding2.b.a_2.a(mClearImageCache)
                .b(400L, TimeUnit.MILLISECONDS)
                .d(o -> ActivityUtils.showConfirmDialog(this, "清除图片缓存会增加流量消耗，确定清除吗？", this::clearImageCache));
        disposables.a(d);

        d = com.jakewharton.rxbinding2.b.a_2.a(mClearBookCahce)
                .b(400L, TimeUnit.MILLISECONDS)
                .d(o -> ActivityUtils.showConfirmDialog(this, "确定要删除所有已缓存的书籍和章节数据吗？", this::clearBookCache));
        disposables.a(d);

        d = cacheManager.updateResult()
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<Resource<Update>>) resource -> mCheckUpdateProgress.setVisibility(View.GONE))
                .a((Predicate<Resource<Update>>) resource -> {
                    // Returns true only for a successful result whose server versionCode is above
                    // the installed one. Server 12 against installed 11 gives true and the dialog;
                    // 11 against 11 gives false and the up-to-date toast. A failed result toasts
                    // its own message and returns false.
                    boolean isNeedUpdate = true;
                    if (resource.getState() != ResourceState.SUCCESS) {
                        isNeedUpdate = false;
                        ToastUtils.show(getApplicationContext(), resource.getMessage());
                    } else {
                        // Joining with isNeedUpdate, which is still true on this branch, leaves
                        // the comparison result unchanged.
                        isNeedUpdate = resource.getData().versionCode > ScreenUtils.getVersionCode(this) & isNeedUpdate;
                        if (!isNeedUpdate) {
                            ToastUtils.show(getApplicationContext(), "当前已是最新版本");
                        }
                    }
                    return isNeedUpdate;
                })
                .d((Function<Resource<Update>, Update>) Resource::getData)
                .a((Consumer<Update>) update -> {
                    // The hash is saved before the dialog shows, so it is stored even if the user
                    // then cancels.
                    preferences.edit().putString("apk_hash", update.hash).apply();
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .a("发现新版本")
                            .b(String.format("%s 版本新特性：\n%s", update.versionName, update.note))
                            .a("立即下载", (dialogInterface, i) -> {
                                // Without storage permission nothing downloads here:
                                // checkStoragePermission issues a request instead, and
                                // onRequestPermissionsResult repeats the update check once it is
                                // granted.
                                if (checkStoragePermission()) {
                                    ToastUtils.show(getApplicationContext(), "后台下载中，请在通知栏查看");
                                    // The file name is app name, dash, version name, ".apk";
                                    // version 2.1 gives "<app name>-2.1.apk".
                                    ScreenUtils.downloadApk(this, update.url, getResources().getString(R.string.app_name) + "-" + update.versionName + ".apk");

                                }
                            }).b("取消", null).b();
                    // A stray tap outside the dialog does not dismiss the update offer.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }, (Consumer<Throwable>) Throwable::printStackTrace);
        disposables.a(d);

        // Each size string from cacheManager is written straight into its label; the image size
        // stream below works the same way.
        d = cacheManager.bookCacheSize()
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<String>) s -> mBookCacheSize.setText(s))
                .m();
        disposables.a(d);

        d = cacheManager.imageCacheSize()
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<String>) s -> mImageCacheSize.setText(s))
                .m();
        disposables.a(d);
    }

    private void clearBookCache() {
        // The loading dialog stays up until the clear stream emits. The book size label is then
        // set to "0KB" rather than recomputed.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在清除书籍数据");
        loadingDialog.show();
        cacheManager.clearBookCache(getFilesDir())
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<Boolean>) result -> loadingDialog.dismiss())
                .b((Consumer<Boolean>) result -> mBookCacheSize.setText("0KB"))
                .m();
    }

    /**
     * Memory cache and label are cleared right away, without waiting for the disk clear started
     * above, so the label can read "0KB" while disk files are still being removed.
     */
    private void clearImageCache() {
        // the disk cache has to be cleared off the main thread
        q.b(() -> {
            ImageLoader.get(this).clearDiskCache();
            return true;
        }).b(io.reactivex.f.a_2.b())
                .a(AndroidSchedulers.mainThread())
                .m();

        ImageLoader.get(this).clearMemory();
        mImageCacheSize.setText("0KB");
    }

    private void initToolbar() {
        mToolbar.setTitle("设置");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupSettingListeners() {
        // The selected index is used as an ordinal into FlipAnimation.values(), so the dialog's
        // items must follow the enum's order. The choice updates the label and is saved
        // immediately.
        flipAnimationDialog.setOnAnimationSelectListener((dialog, which) -> {
            FlipAnimation animation = FlipAnimation.values()[which];
            mFlipValue.setText(animation.getDesc());
            settingsRepository.setFlipAnimation(animation);
        });

        // Checking and unchecking call different MiPushClient methods with the same "recommend"
        // tag, then the new state is saved.
        mReceivePush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                MiPushClient.d(getApplicationContext(), "recommend", null);
            } else {
                MiPushClient.e(getApplicationContext(), "recommend", null);
            }
            settingsRepository.setReceivePush(isChecked);
        });
        mExperiment.setOnCheckedChangeListener((compoundButton, check) -> settingsRepository.setExperimentEnabled(check));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private boolean checkStoragePermission() {
        boolean permit = true;
        // Any result other than 0, which is PERMISSION_GRANTED, counts as not granted. On API 23
        // and above a request with code 1 is made and its answer comes to
        // onRequestPermissionsResult; below 23 the method returns false without a request.
        if (ContextCompat.checkSelfPermission(SettingActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            permit = false;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

        }
        return permit;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. A grant simulates a tap on the update row, so the check
        // runs again and the download dialog reappears.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mUpdate.performClick();
        } else {
            ToastUtils.show(getApplicationContext(), "请开启存储权限后下载更新");
        }
    }

    // 初始化本地存储的设置
    private void restoreSettings() {
        // The saved animation sets both the label text and the dialog's constructor argument, so
        // the two start out consistent.
        FlipAnimation animation = settingsRepository.getFlipAnimation();
        mFlipValue.setText(animation.getDesc());
        flipAnimationDialog = new FlipAnimationDialog(this, animation);
        mReceivePush.setChecked(settingsRepository.isReceivePush());
        mExperiment.setChecked(settingsRepository.isExperimentEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause makes the matching MobclickAgent calls with the same "setting" tag, in reverse
        // order.
        MobclickAgent.b(this);
        MobclickAgent.a("setting");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.b("setting");
        MobclickAgent.a(this);
    }

    @Override
    protected void onDestroy() {
        // Disposes every subscription made in bindEvents; the one-off streams started by the two
        // clear methods are not held in this container.
        disposables.dispose();
        super.onDestroy();
    }
}
