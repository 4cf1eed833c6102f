/*
 * Holds a static map from image id to path string; AlbumLoader fills it, and readers get a
 * fallback when an id is missing.
 */
package app.util;

import android.annotation.SuppressLint;

import java.util.HashMap;

/**
 * 图片路径HashTable
 */
public class StringCache {
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer,String> cache = new HashMap<Integer,String>();
    
    /**
     * Returns default_path when the key is absent; a key stored with a null value returns null.
     */
    public static String getString(int key,String default_path){
        if (cache != null) {
            if (cache.containsKey(key)){
                return cache.get(key);
            }
        }
        return default_path;
    }
    
    public static void putString(Integer key, String value) {
        cache.put(key,value);
    }
    public static void clear(){
    	cache.clear();
    }
}
