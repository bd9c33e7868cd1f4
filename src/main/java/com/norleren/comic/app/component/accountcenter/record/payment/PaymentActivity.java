/*
 * Hosts the payment record list. onCreate sets the layout, binds the toolbar, makes it the action
 * bar with an up arrow and a fixed title, then puts a PaymentLogFragment into R.id.container.
 * Pause and resume are reported to MobclickAgent for session statistics.
 */
package com.norleren.comic.app.component.accountcenter.record.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.umeng.analytics.MobclickAgent;

public class PaymentActivity extends AppCompatActivity {

  @BindView(R.id.toolbar) Toolbar mToolbar;

  /**
   * Starts the screen with an explicit intent and no extras.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, PaymentActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment);
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    assert actionBar != null;
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setTitle("充值记录");
    // The fragment's simple class name is its tag, so it can be found later with
    // findFragmentByTag.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, PaymentLogFragment.newInstance(), PaymentLogFragment.class.getSimpleName())
        .commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The up arrow acts like back; the call still falls through to super, whose return value is
    // passed on.
    if (id == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
