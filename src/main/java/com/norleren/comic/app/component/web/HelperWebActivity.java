/*
 * Hosts a WebFragment for a help-style page whose address comes from either an intent extra or a
 * deep-link query parameter. When that address carries auth=1 and no user is logged in, the
 * activity opens login and closes instead of loading the page. The toolbar's up button closes the
 * screen, and a help action opens the help page in SearchableWebActivity. Pause and resume are
 * reported to the analytics agent.
 */
package com.norleren.comic.app.component.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.norleren.comic.R;
import com.norleren.comic.app.component.authorization.LoginActivity;
import com.norleren.comic.app.component.web.fragment.WebFragment;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.util.ObjectUtils;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.presenter.account.PresenterFactory;
import com.norleren.comic.presenter.account.UserInfoPresenter;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;

public class HelperWebActivity extends AppCompatActivity {

    /**
     * Built in onCreate before the login check reads the current user from it.
     */
    private UserInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_web);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = PresenterFactory.newUserInfoPresenter(AppProviders.getAccountProvider());
        // Called before getUser() below, so the presenter holds user state when the auth check
        // runs.
        presenter.fetchUserInfo();

        String urlOfIntent = getIntent().getStringExtra("url");
        // An extra that is missing or empty falls back to the "url" query parameter of the
        // launching URI.
        if (TextUtils.isEmpty(urlOfIntent)) {
            Intent intent = getIntent();
            Uri data = intent.getData();
            urlOfIntent = data.getQueryParameter("url");
        }

        String auth = Uri.parse(urlOfIntent).getQueryParameter("auth");
        // Only the exact value "1" requires login; any other value, or no auth parameter, loads
        // the page directly.
        if (ObjectUtils.equals(auth, "1")) {
            if (!presenter.getUser().isLoggedIn()) {
                ToastUtils.showToast(getApplicationContext(), "该操作需登录，请登录后重试");
                LoginActivity.start(this);
                // Returns before the fragment is added, so the protected page is never loaded
                // while logged out.
                finish();
                return;
            }
        }

        // Replacing the container on each onCreate keeps a single WebFragment even after
        // recreation.
        WebFragment webFragment = WebFragment.newInstance(urlOfIntent);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, webFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both handled cases still fall through to super, so the result is whatever the superclass
        // returns.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_help:
                SearchableWebActivity.start(HelperWebActivity.this, AppConfig.baseH5Url() + AppConfig.helpPath);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause and resume calls are paired so the analytics agent can measure time spent on
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
