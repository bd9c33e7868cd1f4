/*
 * Splash screen that runs full-screen, warms the reading-history cache on early launches, and
 * moves on only after storage write permission is held. onCreate sets up the presenter and
 * optionally starts the history fetch. onStart checks the permission, then either schedules
 * navigation or asks for it, possibly after a rationale dialog. onRequestPermissionsResult either
 * schedules navigation or explains again with a retry dialog. Subscriptions live in the
 * presenter's disposable container and are cleared in onDestroy.
 */
package com.norleren.comic.app.component.splash;

import io.reactivex.Single;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.norleren.comic.R;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.cache.usecase.BookCacheHolder;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.norleren.comic.cache.usecase.CacheFactory;
import com.norleren.comic.cache.usecase.LambdaConsumer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Created in onCreate; onDestroy dereferences it, so onCreate must have run first.
     */
    BookCacheHolder presenter;

    /**
     * Navigation is posted to the decor view, so it only runs once the window is attached; the
     * delay gives the splash time on screen.
     */
    private void navigateDelayed(int delayMillis) {
        getWindow().getDecorView().postDelayed(new NavigateRunnable(this), delayMillis);
    }

    /**
     * Deliberately empty, so the back key does nothing while the splash is showing.
     */
    public void onBackPressed() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_act);
        // Immersive sticky hides both system bars and lets the layout extend beneath them;
        // onWindowFocusChanged reapplies the flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        this.presenter = CacheFactory.newBookCacheHolder(AppProviders.getPrimaryService());
        // The counter defaults to 0 when absent, so values 0 and 1 trigger the warm-up and 2 or
        // more skip it.
        boolean needCacheNewest = this.getSharedPreferences("app.intro.checker", Context.MODE_PRIVATE).getInt("startNeedIntro", 0) < 2;
        if (needCacheNewest) {
            BookCacheHolder holder = this.presenter;
            Single<List<Book>> books = holder.getBookCase().getRepository().getHistory();
            Consumer onSuccess = BookCacheHolder.NoOpConsumer.INSTANCE;
            Function1 onError = BookCacheHolder.BookThrowableLogger.INSTANCE;
            Object errorConsumer = onError;
            // The Kotlin-style function is wrapped so RxJava can use it as an error Consumer.
            if (onError != null) {
                errorConsumer = new LambdaConsumer(onError);
            }

            Disposable disposable = books.subscribe(onSuccess, (Consumer) errorConsumer);
            // Registering the subscription lets onDestroy cancel a fetch that is still running.
            holder.getDisposables().add(disposable);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes pending subscriptions but leaves the container usable.
        this.presenter.getDisposables().clear();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denial, including an empty result, reopens an explanation dialog whose button
        // retries the request and whose cancel exits.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // empty when the request was interrupted
            // Shorter than the 1500 ms used in onStart because the user has already waited through
            // the permission prompt.
            this.navigateDelayed(300);
        } else {
            (new android.support.v7.app.AlertDialog.Builder(this))
                    .setMessage("我们使用存储权限是为了保存下载的书籍，不会使用其他个人数据，请放心授权。").setTitle("权限提示").setPositiveButton("开启权限", new RetryPermissionListener(this)).setOnCancelListener(new ExitOnCancelListener(this)).create().show();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground, so the check
        // repeats after leaving for system settings.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // True after an earlier denial without "don't ask again", so an explanation comes
                // before the system prompt.
                if (shouldShowRequestPermissionRationale) {
                    (new android.support.v7.app.AlertDialog.Builder(this))
                            .setMessage("我们使用存储权限是为了保存下载的书籍，不会使用其他个人数据，拒绝该权限会使得应用无法运行，请在在权限设置中开启。")
                            .setTitle("权限提示").setPositiveButton("开启权限", new PermissionRequestListener(this)).setOnCancelListener(new FinishOnCancelListener(this))
                            .create().show();
                } else {
                    // Request code 1 is the same code PermissionRequestListener uses; the result
                    // handler does not check the code.
                    this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        } else {
            // Permission is already granted, so the splash shows for 1.5 seconds before
            // navigating.
            this.navigateDelayed(1500);
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes, such as a dialog closing, can bring the system bars back, so the flags
        // are set again here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }
}
