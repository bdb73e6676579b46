/*
 * Binds TouchBalanceBean balance changes to item_touch_balance rows. Each row gets a title and a
 * signed amount chosen by changeSource, a withdrawal status badge, the formatted creation time and
 * the record id as an order number. Service income gets a plus sign and hides the badge. A
 * withdrawal gets a minus sign and a badge whose text and colours depend on withDrawStatus. The
 * add and remove animation hooks do nothing.
 */
package com.brarilin.te.adapter;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseRecyclerViewAdapter;
import com.brarilin.te.base.BaseRecyclerViewHolder;
import com.brarilin.te.http.bean.TouchBalanceBean;
import com.brarilin.te.util.DateUtil;

import java.util.ArrayList;

public class JoberTouchBalanceAdapter extends BaseRecyclerViewAdapter<TouchBalanceBean> {
    /**
     * These are the exact values compared with the bean's fields; calling equals on the constant
     * means a null changeSource or withDrawStatus matches nothing instead of throwing.
     */
    String SERVICE = "Service";//服务
    String WITHDRAWCASH = "WithdrawCash";//提现
    String APPLY = "Apply";//申请 未处理
    String ACCEPT = "Accept";//中间态 处理中
    String SUCCESS = "Success";//申请提现成功
    String FAIL = "Fail";//申请提现失败
    ArrayList<TouchBalanceBean> mDatas;

    public JoberTouchBalanceAdapter(ArrayList<TouchBalanceBean> datas) {
        this.mDatas = datas;
        setData(datas);
    }

    @Override
    public BaseRecyclerViewHolder<TouchBalanceBean> onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_touch_balance, parent, false);
        return new BaseRecyclerViewHolder<TouchBalanceBean>(v) {

            @Override
            public void onBind(final TouchBalanceBean data, View v) {
                TextView touch_balance_title = (TextView) v.findViewById(R.id.touch_balance_title);
                TextView touch_balance_time = (TextView) v.findViewById(R.id.touch_balance_time);
                TextView touch_balance_price = (TextView) v.findViewById(R.id.touch_balance_price);
                TextView touch_balance_order = (TextView) v.findViewById(R.id.touch_balance_order);
                TextView touch_balance_about = (TextView) v.findViewById(R.id.touch_balance_about);

                // If changeSource is neither Service nor WithdrawCash, the title, amount and badge
                // visibility are not set, so a recycled row keeps the previous record's values.
                if (SERVICE.equals(data.changeSource)) {
                    touch_balance_title.setText(R.string.service);
                    // The sign is added as text: a changeAmount of 12.5 shows as "+12.5" here and
                    // as "-12.5" for a withdrawal.
                    touch_balance_price.setText("+" + data.changeAmount);
                    touch_balance_about.setVisibility(View.GONE);
                } else if (WITHDRAWCASH.equals(data.changeSource)) {
                    touch_balance_title.setText(R.string.withdrawcash);
                    touch_balance_price.setText("-" + data.changeAmount);

                    // The badge is made visible first because a recycled row may have hidden it
                    // for a Service record. A status matching none of the four constants keeps the
                    // old text and colours.
                    touch_balance_about.setVisibility(View.VISIBLE);
                    if (APPLY.equals(data.withDrawStatus)) {
                        touch_balance_about.setText(R.string.apply);
                        // parent is declared final in onCreateViewHolder so the bound row can use
                        // its Context here for colours and strings.
                        touch_balance_about.setTextColor(parent.getContext().getResources().getColor(R.color.balanece_green));
                        touch_balance_about.setBackgroundResource(R.drawable.shape_corn_bg_balance_green);
                    } else if (ACCEPT.equals(data.withDrawStatus)) {
                        touch_balance_about.setText(R.string.accept);
                        touch_balance_about.setBackgroundResource(R.drawable.shape_corn_bg_balance_green);
                        touch_balance_about.setTextColor(parent.getContext().getResources().getColor(R.color.balanece_green));
                    } else if (SUCCESS.equals(data.withDrawStatus)) {
                        touch_balance_about.setText(R.string.success);
                        touch_balance_about.setBackgroundResource(R.drawable.shape_corn_bg_balance_grey);
                        touch_balance_about.setTextColor(parent.getContext().getResources().getColor(R.color.balanece_grey));
                    } else if (FAIL.equals(data.withDrawStatus)) {
                        touch_balance_about.setText(R.string.fail);
                        touch_balance_about.setBackgroundResource(R.drawable.shape_corn_bg_balance_red);
                        touch_balance_about.setTextColor(parent.getContext().getResources().getColor(R.color.balanece_red));
                    }
                }

                // createTime must be a string of epoch milliseconds; a null or non-numeric value
                // makes parseLong throw. DateUtil formats it with style argument 5.
                touch_balance_time.setText(DateUtil.getDateString(parent.getContext(), Long.parseLong(data.createTime), 5));
                // For example, an id of 42 shows the orderNum string followed by ":42".
                touch_balance_order.setText(parent.getContext().getString(R.string.orderNum) + ":" + data.id);

            }

            @Override
            public void animateRemoveImpl(ViewPropertyAnimatorListener listener) {

            }

            @Override
            public void animateAddImpl(ViewPropertyAnimatorListener listener) {

            }
        };
    }


}
