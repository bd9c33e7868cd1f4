/*
 * Opens a web page under a toolbar that shows a search box. start puts the address in the "url"
 * extra, and onCreate passes it to a SearchWebFragment placed in the container, with an up arrow
 * that closes the screen.
 */
package com.norleren.comic.app.component.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norleren.comic.R;
import com.norleren.comic.app.component.web.fragment.SearchWebFragment;

/** A web page with a search box on top (the help page): hosts {@link SearchWebFragment}. */
public class SearchableWebActivity extends AppCompatActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SearchableWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable_web);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a recreation the fragment manager brings back the fragment on its own, so a new
        // one is added only when the container is empty; otherwise a second copy would be created.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, SearchWebFragment.newInstance(getIntent().getStringExtra("url")))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
