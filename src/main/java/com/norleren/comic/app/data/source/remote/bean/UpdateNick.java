/*
 * Holds a new nickname in a field named user_nick.
 */
package com.norleren.comic.app.data.source.remote.bean;

public class UpdateNick {
    public String user_nick;

    public UpdateNick(String nick) {
        this.user_nick = nick;
    }
}
