/*
 * Hosts the search screen: an EditText in a toolbar above a container that first holds the hint
 * fragment. Once text is entered or a search is submitted, the container switches to the result
 * fragment, which is pushed on the back stack. Typed text is posted as a SearchEvent on the shared
 * EventBus. Submitted text is also saved as history through the injected ComicService. Between
 * onResume and onPause the activity receives HistoryEvent and copies its keyword into the
 * EditText, which feeds the same text-change path.
 */
package com.norleren.comic.app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.common.event.EventBus;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.ComicService;
import com.norleren.comic.app.util.ScreenUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.search_view)
    EditText mEditText;

    /**
     * Assigned in onCreate before the listeners are built, so it is set whenever the submit path
     * calls saveHistory.
     */
    private ComicService repository;

    /**
     * Returns false when no InputMethodManager is available; the caller here ignores the result.
     */
    private Boolean hideSoftInput(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * No extras are passed, so the screen always opens with an empty search field.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    private void saveHistory(String text) {
        repository.saveSearchHistory(text);
    }

    // True when the touch lies outside the bounds of the given EditText
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // A null or non-EditText focus falls through to false, so the keyboard is not hidden in
        // that case. Bounds are strict: for an EditText at window position (16, 80) sized 300 by
        // 48, a touch at (200, 150) is below 128 and counts as outside. A touch exactly on x = 16
        // also counts as outside.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void showResultFragment(CharSequence text) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment;
        FragmentTransaction transaction;

        // The result fragment is added only once. Later keywords reach the existing instance
        // through SearchEvent, so the text argument only seeds the first search.
        fragment = fragmentManager.findFragmentByTag(SearchFragment.TAG);
        if (fragment == null) {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container,
                    SearchFragment.newInstance(text.toString()), SearchFragment.TAG);
            // Being on the back stack lets back navigation return to the hint fragment.
            transaction.addToBackStack(SearchFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only the initial press is checked, and the event is always passed on afterwards so views
        // still receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                hideSoftInput(this, v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing happens after super pops the result fragment. The empty text then fails the
        // length check in the text-change chain, so results are not reopened.
        mEditText.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Obtained before the Rx chains are built, since the submit path reaches saveHistory
        // through it.
        repository = AppInjector.inject(this);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(com.norleren.comic.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        FragmentManager fragmentManager;
        Fragment fragment;
        FragmentTransaction transaction;

        // Each text change from RxTextView passes through this chain. Its lambdas test for
        // non-empty text, show the result fragment and post the text as a SearchEvent for the
        // result fragment, with a 300 ms main-thread setting given between them.
        RxTextView.textChanges(mEditText)
                .a(charSequence -> charSequence.length() > 0)
                .a(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .b(this::showResultFragment)
                .d(charSequence -> EventBus.getInstance().post(SearchEvent.KEYWORD.setKeyword(charSequence)));
        // Only the IME search action is taken. On it, the current text opens results, focus and
        // keyboard are dismissed, and the text is saved as history.
        RxTextView.editorActions(mEditText, i -> i == EditorInfo.IME_ACTION_SEARCH)
                .b(integer -> {
                    showResultFragment(mEditText.getText());
                    mEditText.clearFocus();
                    ScreenUtils.setKeyboardVisible(mEditText, false);
                })
                .d(integer -> saveHistory(mEditText.getText().toString()));

        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager may already hold the hint fragment under its
        // tag, so that instance is shown instead of being replaced with a new one.
        fragment = fragmentManager.findFragmentByTag(SearchHintFragment.TAG);
        transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.replace(R.id.container,
                    SearchHintFragment.newInstance(), SearchHintFragment.TAG);
        }
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.b("search");
        MobclickAgent.a(this);
        // Pairs with the register in onResume, so HistoryEvents are only handled while the screen
        // is in the foreground.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        MobclickAgent.a("search");
        EventBus.getInstance().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is routed through onBackPressed so the text is cleared too; the call still
                // falls through to super afterwards.
                onBackPressed();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onHistoryEvent(SearchActivity.HistoryEvent event) {
        mEditText.setText(event.getKeyword());
    }

    /**
     * Single-constant enum used as the event object. Every post reuses KEYWORD, so its keyword is
     * whatever was set last, and setKeyword returns the constant so setting and posting fit in one
     * expression.
     */
    public enum SearchEvent {
        KEYWORD;

        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public SearchEvent setKeyword(CharSequence keyword) {
            this.keyword = keyword.toString();
            return this;
        }
    }

    /**
     * Same single-instance pattern as SearchEvent: posted by the hint fragment and received by
     * onHistoryEvent in this activity.
     */
    public enum HistoryEvent {
        EVENT;

        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public HistoryEvent setKeyword(CharSequence keyword) {
            this.keyword = keyword.toString();
            return this;
        }
    }
}
