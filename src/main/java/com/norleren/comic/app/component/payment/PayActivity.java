/*
 * A top-up screen that carries one flag, autoBack, from start() through the intent into
 * PayFragment.newInstance. The activity itself only sets up the toolbar's up arrow and the
 * fragment container.
 */
package com.norleren.comic.app.component.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norleren.comic.R;

/**
 * The top-up screen: hosts {@link PayFragment} (the H5 pay page). With autoBack the screen closes
 * once a payment went through.
 */
public class PayActivity extends AppCompatActivity {
    /**
     * Read in onCreate with a default of false, so an intent without it behaves like
     * start(context).
     */
    static final String EXTRA_AUTO_BACK = "auto_back";

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean autoBack) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_AUTO_BACK, autoBack);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The title is cleared, so the toolbar shows only the up arrow.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only when the container is empty, so after a configuration change
        // the restored PayFragment and its page stay instead of being replaced by a fresh one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container,
                            PayFragment.newInstance(getIntent().getBooleanExtra(EXTRA_AUTO_BACK, false)))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen outright instead of navigating to a parent activity.
        finish();
        return true;
    }
}
