/*
 * Chapter payload whose page list arrives under comic_list, with every server field marked Expose
 * and SerializedName. subscribe is transient local state that Gson never reads or writes.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Chapter {

    @SerializedName("book_id") @Expose
    public int bookId;
    @SerializedName("chapter_id") @Expose
    public int chapterId;
    @SerializedName("chapter_title") @Expose
    public String title;
    /**
     * Holds the chapter's pages in the order sent; it stays null when the key is absent from the
     * JSON.
     */
    @SerializedName("comic_list") @Expose
    public List<Page> content;
    @SerializedName("chapter_note") @Expose
    public String note;
    @SerializedName("chapter_type") @Expose
    public int type;
    // 字数
    @SerializedName("chapter_words") @Expose
    public int wordCount;
    @SerializedName("chapter_vip") @Expose
    public int vip;
    @SerializedName("chapter_pubtime") @Expose
    public String pubtime;
    @SerializedName("chapter_code") @Expose
    public int code;

    public transient boolean subscribe;

    @Override
    public String toString() {
        // The page list is rendered through List.toString and wrapped in quotes.
        return "Chapter{" +
                "bookId=" + bookId +
                ", chapterId=" + chapterId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", note='" + note + '\'' +
                ", type=" + type +
                ", wordCount=" + wordCount +
                ", vip=" + vip +
                ", pubtime='" + pubtime + '\'' +
                ", code=" + code +
                ", subscribe=" + subscribe +
                '}';
    }
}
