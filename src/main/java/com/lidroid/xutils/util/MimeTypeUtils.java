/*
 * Maps a file name to a MIME type through Android's MimeTypeMap. It falls back to
 * application/octet-stream when the name has no dot or the extension is unknown.
 */
package com.lidroid.xutils.util;

import android.webkit.MimeTypeMap;

public class MimeTypeUtils {
	
	private MimeTypeUtils(){}
	
    /**
     * 没有扩展名时返回application/octet-stream
     */
    public static String getMimeType(String fileName) {  
    	 String type = "application/octet-stream";  
    	 int lastDot = fileName.lastIndexOf(".");
    	 if (lastDot != -1) {
    		 // Only the text after the last dot counts, so "a.tar.gz" looks up "gz".
    		 String extension = fileName.substring(lastDot + 1);
    	     MimeTypeMap mime = MimeTypeMap.getSingleton();  
    	     if (mime.hasExtension(extension)) {
    	         type = mime.getMimeTypeFromExtension(extension);
    	     }
    	 }
	     return type;  
     }
}
