/*
 * Builds and shows two prompts. One is a CommonHintDialog asking the user to log in, with a
 * dismiss listener and a login listener on its buttons. The other is a support AlertDialog that
 * runs a Runnable when the user confirms.
 */
package com.norleren.comic.app.util;

import android.content.Context;

import com.norleren.comic.app.view.CommonHintDialog;

public final class LoginDialogs {
  /**
   * 显示提示登录对话框，即显示一个登录后才有权限进行操作的对话框。
   * @param context 上下文
   */
  public static void showLoginDialog(Context context) {
    final CommonHintDialog dialog = new CommonHintDialog(context);
    dialog.setTipText("该操作需登录后才能继续，是否现在登录/注册？");
    dialog.setTipImage();
    dialog.setNegativeButton("取消", new DismissClickListener(dialog));
    dialog.setPositiveButton("登录/注册", new LoginClickListener(context, dialog));
    dialog.show();
  }
  /**
   * 显示确认取消对话框。
   * @param context 上下文
   * @param message 要展示的信息
   * @param doAction 点击确定后执行的操作
   */
  public static void showConfirmDialog(Context context, String message, Runnable doAction) {
    new android.support.v7.app.AlertDialog.Builder(context)
        .setMessage(message)
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new RunnableClickListener(doAction))
        .show();
  }
}
