/*
 * Four display states for a screen, with no data attached.
 */
package com.norleren.comic.app.common.config;

public enum PageState {
    LOADING, ERROR, EMPTY, COMPLETE
}
