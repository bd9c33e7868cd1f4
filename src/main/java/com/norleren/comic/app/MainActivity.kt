/*
 * Hosts three tab pages (bookshelf, store, user) in a pager that cannot be swiped and is driven by
 * a bottom navigation bar. currentTab follows the selected tab so it can be saved and restored
 * when the activity is recreated. Reselecting a tab, or pressing back while the bar is hidden,
 * refreshes whichever Refreshable page is on screen. onCreate takes the starting tab from saved
 * state, else from the launch URI, else the store tab. It also starts a once-a-day update check,
 * which onDestroy disposes, and showUpdateDialog offers the download.
 */
package com.norleren.comic.app

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.AppUtils
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.app.view.ExitDialog
import com.norleren.comic.app.widget.ScrollableViewPager
import com.norleren.comic.cache.usecase.CacheFactory
import com.norleren.comic.cache.usecase.SystemCacheHolder
import com.norleren.comic.domain.model.UpdateInfo
import com.umeng.analytics.MobclickAgent
import elritix.io.component.util.WindowUtils

class MainActivity : AppCompatActivity(), BottomNavigationBar.OnTabSelectedListener, NavigationVisibility {
    private val pager: ScrollableViewPager
        get() = this.findViewById(R.id.main_home_pager)
    private val navigationView: BottomNavigationBar
        get() = this.findViewById(R.id.main_home_navigation_2)
    private val disposables = CompositeDisposable()
    private val tabs = arrayOf("bookshelf", "store", "user")
    private var currentTab = "store"
    internal lateinit var viewModel: SystemCacheHolder

    /**
     * Position of tab in tabs, or 1 (store) for an unknown name; "user" gives 2 and "foo" gives 1.
     */
    private fun indexOfTab(tab: String): Int =
        tabs.withIndex().firstOrNull { it.value == tab }?.index ?: 1

    override fun hideNavigation() {
        navigationView.visibility = View.GONE
    }

    /**
     * The tab name is remembered so onSaveInstanceState and onBackPressed can use it.
     */
    override fun onTabSelected(position: Int) {
        pager.setCurrentItem(position, false)
        currentTab = tabs[position]
        MobclickAgent.onEvent(this, "main_page", tabs[position])
    }

    override fun showNavigation() {
        navigationView.visibility = View.VISIBLE
    }

    override fun onTabReselected(position: Int) {
        // Finds tab fragments by the "android:switcher:<pagerId>:<position>" tag format; a tab
        // with no fragment yet gives null, which refreshPage ignores.
        val fragments = tabs.indices.map { supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_home_pager}:$it") }
        val fragment = fragments[position]
        refreshPage(fragment)
    }

    /** The tabs keep their Refreshable lists in their own pagers (shelf pages, store pages): the one on screen is refreshed. */
    private fun refreshPage(fragment: android.support.v4.app.Fragment?) {
        // A visible Refreshable child is preferred, then the tab fragment itself; a null or
        // non-Refreshable page is skipped.
        val page = fragment?.childFragmentManager?.fragments?.firstOrNull { it is Refreshable && it.userVisibleHint } ?: fragment
        (page as? Refreshable)?.refresh()
    }

    override fun onTabUnselected(position: Int) {
    }

    override fun onBackPressed() {
        // While the bar is hidden, back only shows it again and refreshes the current page; the
        // exit dialog appears only when the bar is visible.
        if (navigationView.visibility != View.VISIBLE) {
            showNavigation()
            val fragments = tabs.indices.map { supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_home_pager}:$it") }
            val fragment = fragments[indexOfTab(currentTab)]
            refreshPage(fragment)
        } else {
            ExitDialog(this)
                .apply {
                    // Only which == 1 leaves, through the superclass back handling.
                    setOnExitListener { _, which ->
                        if (which == 1) {
                            super@MainActivity.onBackPressed()
                        }
                    }
                }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setMIUIStatusBar(window)
        setContentView(R.layout.activity_main)

        navigationView.addItem(
            BottomNavigationItem(
                R.drawable.ic_navigation_bookshelf_selector,
                "书架"
            )
        )
            .addItem(
                BottomNavigationItem(
                    R.drawable.ic_navigation_store_selector,
                    "书城"
                )
            )
            .addItem(
                BottomNavigationItem(
                    R.drawable.ic_navigation_user_selector,
                    "我的"
                )
            )
            .setTabSelectedListener(this)
            .initialise()

        // A launch URI ending in "user" opens index 2; no URI or an unknown segment gives 1.
        val start = intent.data
            ?.let { it.lastPathSegment }
            ?.let { indexOfTab(it) }
            ?: 1
        // Saved state takes precedence over the URI, and currentTab is restored from it as well.
        val index = savedInstanceState
            ?.let { currentTab = it.getString("current"); indexOfTab(currentTab) }
            ?: start
        navigationView.selectTab(index)
        navigationView.setAutoHideEnabled(false)
        // Only the bottom bar changes tabs, and an offscreen limit of 3 keeps all three pages
        // alive.
        pager.apply {
            adapter = MainPagerAdapter(supportFragmentManager, tabs.toList())
            setCurrentItem(index, false)
            setScrollable(false)
            offscreenPageLimit = 3
        }
        val repository = AppProviders.getSystemRepository()
        // Must be set before the update chain runs, because UpdateFetcher reads it on the io
        // thread.
        viewModel = CacheFactory.newSystemCacheHolder(repository)
        // "update" defaults to 0, which is never today, so the first launch checks; the time is
        // saved before fetching, so a failed check is not retried until the next day.
        val pref = getSharedPreferences("preference", Context.MODE_PRIVATE)
        // Checks for a newer app version at most once per day
        disposables.add(Observable.just(pref.getLong("update", 0))
            .subscribeOn(Schedulers.io()) // the version check goes to the network: off the main thread
            .filter(NotTodayFilter)
            .doOnNext(UpdateTimeSaver(pref))
            .map(UpdateFetcher(this))
            .doOnNext(ApkHashSaver(pref))
            .filter(NewerVersionFilter(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateNotifier(this), ErrorLogger))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the update chain from reaching a destroyed activity.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.apply { putString("current", currentTab) }
    }

    /**
     * Implemented by pages that reload when their tab is reselected or the bar reappears.
     */
    interface Refreshable {
        fun refresh()
    }

    companion object {
        /**
         * Outside touches do not close the dialog; the download button saves the file as "<app
         * name>-<versionName>.apk".
         */
        fun showUpdateDialog(activity: MainActivity, update: UpdateInfo) {
            val dialog = AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(String.format("%s 版本新特性：\n%s", update.versionName, update.note))
                .setPositiveButton("立即下载") { _, _ ->
                    ToastUtils.showToast(activity.applicationContext, "后台下载中，请在通知栏查看")
                    AppUtils.downloadApk(
                        activity, update.url,
                        activity.resources.getString(R.string.app_name) + "-" + update.versionName + ".apk"
                    )
                }
                .setNegativeButton("取消", null)
                .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }
}
