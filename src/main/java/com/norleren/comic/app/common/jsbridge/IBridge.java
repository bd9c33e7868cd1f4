/*
 * Empty marker interface that BridgeImpl implements; it declares no methods.
 */
package com.norleren.comic.app.common.jsbridge;

public interface IBridge {
}
