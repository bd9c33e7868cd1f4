/*
 * Banner item; Gson maps type from the enum constant names LINK or BOOK.
 */
package com.norleren.comic.app.data.pojo;

public class Banner {

    public int id;
    public Type type;
    public String url;
    public String cover;
    public String desc;

    public enum Type {
        LINK, BOOK
    }
}
