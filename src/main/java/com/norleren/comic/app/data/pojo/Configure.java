/*
 * Remote configuration holding a single integer pay field, mapped by field name.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.Expose;

public class Configure {

    @Expose
    public int pay;

}
