/*
 * Keeps its entries in an untyped HashMap; the byte constructor lets the holder class create the
 * instance.
 */
package com.bramelio.plugin.manager.resource;

import java.util.HashMap;

/**
 * 
 * 缓存资源成对象的单例类
 * 
 */
public final class ResourceCache {
	private HashMap entries = new HashMap();

	private ResourceCache() {
	}

	ResourceCache(byte b) {
		this();
	}

}
