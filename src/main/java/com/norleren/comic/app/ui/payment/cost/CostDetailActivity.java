/*
 * Hosts CostBookDetailFragment for the book id in the launching Intent's "book_id" extra. The
 * fragment sits below a toolbar titled 消费记录详情 (consumption record details) that has an up button.
 * onResume and onPause pass the activity and the name "cost detail" to MobclickAgent.
 */
package com.norleren.comic.app.ui.payment.cost;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class CostDetailActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private String bookId;

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = g();
        // The assert is the only null check; when assertions are off, a missing action bar fails
        // at the next call.
        assert actionBar != null;
        actionBar.b(true);
        actionBar.a("消费记录详情");

    }

    public void loadArguments() {
        // Gives null if the extra is absent, and the fragment is then created with a null id.
        bookId = getIntent().getStringExtra("book_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_cost);
        // Must run before the fragment is created below, which reads bookId.
        loadArguments();
        ButterKnife.bind(this);
        setupToolbar();
        // The fragment gets the book id through newInstance and is placed into R.id.container
        // under its FRAGMENT_TAG.
        f().a().b(R.id.container, CostBookDetailFragment.newInstance(bookId), CostBookDetailFragment
                .FRAGMENT_TAG).c();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button acts like the back key; the item is still passed to
                // super.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
        MobclickAgent.b("cost detail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        MobclickAgent.a("cost detail");
    }
}
