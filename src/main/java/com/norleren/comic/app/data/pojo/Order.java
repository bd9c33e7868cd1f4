/*
 * Order reference that holds both id and order_id from the response.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

public class Order {

    public String id;
    @SerializedName("order_id")
    public String orderId;

}
