/*
 * Server error body that maps code and desc, plus named integer codes to compare against error.
 * Inside this package the simple name Error refers to this class, not java.lang.Error.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {

    public static final int NEED_LOGIN = -199;
    public static final int NO_SUBSCRIBE = 10501;
    public static final int NO_COIN = 11601;
    public static final int ALREADY_SIGN_IN = 11900;
    public static final int NORMAL_BOOK_FREE = 13703;
    public static final int WHOLE_BOOK_FREE = 13704;

    @SerializedName("code") @Expose
    public int error;
    @SerializedName("desc") @Expose
    public String message;

    /**
     * No-argument constructor for Gson; the two-argument one builds errors locally.
     */
    public Error() {
    }

    public Error(int error, String message) {
        this.error = error;
        this.message = message;
    }
}
