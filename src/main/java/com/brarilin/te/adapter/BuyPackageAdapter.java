/*
 * Binds BuyPackage entries to item_buy_package rows, copying name, time, price, unit price and
 * useful life straight from the bean without formatting. The buy button on every row only shows a
 * toast with the fixed text 购买, which does not depend on the package. The add and remove animation
 * hooks do nothing.
 */
package com.brarilin.te.adapter;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseRecyclerViewAdapter;
import com.brarilin.te.base.BaseRecyclerViewHolder;
import com.brarilin.te.bean.BuyPackage;
import com.brarilin.te.util.ToastUtil;

import java.util.ArrayList;

public class BuyPackageAdapter extends BaseRecyclerViewAdapter<BuyPackage> {

    ArrayList<BuyPackage> mDatas;

    public BuyPackageAdapter(ArrayList<BuyPackage> datas) {
        this.mDatas = datas;
        setData(datas);
    }

    @Override
    public BaseRecyclerViewHolder<BuyPackage> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_package, parent, false);
        return new BaseRecyclerViewHolder<BuyPackage>(v) {

            @Override
            public void onBind(final BuyPackage data, View v) {
                TextView buy_package_useful_life  = (TextView) v.findViewById(R.id.buy_package_useful_life);
                TextView buy_package_name = (TextView) v.findViewById(R.id.buy_package_name);
                TextView buy_package_time = (TextView) v.findViewById(R.id.buy_package_time);
                TextView buy_package_price = (TextView) v.findViewById(R.id.buy_package_price);
                TextView buy_package_UnitPrice = (TextView) v.findViewById(R.id.buy_package_UnitPrice);
                Button buy_package_buy = (Button) v.findViewById(R.id.buy_package_buy);

                // Values are shown exactly as stored on the bean, so any units or currency symbols
                // must already be part of them.
                buy_package_name.setText(data.name);
                buy_package_time.setText(data.time);
                buy_package_price.setText(data.price);
                buy_package_UnitPrice.setText(data.unitPrice);
                buy_package_useful_life.setText(data.usefulLife);
                // A new listener is attached on every bind and replaces the one left on a recycled
                // row.
                buy_package_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showMessage("购买");
                    }
                });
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
