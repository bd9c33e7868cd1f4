/*
 * The two image kinds: plain PNG and nine-patch PNG.
 */
package com.bramelio.plugin.manager.resource;

public enum ImageType {
	PNG, NINE_PNG;
	private ImageType() {
	}
}
