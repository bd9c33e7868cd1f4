/*
 * Static Android helpers that read and set screen brightness, report free external storage,
 * download an APK with the system DownloadManager and open the installer, hide the soft keyboard,
 * and read this package's version name and code. The methods share no state. Brightness is read
 * from the system-wide setting but written only to a single window.
 */
package com.norleren.comic.app.util;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class AppUtils {

  /**
   * @param context Context
   * @return 当前屏幕亮度，读取失败时返回0
   */
  public static int getScreenBrightness(Context context) {
    ContentResolver contentResolver = context.getContentResolver();
    try {
      return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
    } catch (Settings.SettingNotFoundException e) {
      return 0;
    }
  }
  /**
   * @return 外部存储目录的剩余空间（字节）
   */
  public static long getAvailableStorage() {
    // getFreeSpace counts unallocated bytes on the volume, which can be more than this app is able
    // to write.
    return Environment.getExternalStorageDirectory().getFreeSpace();
  }
  /**
   *
   * @param context Context
   * @param apkPath URI
   */
  public static void installApk(Context context, Uri apkPath) {
    final Intent i = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK is needed when context is not an Activity, such as an application or service
    // context.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setDataAndType(apkPath, "application/vnd.android.package-archive");
    // Lets the installer read apkPath, which matters when it is a content URI.
    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.startActivity(i);
  }
  /**
   * 调用系统下载管理器下载一个已知的Apk应用程序，并提供其它相应信息
   *
   * @param context Context
   * @param uri 下载地址
   * @param title 通知栏显示的下载报文标题
   */
  public static void downloadApk(Context context, String uri, String title) {
    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    final Uri downloadUri = Uri.parse(uri);
    final DownloadManager.Request request = new DownloadManager.Request(downloadUri);

    request.setMimeType("application/vnd.android.package-archive");
    request.allowScanningByMediaScanner();
    request.setTitle(title);
    // title also serves as the file name in the public Downloads directory.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // OR-ing both flags lets the download run over either mobile data or Wi-Fi.
    request.setAllowedNetworkTypes(
        DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
    // enqueue only queues the request; the download carries on in the system service after this
    // method returns.
    dm.enqueue(request);
  }
  /**
   * 使输入法软键盘消失掉<br>
   * <p>请在弹出快捷输出软键盘的可视部件上调用该方法</p>
   *
   * @param focusView 获得焦点的部件
   */
  public static void hideKeyboard(final View focusView) {
    IBinder token = focusView.getWindowToken();
    InputMethodManager imm =
        (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(token, 0);
    }
  }
  /**
   * 设置当前窗口屏幕亮度值。
   *
   * @param window 要设置的窗口
   * @param brightness 屏幕亮度，取值范围：0-255
   */
  public static void setScreenBrightness(Window window, int brightness) {
    WindowManager.LayoutParams lp = window.getAttributes();
    // Dividing by 255.0f keeps the math in float and maps 0-255 onto 0.0-1.0: 128 gives about
    // 0.502, whereas integer division would give 0 for anything below 255.
    float fb = brightness / 255.0f;
    lp.screenBrightness = fb;
    // Changes to the attributes take effect only once they are set back on the window.
    window.setAttributes(lp);
  }
  /**
   * Same as setScreenBrightness: sets this window's brightness, 0-255.
   */
  public static void setWindowBrightness(Window window, int brightness) {
    setScreenBrightness(window, brightness);
  }
  /**
   * 获取版本名字
   */
  public static String getVersionName(Context context) {
    PackageManager manager = context.getPackageManager();
    try {
      // 方法的第二个参数是用来指定以何种方式去解析某个pakage中的mainfest文件，以取到你想要的信息。
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      return info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Reached only when the package can't be found; getVersionCode falls back to 0 in the same
    // case.
    return null;
  }
  /**
   * 获取版本号
   */
  public static int getVersionCode(Context context) {
    PackageManager manager = context.getPackageManager();
    int versionCode = 0;
    try {
      // 方法的第二个参数是用来指定以何种方式去解析某个pakage中的mainfest文件，以取到你想要的信息。
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }
}
