/*
 * Lists three states: loading, error and success.
 */
package com.norleren.comic.app.domain;

public enum ResourceState {LOADING, ERROR, SUCCESS}
