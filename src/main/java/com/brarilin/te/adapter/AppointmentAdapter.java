/*
 * Binds a list of UserAppointment records to item_appointment rows in a RecyclerView, showing
 * contact, language, date, time and a coloured state badge. The list goes to the base adapter
 * through setData, which then calls onBind for each row it shows. A tap on a row goes to the
 * listener set with setItemOnclickListener, if there is one. The add and remove animation hooks do
 * nothing.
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
import com.brarilin.te.bean.UserAppointment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AppointmentAdapter extends BaseRecyclerViewAdapter<UserAppointment> {
    private ItemOnclickListener mItemOnclickListener;

    /**
     * Receives the appointment of the tapped row; the listener is checked for null on each click,
     * so a tap before one is set does nothing.
     */
    public interface ItemOnclickListener {
        void itemOnclick(UserAppointment data);
    }

    public void setItemOnclickListener(ItemOnclickListener mItemOnclickListener) {
        this.mItemOnclickListener = mItemOnclickListener;
    }

    ArrayList<UserAppointment> mDatas;

    public AppointmentAdapter(ArrayList<UserAppointment> datas) {
        this.mDatas = datas;
        setData(datas);
    }

    @Override
    public BaseRecyclerViewHolder<UserAppointment> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);
        return new BaseRecyclerViewHolder<UserAppointment>(v) {

            @Override
            public void onBind(final UserAppointment data, View v) {
                // Views are looked up again on every bind instead of being kept in the holder.
                final TextView appointment_tv_username = (TextView) itemView.findViewById(R.id.appointment_tv_username);
                TextView appointment_tv_tarlan = (TextView) itemView.findViewById(R.id.appointment_tv_tarlan);
                TextView appointment_tv_date = (TextView) itemView.findViewById(R.id.appointment_tv_date);
                TextView appointment_tv_time = (TextView) itemView.findViewById(R.id.appointment_tv_time);
                TextView appointment_tv_state = (TextView) itemView.findViewById(R.id.appointment_tv_state);

                // A new listener is set on each bind, so a recycled row always reports the
                // appointment bound to it now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemOnclickListener != null) {
                            mItemOnclickListener.itemOnclick(data);
                        }
                    }
                });

                // Each label fills a format string resource with the value, for example the
                // contact substituted into R.string.user_name.
                appointment_tv_username.setText(String.format(v.getContext().getResources().getString(R.string.user_name), data.getAppointmentContact()));
                appointment_tv_tarlan.setText(String.format(v.getContext().getResources().getString(R.string.appointment_tar_lan), data.getAppointmentLangName()));

                // appointmentTime must be a string of epoch milliseconds; a null or non-numeric
                // value makes parseLong throw and the bind fails.
                long time = Long.parseLong(data.getAppointmentTime());
                Date date = new Date(time);
                // yyyy.MM.dd gives a four-digit year, then a two-digit month and day separated by
                // dots; HH:mm is a 24-hour clock. Both use the device's default time zone.
                SimpleDateFormat sFormatDay = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                SimpleDateFormat sFormatTime = new SimpleDateFormat("HH:mm", Locale.CHINA);

                appointment_tv_date.setText(sFormatDay.format(date));
                appointment_tv_time.setText(sFormatTime.format(date));

                // State 0 shows appointment_responsed on blue, -1 shows appointment_no_responsed
                // on red, and 1 shows appointment_complete on grey. Any other value leaves the
                // badge text and background a recycled row had before.
                if (0 == data.getAppointmentState()) {
                    appointment_tv_state.setText(v.getContext().getResources().getString(R.string.appointment_responsed));
                    appointment_tv_state.setBackgroundResource(R.drawable.shape_corn_bg_blue);
                } else if (-1 == data.getAppointmentState()) {
                    appointment_tv_state.setText(v.getContext().getResources().getString(R.string.appointment_no_responsed));
                    appointment_tv_state.setBackgroundResource(R.drawable.shape_corn_bg_red);
                } else if (1 == data.getAppointmentState()) {
                    appointment_tv_state.setText(v.getContext().getResources().getString(R.string.appointment_complete));
                    appointment_tv_state.setBackgroundResource(R.drawable.shape_corn_bg_gray4);
                }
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
