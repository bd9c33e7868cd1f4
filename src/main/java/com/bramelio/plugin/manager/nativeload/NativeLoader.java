/*
 * Loads the native library named plugin_phone and reports success as a boolean; getInstance
 * returns the instance held by NativeLoaderHolder.
 */
package com.bramelio.plugin.manager.nativeload;

public final class NativeLoader {

	private NativeLoader() {
	}

	NativeLoader(byte b) {
		this();
	}

	public static NativeLoader getInstance() {
		return NativeLoaderHolder.instance;
	}
	
	public static boolean loadNativeLibrary(){
		try{
			System.loadLibrary("plugin_phone");
			return true;
		}catch(Throwable t){
			return false;
		}
	}
}
