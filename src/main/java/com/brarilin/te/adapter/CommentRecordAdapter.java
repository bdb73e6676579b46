/*
 * Binds TranslatorCommentBean records to item_comment_record rows showing the comment text, a star
 * rating and the creation time. Empty comment text is replaced by the no_comment placeholder in
 * grey; any other text is shown in black. The add and remove animation hooks do nothing.
 */
package com.brarilin.te.adapter;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseRecyclerViewAdapter;
import com.brarilin.te.base.BaseRecyclerViewHolder;
import com.brarilin.te.bean.TranslatorCommentBean;

import java.util.ArrayList;

public class CommentRecordAdapter extends BaseRecyclerViewAdapter<TranslatorCommentBean> {

    ArrayList<TranslatorCommentBean> mDatas;

    public CommentRecordAdapter(ArrayList<TranslatorCommentBean> datas) {
        this.mDatas = datas;
        setData(datas);
    }

    @Override
    public BaseRecyclerViewHolder<TranslatorCommentBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_record, parent, false);
        return new BaseRecyclerViewHolder<TranslatorCommentBean>(v) {

            @Override
            public void onBind(final TranslatorCommentBean data, View v) {
                TextView comment_tv_comment_content = (TextView) itemView.findViewById(R.id.comment_tv_comment_content);
                RatingBar comment_rb_comment_rating = (RatingBar) itemView.findViewById(R.id.comment_rb_comment_rating);
                TextView comment_rb_comment_time = (TextView) itemView.findViewById(R.id.comment_rb_comment_time);

                // TextUtils.isEmpty treats both null and "" as empty. Both branches set the
                // colour, so a recycled row that last showed the grey placeholder gets black text
                // back.
                if (TextUtils.isEmpty(data.getContent())) {
                    comment_tv_comment_content.setText(v.getContext().getResources().getString(R.string.no_comment));
                    comment_tv_comment_content.setTextColor(v.getContext().getResources().getColor(R.color.text_color_grey2));
                } else {
                    comment_tv_comment_content.setText(data.getContent());
                    comment_tv_comment_content.setTextColor(v.getContext().getResources().getColor(R.color.black));
                }
                // The star level goes through Float.valueOf before the RatingBar gets it; the
                // bar's step size decides how a fraction such as 4.5 is drawn.
                comment_rb_comment_rating.setRating(Float.valueOf(data.getStarLevel()));
                // The creation time is shown exactly as stored, with no parsing or formatting.
                comment_rb_comment_time.setText(data.getCreateTime());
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
