package com.norleren.comic.app.bridge;

import android.webkit.WebView;

import config.AppConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Dispatches calls from web pages to static handler methods looked up by name.
 */
public final class JsBridge2 {
  private static Set<Class> registeredClasses = new HashSet<>();
  private static Map<String, Method> handlers = new HashMap<>();

  public static String buildUrl(String action, String data) {
    return String.format(AppConfig.jsUrlFormat, action, data);
  }

  /**
   * Adds the handlers of a class: each public static method taking (WebView, JSONObject, String),
   * under its name (a page's call "elritix://jscall/{name}?{callback}#{json}" reaches it).
   */
  public static synchronized void register(Class handlerClass) {
    if (!registeredClasses.add(handlerClass)) return;
    for (Method method : handlerClass.getMethods()) {
      Class<?>[] types = method.getParameterTypes();
      if (java.lang.reflect.Modifier.isStatic(method.getModifiers()) && types.length == 3
          && types[0] == WebView.class && types[1] == JSONObject.class && types[2] == String.class) {
        handlers.put(method.getName(), method);
      }
    }
  }

  public static boolean hasHandler(String key) {
    return handlers.containsKey(key);
  }

  public static void dispatch(String key, WebView view, JSONObject data, String query) {
    Method method = handlers.get(key);
    if (method != null) {
      try {
        method.invoke(null, view, data, query);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }
}
