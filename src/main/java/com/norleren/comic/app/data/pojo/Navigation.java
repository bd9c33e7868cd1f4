/*
 * Navigation entry mapped by field name, except appLink, which reads app_link.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

public class Navigation {

    public int id;
    public String title;
    public String icon;
    public String url;
    @SerializedName("app_link")
    public String appLink;
}
