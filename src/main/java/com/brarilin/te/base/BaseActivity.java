package com.brarilin.te.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brarilin.te.AppManager;
import com.brarilin.te.constant.APIConfig;

/**
 * Base of the app's screens: keeps each one on AppManager's stack while it lives and opens other
 * screens, with an optional bundle under APIConfig.Constant.BUNDLE.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /** Finds the views; subclasses call it themselves. */
    public abstract void initView();

    /** Fills the screen; subclasses call it themselves. */
    public abstract void initData();

    /**
     * Opens cls; closes this screen when isFinish.
     */
    public void goActivity(Class<?> cls, boolean isFinish) {
        goActivity(cls, null, isFinish);
    }

    /**
     * Opens cls with the bundle; closes this screen when isFinish.
     */
    public void goActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        startActivity(buildIntent(cls, bundle));
        if (isFinish) {
            finish();
        }
    }

    /**
     * Opens cls for a result under requestCode; closes this screen when isFinish.
     */
    public void goActivity(Class<?> cls, boolean isFinish, int requestCode) {
        goActivity(cls, null, isFinish, requestCode, true);
    }

    /**
     * Opens cls with the bundle, for a result under requestCode when isForResult; closes this
     * screen when isFinish.
     */
    public void goActivity(Class<?> cls, Bundle bundle, boolean isFinish, int requestCode, boolean isForResult) {
        Intent intent = buildIntent(cls, bundle);
        if (isForResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        if (isFinish) {
            finish();
        }
    }

    private Intent buildIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra(APIConfig.Constant.BUNDLE, bundle);
        }
        return intent;
    }
}
