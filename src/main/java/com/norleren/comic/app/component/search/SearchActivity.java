/*
 * Hosts the search screen: a text field plus a container that shows SearchHintFragment until a
 * search starts, then SearchFragment on the back stack. Typed text flows through
 * RxTextView.textChanges, empty values are dropped, and after SEARCH_DELAY_MS of quiet the text
 * goes to performSearch and then to SearchKeywordConsumer. The keyboard's search action goes to
 * SearchSubmitConsumer and SearchSubmitSubscriber. Both subscriptions share one
 * CompositeDisposable, which onDestroy clears. dispatchTouchEvent hides the soft keyboard when a
 * press lands outside the focused text field.
 */
package com.norleren.comic.app.component.search;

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

import com.norleren.comic.R;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.search.viewmodel.SearchResultViewModel;
import com.norleren.comic.search.viewmodel.SearchViewModelFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

public class SearchActivity extends AppCompatActivity {

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    @BindView(R.id.search_view)
    EditText mEditText;
    SearchResultViewModel presenter;
    /** Quiet time after the last keystroke before the text is searched (the decompiled value was lost). */
    static final long SEARCH_DELAY_MS = 500;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds a result fragment only when none exists under SearchFragment.TAG, so while one is shown
     * a new keyword does not replace it here. Empty text pops the back stack toward the hint
     * fragment. The text stream never delivers empty text, though, because onCreate filters it
     * out.
     */
    final void performSearch(CharSequence text) {
        FragmentManager fm = getSupportFragmentManager();
        if (text.length() > 0) {
            if (fm.findFragmentByTag(SearchFragment.TAG) == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.container, SearchFragment.newInstance(text.toString()),
                        SearchFragment.TAG);
                transaction.addToBackStack(SearchFragment.TAG);
                transaction.commit();
            }
        } else {
            fm.popBackStack();
        }
    }

    public final void setKeyword(String keyword) {
        // Setting the text feeds the same textChanges stream, so a non-empty keyword is searched
        // after the debounce delay.
        mEditText.setText(keyword);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the field after the back press emits empty text, which the filter in onCreate
        // drops, so no search starts.
        mEditText.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        presenter = SearchViewModelFactory.createSearchResultViewModel(
                AppProviders.getSearchRepository());
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // Example: typing "a" at 0 ms and "ab" at 300 ms emits only "ab", at 800 ms on the main
        // thread, where performSearch runs before SearchKeywordConsumer.
        io.reactivex.disposables.Disposable d1 = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(mEditText)
                .filter(new io.reactivex.functions.Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence c) throws Exception {
                        return c.length() > 0;
                    }
                }).debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::performSearch)
                .subscribe(new SearchKeywordConsumer(SearchActivity.this));

        // Only the keyboard's search action is handled
        io.reactivex.functions.Predicate<Integer> searchAction = new io.reactivex.functions.Predicate<Integer>() {
            @Override
            public boolean test(Integer actionId) throws Exception {
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        };
        // The predicate also sets RxTextView's listener return value, so only the search action is
        // consumed and emitted, and other actions keep their default handling.
        io.reactivex.disposables.Disposable d2 = com.jakewharton.rxbinding2.widget.RxTextView.editorActions(mEditText, searchAction)
                .doOnNext(new SearchSubmitConsumer(SearchActivity.this))
                .subscribe(new SearchSubmitSubscriber(SearchActivity.this));

        disposables.add(d1);
        disposables.add(d2);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the hint fragment under its
        // tag, so it is shown rather than replaced with a new instance.
        Fragment fragment = fm.findFragmentByTag(SearchHintFragment.TAG);
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.replace(R.id.container, SearchHintFragment.newInstance(),
                    SearchHintFragment.TAG);
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("search");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("search");
    }

    /**
     * Returns true only when the focused view is an EditText and the press falls outside its
     * rectangle in the window. With no focus or a non-text focused view, nothing is hidden.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean hide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Example: a field at (40, 100) sized 600 by 80 spans x 40 to 640 and y 100 to 180, so
            // a press at (700, 120) is outside and hides the keyboard.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a press exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                hide = false;
            } else {
                hide = true;
            }
        }

        return hide;
    }

}
