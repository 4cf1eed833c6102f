/*
 * Compile-time constants that describe this release build. They are inlined wherever they are
 * used; VERSION_CODE is the integer form and VERSION_NAME its text label.
 */
package com.taltaro.rentcard;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.taltaro.rentcard";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2.0";
    public static final boolean DEBUG = false;
}
