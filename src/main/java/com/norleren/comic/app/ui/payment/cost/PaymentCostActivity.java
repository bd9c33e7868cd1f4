/*
 * Hosts CostBookFragment in R.id.container, using the same layout as CostDetailActivity. The
 * toolbar is titled 章节订阅记录 (chapter subscription records), and its up button behaves like the back
 * key.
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

@Deprecated
public class PaymentCostActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = g();
        // The assert is the only null check on the action bar returned by g().
        assert actionBar != null;
        actionBar.b(true);
        actionBar.a("章节订阅记录");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_cost);
        ButterKnife.bind(this);
        setupToolbar();
        // The list fragment is placed under its FRAGMENT_TAG and needs no arguments.
        f().a().b(R.id.container, CostBookFragment.newInstance(), CostBookFragment.FRAGMENT_TAG).e();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
