/*
 * Creates one DimensResManager through its byte constructor when this class initializes.
 */
package com.bramelio.plugin.manager.resource;

final class DimensResHolder {
	private static DimensResManager instance = new DimensResManager((byte) 0);
}
