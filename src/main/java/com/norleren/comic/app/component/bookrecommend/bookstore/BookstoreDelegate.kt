/*
 * Gives the bookstore list its own DelegateAdapter type, bound to a VirtualLayoutManager and
 * adding no behavior of its own.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager

class BookstoreDelegate(layoutManager: VirtualLayoutManager) : DelegateAdapter(layoutManager)
