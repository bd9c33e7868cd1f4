/*
 * Gates app start on the external storage write permission. Once it is granted, a short delay
 * passes, the screen routes to data migration, the intro or the main screen, and then it closes
 * itself. onStart checks the permission each time the screen comes to the foreground, so coming
 * back from system settings checks it again. A grant, whether already held or just given, leads to
 * navigateAfterDelay, whose posted task makes the routing choice. A refusal leads to dialogs that
 * ask again, open the app's settings page, or finish the activity when cancelled.
 */
package com.norleren.comic.app.ui.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.ui.MainActivity;
import com.norleren.comic.app.ui.migrate.DataMigrateActivity;
import com.norleren.comic.app.util.LaunchUtils;

public class SplashActivity extends AppCompatActivity {

  /**
   * The pending routing task, kept so that a new schedule can cancel the previous one.
   */
  private Runnable navigateTask;

  private void navigateAfterDelay(int delay) {
    // Removing the old task first keeps repeated onStart calls from queuing two navigations.
    getWindow().getDecorView().removeCallbacks(navigateTask);
    navigateTask = () -> {
      // Data migration takes priority over everything else, and that branch skips recordLaunch.
      if (AppInjector.get(SplashActivity.this)
          .needDataMigration()) {
        startActivity(new Intent(SplashActivity.this, DataMigrateActivity.class));
      } else {
        if (LaunchUtils.shouldShowIntro(SplashActivity.this)) {
          startActivity(new Intent(SplashActivity.this, IntroActivity.class));
        } else {
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        LaunchUtils.recordLaunch(SplashActivity.this);
      }
      // Every branch finishes, so the splash screen is not left on the back stack.
      finish();
    };
    getWindow().getDecorView().postDelayed(navigateTask, delay);
  }

  /**
   * Left empty so that back cannot leave the splash; cancelling a permission dialog is the only
   * way out.
   */
  @Override
  public void onBackPressed() {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_act);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  @Override
  @TargetApi(value = Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only the first result is read, since each request here asks for a single permission; the
    // request code is not checked.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      navigateAfterDelay(300);
    } else {
      new AlertDialog.Builder(SplashActivity.this).setMessage("我们使用存储权限是为了保存下载的书籍，不会使用其他个人数据，请放心授权。")
          .setTitle("权限提示")
          .setPositiveButton("开启权限", (dialog, which) -> {
            // A true rationale means the user denied without choosing never ask again, so the
            // system prompt can still appear. Otherwise the settings page for this package is the
            // only place left to grant the permission.
            if (SplashActivity.this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              SplashActivity.this.requestPermissions(
                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  1);
            } else {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              intent.setData(Uri.parse(String.format("package:%s",
                  SplashActivity.this.getPackageName())));
              SplashActivity.this.startActivity(intent);
            }
          })
          .setOnCancelListener(dialog -> SplashActivity.this.finish())
          .create()
          .show();
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override protected void onStart() {
    super.onStart();
    if (ContextCompat.checkSelfPermission(SplashActivity.this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // Below API 23 nothing is requested and no navigation is scheduled.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          new AlertDialog.Builder(SplashActivity.this).setMessage("我们使用存储权限是为了保存下载的书籍，不会使用其他个人数据，拒绝该权限会使得应用无法运行，请在在权限设置中开启。")
              .setTitle("权限提示")
              .setPositiveButton("开启权限",
                  (dialog, which) -> requestPermissions(new String[] {
                      Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1))
              .setOnCancelListener(dialog -> finish())
              .create()
              .show();
        } else {
          requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        }
      }
    } else {
      // When the permission is already granted the wait is 1500 ms, against 300 ms after a fresh
      // grant in onRequestPermissionsResult.
      navigateAfterDelay(1500);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }
}
