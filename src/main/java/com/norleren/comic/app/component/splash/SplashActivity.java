package com.norleren.comic.app.component.splash;

import a.a.r;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.norleren.comic.R;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.cache.usecase.BookCacheHolder;
import com.norleren.comic.cache.usecase.BookCacheHolder$a;
import com.norleren.comic.cache.usecase.BookCacheHolder$b;
import com.norleren.comic.cache.usecase.CacheFactory;
import com.norleren.comic.cache.usecase.LambdaConsumer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class SplashActivity extends android.support.v7.app.d_2 {
    BookCacheHolder presenter;

    private void navigateDelayed(int delayMillis) {
        getWindow().getDecorView().postDelayed(new NavigateRunnable(this), delayMillis);
    }

    public void onBackPressed() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_act);
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        CacheFactory cacheFactory = CacheFactory.instance;
        AppProviders providers = AppProviders.instance;
        this.presenter = CacheFactory.newBookCacheHolder(AppProviders.getPrimaryService());
        boolean needCacheNewest = this.getSharedPreferences("app.intro.checker", 0).getInt("startNeedIntro", 0) < 2;
        if (needCacheNewest) {
            BookCacheHolder holder = this.presenter;
            r<List<Book>> books = holder.bookCase.repository.loadBooks();
            a.a.d.e_2 onSuccess = (a.a.d.e_2) BookCacheHolder$a.a;
            Function1 onError = (Function1) BookCacheHolder$b.a;
            Object errorConsumer = onError;
            if (onError != null) {
                errorConsumer = new LambdaConsumer(onError);
            }

            a.a.b.b_2 disposable = books.a(onSuccess, (a.a.d.e_2) errorConsumer);
            holder.disposables.a(disposable);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        this.presenter.disposables.c();
    }

    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults[0] == 0) {
            this.navigateDelayed(300);
        } else {
            (new android.support.v7.app.c_2.a_2(this))
                    .b("我们使用存储权限是为了保存下载的书籍，不会使用其他个人数据，请放心授权。").a("权限提示").a("开启权限", new RetryPermissionListener(this)).a(new ExitOnCancelListener(this)).a().show();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onStart() {
        super.onStart();
        if (android.support.v4.content.d_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                if (shouldShowRequestPermissionRationale) {
                    (new android.support.v7.app.c_2.a_2(this))
                            .b("我们使用存储权限是为了保存下载的书籍，不会使用其他个人数据，拒绝该权限会使得应用无法运行，请在在权限设置中开启。")
                            .a("权限提示").a("开启权限", new PermissionRequestListener(this)).a(new FinishOnCancelListener(this))
                            .a().show();
                } else {
                    this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        } else {
            this.navigateDelayed(1500);
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

    }
}
