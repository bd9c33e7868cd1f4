/*
 * An empty class with an empty companion object, holding no schema.
 */
package com.norleren.comic.cache.database

internal class SchemaHolder {
    companion object {

    }
}
