/*
 * Declares a final class with an empty body and no members.
 */
package com.norleren.comic.app.graphics;

public final class GlideTargets {}
