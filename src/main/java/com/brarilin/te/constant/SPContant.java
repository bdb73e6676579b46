package com.brarilin.te.constant;

/**
 * Keys of the values the app keeps in its shared preferences file.
 */
public class SPContant {
    /** The preferences file everything below is stored in. */
    public static final String FILENAME = "te_config";
    /** The raw JSON of the login answer. */
    public static final String USER = "user";
    /** The account that logged in last. */
    public static final String USER_CURRENT = "user_current";
    /** The JSON of the saved login (loginName, password, ...) used to log in again at start. */
    public static final String USERLOGIN = "user_login";
    /** The stored verification code, "code;issuedMillis&account". */
    public static final String IDENTIFYCODE = "identify_code";
    /** The raw JSON of the language list. */
    public static final String LANGUAGELIST = "language_list";
    /** The raw JSON of the ad content. */
    public static final String AD_CONTENT = "ad_content";
    /** Whether the first-run files were copied to the SD card. */
    public static final String INIT_DATA = "init_data";
    /** The version code of the last start. */
    public static final String VERSIONCODE = "version_code";
    /** The language the user picked; empty follows the system. */
    public static final String SETTING_LANGUAGE = "setting_language";
    /** The system's language as saved at start. */
    public static final String SYSTEM_LOCALE_LANGUAGE = "system_locale_language";
    public static final String MOTHERLANGUAGEID = "mother_language_id";
    public static final String MOTHERLANGUAGENAME = "mother_language_name";
    public static final String SRCLANGUAGEID = "src_language_id";
    public static final String SRCLANGUAGENAME = "src_language_name";
    public static final String TARLANGUAGEID = "tar_language_id";
    public static final String TARLANGUAGENAME = "tar_language_name";
    /** The id of this installation (AppContext.getAppId). */
    public static final String APP_ID = "app_id";
}
