/*
 * Plain mutable holder for a named, typed list of books.
 */
package com.norleren.comic.app.data.pojo;

import java.util.List;

public class Recommend {

    public int id;
    public String name;
    public int type;
    public List<Book> books;

    /**
     * Paired with limitTime; nothing here enforces a link between them.
     */
    public boolean limitFree;
    public long limitTime;
}
