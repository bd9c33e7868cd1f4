/*
 * Adapts a FlipLayout to Runnable: run() starts its flip, and create() is the only way to build
 * one.
 */
package com.norleren.comic.app.component.lottery.widget;

public final class FlipRunnable implements Runnable {
  private final FlipLayout flipLayout;

  private FlipRunnable(FlipLayout flipLayout) {
    this.flipLayout = flipLayout;
  }

  public static Runnable create(FlipLayout flipLayout) {
    return new FlipRunnable(flipLayout);
  }

  @Override public final void run() {
    flipLayout.flip();
  }
}
