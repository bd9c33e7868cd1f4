/*
 * Holds a name and an avatar string, both public and null at first.
 */
package com.norleren.comic.app.data.source.remote.bean;

public class UpdateUser {
    public String name;
    public String avatar;
}
