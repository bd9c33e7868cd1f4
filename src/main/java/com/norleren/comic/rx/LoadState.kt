/*
 * The three phases that ViewState's constructors choose between.
 */
package com.norleren.comic.rx

enum class LoadState {
    LOADING,
    SUCCESS,
    ERROR
}
