/*
 * Declares an Android Activity that overrides nothing, so the platform's default behavior applies.
 */
package com.brarilin.te.ui;

import android.app.Activity;

public class WelcomeActivity extends Activity {

}
