/*
 * Shows the about screen: a version line built from the app version and build constants, plus a
 * hidden unlock where tapping the logo enough times turns on the experiment options and stores
 * that in preferences. The logo's clicks run through an Rx chain of three small functions that
 * share this activity's tap counter, and the subscription is disposed in onDestroy. Tapping the
 * app name only logs an analytics event, and page timing is reported in onResume and onPause.
 */
package com.norleren.comic.app.component.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;
import config.AppSettings;

public class AboutActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.about_version)
    TextView mVersion;

    @BindView(R.id.about_app_name)
    TextView mAppName;
    @BindView(R.id.about_logo)
    View mLogo;

    // Logo taps still needed before the experiment options are switched on
    int clickCount = 6;
    /**
     * Holds the logo click subscription so onDestroy can drop it together with its references to
     * this activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.about_setting));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gives, for instance, "Ver 1.2-build(<literal>)(<flavor>-<type>)", with the bracketed
        // build literal fixed in the code.
        final StringBuilder builder = new StringBuilder();
        builder.append("Ver ")
                .append(AppUtils.getVersionName(this))
                .append("-build(")
                .append("95a70ffb")
                .append(")")
                .append("(")
                .append(AppConfig.BUILD_FLAVOR)
                .append("-")
                .append(AppConfig.BUILD_TYPE)
                .append(")");
        mVersion.setText(builder);

        final SharedPreferences prefs = AppSettings.getPreferences(this);
        // Once the options are already on, the logo is disabled so its taps no longer reach the
        // counting chain.
        if (AppSettings.isExperimentEnabled(prefs)) {
            mLogo.setEnabled(false);
        }

        // Each tap first lowers clickCount and then passes only when the count is exactly zero:
        // starting from 6, the sixth tap gives 0 and enables the options, and later taps go
        // negative and never pass.
        final Disposable disposable = com.jakewharton.rxbinding2.view.RxView.clicks(mLogo)
                .doOnNext(new ClickCountDecrementer(this))
                .filter(new ClickCountZeroPredicate(this))
                .subscribe(new ExperimentEnableConsumer(this, prefs));
        disposables.add(disposable);

        mAppName.setOnClickListener(new IntegrationEventClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        disposables.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("about");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("about");
        MobclickAgent.onResume(this);
    }
}
