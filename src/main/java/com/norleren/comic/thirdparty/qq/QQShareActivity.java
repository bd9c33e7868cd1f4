/*
 * Shares a title, summary, link and thumbnail through the Tencent SDK, either to a QQ chat or to
 * Qzone depending on the "qzone" extra. start and startQzone build the same extras. onCreate
 * checks the client with the SDK before calling share, which copies the extras into an SDK
 * parameter Bundle. Results come back in onActivityResult: three known request codes are forwarded
 * to a ShareListener, which shows a toast and finishes, and any other code just finishes.
 */
package com.norleren.comic.thirdparty.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norleren.comic.R;
import com.norleren.comic.app.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ分享界面
 */
public class QQShareActivity extends AppCompatActivity {
  private Tencent tencent;

  /**
   * Extras are title, desc for the summary, url for the target link and thumb for the image URL;
   * without a qzone flag, share takes the QQ branch.
   */
  public static void start(Context context, String title, String summary, String targetUrl, String imageUrl) {
    Intent intent = new Intent(context, QQShareActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("desc", summary);
    intent.putExtra("url", targetUrl);
    intent.putExtra("thumb", imageUrl);
    context.startActivity(intent);
  }

  /**
   * Same extras as start, plus qzone set to true.
   */
  public static void startQzone(Context context, String title, String summary, String targetUrl, String imageUrl) {
    Intent intent = new Intent(context, QQShareActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("desc", summary);
    intent.putExtra("url", targetUrl);
    intent.putExtra("thumb", imageUrl);
    intent.putExtra("qzone", true);
    context.startActivity(intent);
  }

  private void share() {
    Bundle params = new Bundle();
    String thumbUrl = getIntent().getStringExtra("thumb");

    // A missing flag defaults to false, which selects the QQ branch.
    boolean qzone = getIntent().getBooleanExtra("qzone", false);
    if (qzone) {
      params.putInt("req_type", 1);
      params.putString("title", getIntent().getStringExtra("title"));
      params.putString("summary", getIntent().getStringExtra("desc"));
      params.putString("targetUrl", getIntent().getStringExtra("url"));
      // This branch puts the single thumbnail into a one-element list under imageUrl, while the QQ
      // branch stores it as a plain string.
      ArrayList<String> imageUrls = new ArrayList<>();
      imageUrls.add(thumbUrl);
      params.putStringArrayList("imageUrl", imageUrls);
      params.putString("appName", getString(R.string.app_name));
      tencent.b(this, params, new ShareListener());//发送到空间
    } else {
      params.putInt("req_type", 1);
      params.putString("title", getIntent().getStringExtra("title"));
      params.putString("summary", getIntent().getStringExtra("desc"));
      params.putString("targetUrl", getIntent().getStringExtra("url"));
      params.putString("imageUrl", thumbUrl);
      params.putString("appName", getString(R.string.app_name));
      tencent.a(this, params, new ShareListener());//分享到QQ
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only these three request codes are handed to the SDK; any other result simply closes the
    // activity.
    switch (requestCode) {
      case 10103:
      case 10104:
      case 11101:
        // A new listener is created here rather than reusing the one passed in share;
        // ShareListener holds no state, so both behave the same.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
        break;
      default:
        finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    // If the check fails, the activity finishes with RESULT_CANCELED and nothing is shared.
    if (tencent.a(this) && !tencent.a()) {
      share();
    } else {
      ToastUtils.show(this, "没有检测到QQ客户端或QQ版本不支持，请下载最新版QQ");
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so later getIntent calls see the new extras; share is not called
    // again here.
    setIntent(intent);
  }

  private class ShareListener implements IUiListener {
    @Override
    public void onCancel() {
      ToastUtils.show(getApplicationContext(), "取消分享");
      finish();
    }

    @Override
    public void onError(UiError e) {
      ToastUtils.show(getApplicationContext(), "分享失败");
      finish();
    }

    @Override
    public void onComplete(Object response) {
      ToastUtils.show(getApplicationContext(), "分享成功");
      finish();
    }
  }

}
