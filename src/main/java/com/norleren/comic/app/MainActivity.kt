package com.norleren.comic.app

import a.a.b.a_2
import a.a.j_2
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
    private val disposables = a_2()
    private val tabs = arrayOf("bookshelf", "store", "user")
    private var currentTab = "store"
    internal lateinit var viewModel: SystemCacheHolder

    private fun indexOfTab(tab: String): Int =
        tabs.withIndex().firstOrNull { it.value == tab }?.index ?: 1

    override fun hideNavigation() {
        navigationView.visibility = View.GONE
    }

    override fun a(position: Int) {
        pager.a(position, false)
        currentTab = tabs[position]
        MobclickAgent.onEvent(this, "main_page", tabs[position])
    }

    override fun showNavigation() {
        navigationView.visibility = View.VISIBLE
    }

    override fun b(position: Int) {
        val fragments = supportFragmentManager.d()
        val fragment = fragments[position]
        (fragment as? Refreshable)?.refresh()
    }

    override fun onBackPressed() {
        if (navigationView.e()) {
            navigationView.d()
            val fragments = supportFragmentManager.d()
            val fragment = fragments[indexOfTab(currentTab)]
            (fragment as? Refreshable)?.refresh()
        } else {
            ExitDialog(this)
                .apply {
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

        navigationView.a(
            BottomNavigationItem(
                R.drawable.ic_navigation_bookshelf_selector,
                "书架"
            )
        )
            .a(
                BottomNavigationItem(
                    R.drawable.ic_navigation_store_selector,
                    "书城"
                )
            )
            .a(
                BottomNavigationItem(
                    R.drawable.ic_navigation_user_selector,
                    "我的"
                )
            )
            .a()
            .a(this)
            .b()

        val start = intent.data
            ?.let { it.lastPathSegment }
            ?.let { indexOfTab(it) }
            ?: 1
        val index = savedInstanceState
            ?.let { currentTab = it.getString("current"); indexOfTab(currentTab) }
            ?: start
        navigationView.a(index)
        navigationView.setAutoHideEnabled(false)
        pager.apply {
            adapter = MainPagerAdapter(supportFragmentManager, tabs.toList())
            a(index, false)
            setScrollable(false)
            offscreenPageLimit = 3
        }
        val repository = AppProviders.getStoreProvider()
        viewModel = CacheFactory.newSystemCacheHolder(repository)
        val pref = getSharedPreferences("preference", Context.MODE_PRIVATE)
        // Checks for a newer app version at most once per day
        j_2.b(pref.getLong("update", 0))
            .a(NotTodayFilter)
            .b(UpdateTimeSaver(pref))
            .c(UpdateFetcher(this))
            .b(ApkHashSaver(pref))
            .a(NewerVersionFilter(this))
            .a(a.a.a.b.a_2.a())
            .a(UpdateNotifier(this), ErrorLogger)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.c()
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

    interface Refreshable {
        fun refresh()
    }

    companion object {
        fun showUpdateDialog(activity: MainActivity, update: UpdateInfo) {
            val dialog = AlertDialog.Builder(activity)
                .a("发现新版本")
                .b(String.format("%s 版本新特性：\n%s", update.versionName, update.note))
                .a("立即下载") { _, _ ->
                    ToastUtils.showToast(activity.applicationContext, "后台下载中，请在通知栏查看")
                    AppUtils.downloadApk(
                        activity, update.url,
                        activity.resources.getString(R.string.app_name) + "-" + update.versionName + ".apk"
                    )
                }
                .c("取消")
                .a()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }
}
