/*
 * Holds small helpers used across screens. switchLanguage maps the saved language code to a Locale
 * and applies it to both the context's and the application's resources. initDataToSDCard copies
 * the bundled sounds to the voice folder and records whether every copy succeeded. saveADPicture
 * downloads through a temporary file. The remaining methods build an MD5 digest, toggle password
 * visibility, assemble the service-form link and forward calls to the API and analytics classes.
 */
package com.brarilin.te.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.brarilin.te.AppConfig;
import com.brarilin.te.AppContext;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.api.ApiHttpClient;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.interf.ApiClientListener;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;

import org.kymjs.kjframe.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Helpers the screens share.
 */
public class Utils {

    /** The sounds copied from the assets to AppConfig.VOICE_PATH. */
    private static final String[] VOICES = {"avchat_ring.mp3", "avchat_connecting.mp3"};

    /**
     * Puts the app's resources (and the application's) in the language the user picked
     * (SPContant.SETTING_LANGUAGE), else in the system's.
     */
    public static void switchLanguage(Context context) {
        String language = PreferenceHelper.readString(context, SPContant.FILENAME, SPContant.SETTING_LANGUAGE, "");
        Locale locale;
        // Codes are compared ignoring case. An empty or unknown value falls through to the system
        // locale.
        if ("zh_CN".equalsIgnoreCase(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("en_US".equalsIgnoreCase(language)) {
            locale = Locale.US;
        } else if ("ko_KR".equalsIgnoreCase(language)) {
            locale = Locale.KOREA;
        } else if ("ja_JP".equalsIgnoreCase(language)) {
            locale = Locale.JAPAN;
        } else if ("es".equalsIgnoreCase(language)) {
            locale = new Locale("es");
        } else if ("fr".equalsIgnoreCase(language)) {
            locale = Locale.FRENCH;
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        applyLocale(context.getResources(), locale);
        // The application's resources are updated too, so text loaded through them matches. This
        // is skipped when the context is the application itself.
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            applyLocale(context.getApplicationContext().getResources(), locale);
        }
    }

    private static void applyLocale(Resources resources, Locale locale) {
        // The current configuration is copied, so only the locale changes and every other setting
        // is kept.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Copies the ring and connecting sounds from the assets to AppConfig.VOICE_PATH (where they
     * are not there yet) and notes it under SPContant.INIT_DATA.
     */
    public static void initDataToSDCard(Context context) {
        // The voice folder path must be resolved before use; creatSaveFile is expected to set it.
        if (AppConfig.VOICE_PATH == null) {
            AppConfig.creatSaveFile(context);
        }
        File dir = new File(AppConfig.VOICE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        boolean done = true;
        for (String name : VOICES) {
            File target = new File(dir, name);
            // Files that already exist and are non-empty are not copied again, so repeated calls
            // only fill in missing sounds.
            if (target.exists() && target.length() > 0) {
                continue;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open(name);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                TLog.error("copy " + name + " failed: " + e);
                // One failed copy marks the whole run as not done, and that result is what gets
                // stored.
                done = false;
            } finally {
                close(in);
                close(out);
            }
        }
        PreferenceHelper.write(context, SPContant.FILENAME, SPContant.INIT_DATA, done);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Downloads the ad's picture into AppContext.sdCardImageCachePath under its file name, unless
     * it is there already.
     */
    public static void saveADPicture(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The cache name is the URL's last path segment without its query.
        final File target = new File(AppContext.getInstance().sdCardImageCachePath + File.separator + FileUtil.getFileName(url));
        if (target.exists() && target.length() > 0) {
            return;
        }
        target.getParentFile().mkdirs();
        // The download goes into a ".tmp" file and is renamed only when complete, so the final
        // name never holds a partial picture.
        final File temp = new File(target.getAbsolutePath() + ".tmp");
        ApiHttpClient.getDirect(url, new FileAsyncHttpResponseHandler(temp) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // An empty body, or a failed rename, deletes the temporary file.
                if (file.length() > 0 && file.renameTo(target)) {
                    TLog.log("ad picture saved " + target);
                } else {
                    file.delete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                TLog.error("ad picture failed " + statusCode);
                if (file != null) {
                    file.delete();
                }
            }
        });
    }

    /**
     * MD5 of the text, 32 lower-case hex digits.
     */
    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff and using %02x gives exactly two digits per byte; the byte -1
                // becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // A missing MD5 or UTF-8 is reported as an unchecked exception, so callers need no
            // checked exception handling.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the password in the field as text when show, else as dots, and keeps the cursor at
     * its end.
     */
    public static void EditPwdShow_Switch(EditText editText, boolean show) {
        if (show) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * Tells the server the translator's state (the heartbeat).
     */
    public static void sendTranslatorState(Activity context, String userId, String userType,
                                           String translatorState, String flowId, ApiClientListener listener) {
        // Both overloads pass their arguments straight to ApiClientHelper; this one also passes a
        // listener for the reply.
        ApiClientHelper.sendTranslatorState(context, userId, userType, translatorState, flowId, listener);
    }

    public static void sendTranslatorState(Activity context, String userId, String userType,
                                           String translatorState, String flowId) {
        ApiClientHelper.sendTranslatorState(context, userId, userType, translatorState, flowId);
    }

    /**
     * The address of the service form page for a kind of service, with the parameters.
     */
    public static String linkH5Url(String type, HashMap<String, String> params) {
        StringBuilder url = new StringBuilder(String.format(APIConfig.API_URL, APIConfig.Url.HTTP_SERVICE_FORM));
        // Values are URL-encoded and null becomes empty; keys are appended as they are. Example:
        // type "a b" gives "?type=a%20b". HashMap iteration order decides the order of the
        // parameters.
        url.append("?type=").append(Uri.encode(type == null ? "" : type));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append('&').append(entry.getKey()).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return url.toString();
    }

    /**
     * Reports a fault of a call to the analytics.
     */
    public static void sendErrorToTCAgent(Context context, String title, String content, String flowId) {
        // The flow id is appended to the content so the reported event can be matched to a flow.
        TCAgent.onEvent(context, title, content + " flowId=" + flowId);
    }
}
