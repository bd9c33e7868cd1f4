/*
 * Builds the pages of a view pager from a list of string tags, one page per tag, in list order.
 * getItem turns a tag into its fragment, getPageTitle shows the tag itself as the title, and
 * getCount is the list size.
 */
package com.norleren.comic.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.comic.app.component.accountcenter.AccountCenterFragment;
import com.norleren.comic.app.component.bookrecommend.BookRecommendFragment;
import com.norleren.comic.app.component.bookshelf.BookshelfFragment;

import java.util.List;

public final class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied, so the caller's list decides page order and count.
     */
    private List<String> tags;

    public MainPagerAdapter(FragmentManager fm, List<String> tags) {
        super(fm);
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        String tag = tags.get(position);
        if ("user".equals(tag)) {
            return AccountCenterFragment.newInstance();
        }
        if ("bookshelf".equals(tag)) {
            return BookshelfFragment.newInstance();
        }
        if ("store".equals(tag)) {
            return BookRecommendFragment.newInstance();
        }
        // Any tag other than the three above fails here instead of returning a null page.
        throw new IllegalArgumentException("there is no fragment for tag:" + tag);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position);
    }

    @Override
    public int getCount() {
        return tags.size();
    }
}
