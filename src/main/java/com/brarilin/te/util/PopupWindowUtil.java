/*
 * Shows a full-screen language picker over the given activity and stores the chosen language in
 * preferences. The caller's title decides which preference pair is written: native language,
 * target language or source language, with target and source kept different. A tap writes the
 * preferences, sets the caller's TextView to the language name and dismisses the popup held in the
 * static mPopupWindow, which is reassigned to each newly created popup.
 */
package com.brarilin.te.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.adapter.LanguageSelectAdapter;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.http.bean.LanguageBean;
import com.brarilin.te.widget.RecyclerListView;
import com.brarilin.te.widget.RippleView;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class PopupWindowUtil {

    /**
     * Reassigned on every show, and both close paths dismiss whatever popup this field holds at
     * that moment.
     */
    public static PopupWindow mPopupWindow = null;

    /**
     * 弹出列表选择窗口
     */
    public static void showPopWindow(final Activity context, final String title, final ArrayList<LanguageBean> mDatas, int id, final TextView textView, final boolean isSetMotherLan) {
        // A null list shows a toast and no popup; an empty list still opens an empty picker.
        if (mDatas == null) {
            ToastUtil.showMessage(R.string.language_list_empty);
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_language_list, null);
        //取消ID
        RippleView common_title_bar_back_rl = (RippleView) contentView.findViewById(R.id.common_title_bar_back_rl);
        // The back control is hidden and the dismiss control is shown, so the title bar offers
        // only closing.
        common_title_bar_back_rl.setVisibility(View.GONE);
        //标题栏
        TextView common_title_bar_title = (TextView) contentView.findViewById(R.id.common_title_bar_title);
        //收回按钮
        RippleView common_title_bar_dimiss_rl = (RippleView) contentView.findViewById(R.id.common_title_bar_dimiss_rl);
        common_title_bar_dimiss_rl.setVisibility(View.VISIBLE);
        //列表
        RecyclerListView popwindow_lanuage_listview = (RecyclerListView) contentView.findViewById(R.id.popwindow_lanuage_listview);
        LanguageSelectAdapter languageSelectAdapter = new LanguageSelectAdapter(mDatas, textView);
        languageSelectAdapter.setOnItemClick(new LanguageSelectAdapter.OnItemClick() {
            @Override
            public void itemClick(LanguageBean data) {
                // Native-language mode stores the pick without comparing it against the source or
                // target.
                if (isSetMotherLan) {
                    PreferenceHelper.write(context, SPContant.FILENAME, SPContant.MOTHERLANGUAGENAME, data.langName);
                    PreferenceHelper.write(context, SPContant.FILENAME, SPContant.MOTHERLANGUAGEID, data.langId);
                } else {
                    // The title is compared with the localized resource strings, so it must be
                    // passed in the same language; a title matching neither writes nothing but
                    // still updates the text and closes the popup.
                    if (title.equals(context.getResources().getString(R.string.tar_lan))) {
                        //目标语种
                        String srcLanID = PreferenceHelper.readString(context, SPContant.FILENAME, SPContant.SRCLANGUAGEID, AppContext.defaultLanguageid);
                        //目标语种和原语种不能相同
                        if (srcLanID.equals(data.langId)) {
                            ToastUtil.showMessage(R.string.lan_cannot_equal);
                            // Returning here skips the text update and the dismissal, so the popup
                            // stays open for another choice; e.g. with source id "5" saved,
                            // tapping a target whose langId is "5" only shows the toast.
                            return;
                        }
                        PreferenceHelper.write(context, SPContant.FILENAME, SPContant.TARLANGUAGENAME, data.langName);
                        PreferenceHelper.write(context, SPContant.FILENAME, SPContant.TARLANGUAGEID, data.langId);
                    } else if (title.equals(context.getResources().getString(R.string.src_lan))) {
                        //原语种
                        String tarLanID = PreferenceHelper.readString(context, SPContant.FILENAME, SPContant.TARLANGUAGEID, AppContext.defaultarLanguageid);
                        //目标语种和原语种不能相同
                        if (tarLanID.equals(data.langId)) {
                            ToastUtil.showMessage(R.string.lan_cannot_equal);
                            return;
                        }
                        PreferenceHelper.write(context, SPContant.FILENAME, SPContant.SRCLANGUAGENAME, data.langName);
                        PreferenceHelper.write(context, SPContant.FILENAME, SPContant.SRCLANGUAGEID, data.langId);
                    }
                }
                textView.setText(data.langName);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        popwindow_lanuage_listview.setAdapter(languageSelectAdapter);

        common_title_bar_title.setText(title);
        // Fills the screen in both directions.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置为false后，将无法自动消失（即PopupWindow其他地方无法触动）,可以用外部控件退出
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        common_title_bar_dimiss_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mPopupWindow.dismiss();
            }
        });

        // The view found by id only supplies the window token; with a full-screen size, bottom
        // gravity and zero offsets, the picker covers the activity.
        mPopupWindow.showAtLocation((View) context.findViewById(id), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void dimissPopWindow() {
    }
}
