/*
 * Shows the about screen, whose only dynamic content is a version line. launch starts it and
 * onCreate inflates the layout and binds the views. It then sets the toolbar title and fills in
 * the version text. The toolbar's up arrow closes the screen through onBackPressed.
 */
package com.norleren.comic.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.common.config.ConfigInitializer;
import com.norleren.comic.app.util.ScreenUtils;

public class AboutActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.about_version)
    TextView mVersion;
    @BindView(R.id.about_logo)
    View mLogo;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        // Binding must come before initToolbar and initContent, because both write to bound fields
        // that stay null until this call.
        ButterKnife.bind(this);
        initToolbar();
        initContent();
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.about_setting));
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so these two
        // calls cannot swap.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initContent() {
        // Assembled as "Ver " + version name + "(" + versionTag + "-" + buildTag + ")"; for
        // example name 1.2 with tags a and b gives "Ver 1.2(a-b)".
        String VERSION = "Ver " +
                ScreenUtils.getVersionName(this) +
                "(" +
                ConfigInitializer.versionTag +
                "-" +
                ConfigInitializer.buildTag +
                ")";
        mVersion.setText(VERSION);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
