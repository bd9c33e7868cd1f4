/*
 * A process-wide singleton resolves hostnames and, in the background, fetches an HTTP DNS answer
 * for the same host. That answer is stored in the "dns" SharedPreferences file, keyed by hostname.
 * init must run before getInetAddress or preLoad, because both read mPreferences. getInetAddress
 * starts preLoad and then returns the system resolver's answer. preLoad runs the HTTP lookup off
 * the caller's thread and writes the response body as a string.
 */
package com.norleren.comic.thirdparty.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public enum DnsCache {
  CACHE;

  /**
   * One hour in milliseconds; preLoad compares the elapsed time with 75% of it, which is 45
   * minutes.
   */
  private static final long DURING = (60 * 60 * 1000);
  public static final String DNS_CACHE = "dns";

  private SharedPreferences mPreferences;
  private Map<String, InetAddress> mDns = new HashMap<>();

  private String getHttpDns(String host) throws IOException {
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build();
    // The host is inserted into the dn query parameter without URL encoding.
    Request request = new Request.Builder().get().url(String.format("http://119.29.29.29/d?dn=%s", host)).build();
    Response response = okHttpClient.newCall(request).execute();
    if (response.isSuccessful()) {
      // The body string is returned as-is; no address parsing happens here.
      return response.body().string();
    }
    // A non-success response is closed and mapped to an empty string, which preLoad turns into an
    // UnknownHostException so nothing is stored.
    response.close();
    return "";
  }

  private byte[] resolveIp(String ip) {
    String[] ips = ip.split("\\.");
    byte[] address = new byte[4];
    for (int i = 0; i < ips.length; i++) {
      address[i] = (byte) Integer.parseInt(ips[i]);
    }
    return address;
  }

  public List<InetAddress> getInetAddress(String hostname) throws UnknownHostException {
    List<InetAddress> ips = new ArrayList<>();
    // the cached entry is read but not used yet
    String dns = mPreferences.getString(hostname, "");
    if (!dns.equals("")) {
    }
    preLoad(hostname);
    // The returned list comes from InetAddress.getAllByName, which throws UnknownHostException
    // when the system resolver fails.
    return Arrays.asList(InetAddress.getAllByName(hostname));
  }

  public void init(Context context) {
    // Must be called before any other method, since mPreferences stays null until then.
    mPreferences = context.getSharedPreferences(DNS_CACHE, Context.MODE_PRIVATE);
  }

  public void preLoad(final String hostname) {
    long updateTime = mPreferences.getLong("update_time", 0L);
    if (System.currentTimeMillis() - updateTime > DURING * 0.75) {
    }

    Observable.create((ObservableOnSubscribe<String>) emitter -> {
      // getHttpDns blocks on the network and may throw IOException, which reaches the error
      // consumer rather than the caller of preLoad.
      String host = getHttpDns(hostname);
      if (TextUtils.isEmpty(host)) {
        emitter.onError(new UnknownHostException());
      } else {
        emitter.onNext(host);
        emitter.onComplete();
      }
    })
        .b(Schedulers.b())
        .b((Consumer<String>) s -> mPreferences.edit().putString(hostname, s).apply())
        .a(s -> {
        }, ThrowableExtension::printStackTrace);
  }
}
