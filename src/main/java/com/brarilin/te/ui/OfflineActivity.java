/*
 * Shows an offline notice as soon as the screen is created. Its confirm action opens LoginActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.os.Bundle;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.widget.PSAlertView;

public class OfflineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PSAlertView.showAlertView(this, this.getString(R.string.Offline_inform),
                this.getString(R.string.Offline_inform_content),
                null, this.getString(R.string.cofirm), () -> {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }, null, null, false).show();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * Left empty so the back key neither closes this screen nor skips the notice; confirm is the
     * way out.
     */
    @Override
    public void onBackPressed() {
        //禁用返回
    }
}
