/*
 * Lottery result: an integer premium and an int array read from lottery_list.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

public class Lottery {

    public int premium;
    @SerializedName("lottery_list")
    public int[] list;
}
