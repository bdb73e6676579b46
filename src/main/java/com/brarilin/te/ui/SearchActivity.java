/*
 * Shows a waiting screen after an interpretation request, with toggles for the microphone and a
 * second icon that also opens DialogueActivity. ButterKnife.inject only attaches the click
 * listeners. initView fills the view fields by id and must run before initData, which writes fixed
 * texts into two of them.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.constant.ToDialogueActSrc;
import com.brarilin.te.util.TextUtilTools;

public class SearchActivity extends BaseActivity {

    /**
     * 初始化控件
     */
    private TextView search_inform;
    private TextView search_wait_time;
    private ImageView search_mic;
    private Button search_stop_call;
    private ImageView search_hr;

    /**
     * 定义变量
     */
    private boolean isMic = false;
    /**
     * Toggle states read before each flip in onClick; both start off.
     */
    private boolean isHr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    @Override
    public void initData() {
        Intent intentData = this.getIntent();
        Bundle bundle = intentData.getExtras();

        // Every value of the source key reaches the default branch, so the same texts are shown
        // whatever screen opened this one.
        int srcActivity = bundle.getInt(ToDialogueActSrc.KEYWORD);
        switch (srcActivity) {

            default:
                search_inform.setText(TextUtilTools.highlight("已通知7位中文转英文译员"));
                search_wait_time.setText("等待应答 01:00");
                break;

        }
    }

    @Override
    public void initView() {
        search_inform = (TextView) findViewById(R.id.search_inform);
        search_wait_time = (TextView) findViewById(R.id.search_wait_time);
        search_mic = (ImageView) findViewById(R.id.search_mic);
        search_stop_call = (Button) findViewById(R.id.search_stop_call);
        search_hr = (ImageView) findViewById(R.id.search_hr);
    }

    @OnClick({R.id.search_inform, R.id.search_wait_time, R.id.search_mic, R.id.search_stop_call, R.id.search_hr})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.search_mic:
                // Each tap flips the icon: the first shows mic_activate, the second restores
                // mic_2.
                if (!isMic) {
                    search_mic.setBackgroundResource(R.mipmap.mic_activate);

                } else {
                    search_mic.setBackgroundResource(R.mipmap.mic_2);
                }
                isMic = !isMic;
                break;

            case R.id.search_hr:
                if (!isHr) {
                    search_hr.setBackgroundResource(R.mipmap.hr_activate);
                } else {
                    search_hr.setBackgroundResource(R.mipmap.hr_2);
                }
                isHr = !isHr;
                // Opens DialogueActivity on every tap, whether the toggle was just turned on or
                // off, passing the interpreter id as an extra.
                Intent intent = new Intent(this,DialogueActivity.class);
                intent.putExtra("interpreter","demo_user2");
                startActivity(intent);
                break;

        }
    }


}
