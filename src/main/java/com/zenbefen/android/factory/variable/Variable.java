/*
 * Process-wide state: screen width, paging size, the signed-in user, the last location and share
 * links. User fields are "" while signed out; LoginUtil fills them.
 */
package com.zenbefen.android.factory.variable;

public class Variable {
    /** Screen width in px; BaseApplication sets the real value at start. */
    public static int WIDTH = 720;
    /** Items asked for per page. */
    public static final int DEFAULT_COUNT = 20;

    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_MOBILE = "";

    /** Last known location (LocationUtil). */
    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_ADDRESS = "";

    /** Base of share links; empty means a content's own url is shared. */
    public static String SHARE_Default_Link = "";
    /** Shared when a content has no url of its own. */
    public static String SHARE_URL_DEFAULT = "";

    /** The application's label; ConfigureUtils.init sets it. */
    public static String APP_NAME = "";
}
