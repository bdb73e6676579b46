/*
 * Lists LanguageBean names and highlights the one equal to the current text of a TextView given at
 * construction. A row is selected only when its RippleView finishes its ripple animation, not on
 * first touch. The selected LanguageBean is then handed to the OnItemClick listener. The add and
 * remove animation hooks do nothing.
 */
package com.brarilin.te.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseRecyclerViewAdapter;
import com.brarilin.te.base.BaseRecyclerViewHolder;
import com.brarilin.te.http.bean.LanguageBean;
import com.brarilin.te.widget.RippleView;

import java.util.ArrayList;

public class LanguageSelectAdapter extends BaseRecyclerViewAdapter<LanguageBean> {

    ArrayList<LanguageBean> mDatas;
    OnItemClick onItemClick;
    /**
     * This TextView is read on every bind, not copied, so the highlight follows whatever text it
     * shows at bind time; rows already bound change only after they are bound again.
     */
    TextView mtextView;

    public LanguageSelectAdapter(ArrayList<LanguageBean> datas, TextView textView) {
        this.mDatas = datas;
        mtextView = textView;
        setData(datas);
    }

    @Override
    public BaseRecyclerViewHolder<LanguageBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview_layout, parent, false);
        return new BaseRecyclerViewHolder<LanguageBean>(v) {
            @Override
            public void onBind(final LanguageBean data, View v) {
                TextView item_textview_tv = (TextView) v.findViewById(R.id.item_textview_tv);
                RippleView item_textview_rl = (RippleView) v.findViewById(R.id.item_textview_rl);
                ImageView item_imageview = (ImageView) v.findViewById(R.id.item_textview_line);

                // Appending "" turns the CharSequence, which may carry spans, into a plain String,
                // so equals compares only the characters. The match is exact and case-sensitive.
                if ((mtextView.getText() + "").equals(data.langName)) {
                    // The selected row gets blue text and a visible line. Other rows get dark grey
                    // text and an INVISIBLE line, which still keeps its space so every row has the
                    // same height.
                    item_textview_tv.setTextColor(Color.parseColor("#00B8EE"));
                    item_imageview.setVisibility(View.VISIBLE);
                } else {
                    item_textview_tv.setTextColor(Color.parseColor("#333333"));
                    item_imageview.setVisibility(View.INVISIBLE);
                }
                item_textview_tv.setText(data.langName);
                item_textview_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // There is no null check here, so setOnItemClick must be called before any
                        // ripple completes or a NullPointerException follows.
                        onItemClick.itemClick(data);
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

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemClick(LanguageBean data);
    }


}
