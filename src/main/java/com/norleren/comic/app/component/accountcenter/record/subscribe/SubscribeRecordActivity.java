/*
 * Opens a screen with a toolbar titled for subscription records and places a
 * SubscribeRecordFragment, tagged with its TAG, in the container view. Callers open it through
 * start(Context), which needs only a context and passes no extras.
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;

public class SubscribeRecordActivity extends AppCompatActivity {
  @BindView(R.id.toolbar) Toolbar mToolbar;
  public static void start(Context context) {
    Intent intent = new Intent(context, SubscribeRecordActivity.class);
    context.startActivity(intent);
  }
  @SuppressWarnings("ConstantConditions")
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_cost);
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    ActionBar ab = getSupportActionBar();
    assert ab != null;
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setTitle("订阅记录");
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, SubscribeRecordFragment.newInstance(), SubscribeRecordFragment.TAG)
        .commit();
  }
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves like the back key, and the superclass still supplies the
    // return value.
    if (item.getItemId() == android.R.id.home) onBackPressed();
    return super.onOptionsItemSelected(item);
  }
}
