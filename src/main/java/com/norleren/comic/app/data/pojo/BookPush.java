/*
 * Server batch of pushed books: the list under "list" and the batch time string under
 * "batch_time"; toString prints both for logging.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookPush {

    @SerializedName("list")
    public List<Book> books;
    @SerializedName("batch_time")
    public String batchTime;

    @Override
    public String toString() {
        return "BookPush{" +
                "batchTime='" + batchTime + '\'' +
                ", books=" + books +
                '}';
    }
}
