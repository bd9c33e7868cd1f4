/*
 * Creates one ResourceCache through its byte constructor when this class initializes.
 */
package com.bramelio.plugin.manager.resource;

final class ResourceCacheHolder {
	private static ResourceCache instance = new ResourceCache((byte) 0);
}
