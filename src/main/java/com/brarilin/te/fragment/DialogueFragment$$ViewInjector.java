/*
 * Binds the chat screen's views into DialogueFragment and routes their clicks into it. inject
 * receives the fragment as target and the inflated layout as source; for each id in turn it finds
 * the view, casts it to the field's declared type and stores it, and for most ids also installs a
 * listener that passes the click to target.onClick(View), where one switch on the view id decides
 * what happens. reset is the teardown counterpart: it nulls every field that inject filled, so the
 * fragment stops holding references to views that have been destroyed.
 */
package com.brarilin.te.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brarilin.te.R;

public class DialogueFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a layout lacking any of these ids makes
     * ButterKnife throw, and the message names the binding from the description string. A view of
     * a different class makes the cast throw ClassCastException. Nothing is undone on failure, so
     * fields assigned before the failing id stay assigned. The local view is reused for every id
     * and is reassigned before each use, so the order of the blocks only decides which failure is
     * reported first.
     */
    public static void inject(final ButterKnife.Finder finder, final com.brarilin.te.fragment.DialogueFragment target, Object source) {
        View view;
        // The description string is used only to build the error message when the id is missing;
        // it has no effect on a successful lookup.
        view = finder.findRequiredView(source, R.id.dialogue_et_edittext, "field 'dialogueEtEdittext' and method 'onClick'");
        target.dialogueEtEdittext = (android.widget.EditText) view;
        // setOnClickListener also marks the view as clickable, so a view that would not otherwise
        // take clicks starts receiving them from here on.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // The listener only forwards. The behaviour for every id lives in
                        // DialogueFragment.onClick, which switches on p0.getId(), so a view wired
                        // here does nothing beyond that method's shared setup unless it also has a
                        // case in the switch.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_rlv, "field 'dialogueRlv' and method 'onClick'");
        target.dialogueRlv = (com.brarilin.te.widget.RecyclerListView) view;
        // The list widget gets a forwarding listener like the others. initRecyclerView runs after
        // this method and calls setClickable(false) on it, which clears the clickable flag set
        // here.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_ll_edit, "field 'dialogueLlEdit' and method 'onClick'");
        target.dialogueLlEdit = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_iv_user_pic, "field 'dialogueIvUserPic' and method 'onClick'");
        // Cast to the round image widget from the kjframe library; the layout must declare that
        // exact widget for this id.
        target.dialogueIvUserPic = (org.kymjs.kjframe.widget.RoundImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_tv_user_name, "field 'dialogueTvUserName' and method 'onClick'");
        target.dialogueTvUserName = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_ch_usetime, "field 'dialogueChUsetime' and method 'onClick'");
        // Even the call timer forwards taps; this Chronometer has no case in the fragment's
        // switch, so its clicks only pass through the audio-mode setup at the top of onClick.
        target.dialogueChUsetime = (android.widget.Chronometer) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_iv_stop_call, "field 'dialogueIvStopCall' and method 'onClick'");
        target.dialogueIvStopCall = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_iv_silence, "field 'dialogueIvSilence' and method 'onClick'");
        // For a CheckBox the checked state flips before the click listener runs, so onClick reads
        // the new state when it mirrors it onto the paired control.
        target.dialogueIvSilence = (android.widget.CheckBox) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_iv_hr, "field 'dialogueIvHr' and method 'onClick'");
        // Same toggle-then-forward order as the silence box; onClick copies this state to
        // dialogueIvOpenHr.
        target.dialogueIvHr = (android.widget.CheckBox) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_pl_phone, "field 'dialoguePlPhone' and method 'onClick'");
        target.dialoguePlPhone = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_bt_send, "field 'dialogueBtSend' and method 'onClick'");
        target.dialogueBtSend = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Bound as a field only. Pull-to-refresh on this view is handled by the listener that
        // initRecyclerView sets, not by onClick.
        view = finder.findRequiredView(source, R.id.dialogue_SwipeRefreshLayout, "field 'dialogueSwipeRefreshLayout'");
        target.dialogueSwipeRefreshLayout = (com.brarilin.te.widget.SwipeRefreshView) view;
        // The picture chooser panel forwards taps so that onClick can hide it again.
        view = finder.findRequiredView(source, R.id.dialogue_ll_choice, "field 'dialogueLlChoice' and method 'onClick'");
        target.dialogueLlChoice = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The hang-up control of the expanded layout; the fragment disables it in initView.
        view = finder.findRequiredView(source, R.id.dialogue_iv_open_stopcall, "field 'dialogueIvOpenStopcall' and method 'onClick'");
        target.dialogueIvOpenStopcall = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_tv_open_nickname, "field 'dialogueTvOpenNickname' and method 'onClick'");
        target.dialogueTvOpenNickname = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_ch_open_usetime, "field 'dialogueChOpenUsetime' and method 'onClick'");
        target.dialogueChOpenUsetime = (android.widget.Chronometer) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_iv_open_hr, "field 'dialogueIvOpenHr' and method 'onClick'");
        target.dialogueIvOpenHr = (android.widget.CheckBox) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_iv_open_mic, "field 'dialogueIvOpenMic' and method 'onClick'");
        target.dialogueIvOpenMic = (android.widget.CheckBox) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The container whose children at indexes 0, 1, 2, 3 and 5 are moved by openAnimator and
        // closeAnimator.
        view = finder.findRequiredView(source, R.id.dialogue_rl, "field 'dialogueRl' and method 'onClick'");
        target.dialogueRl = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_iv_open, "field 'dialogueIvOpen' and method 'onClick'");
        target.dialogueIvOpen = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The new-message badge forwards taps; onClick hides it and expands the panel.
        view = finder.findRequiredView(source, R.id.dialogue_rl_accept_new_message, "field 'dialogueRlAcceptNewMessage' and method 'onClick'");
        target.dialogueRlAcceptNewMessage = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // From here through dialogueTvFreeTest the views are bound as fields only. The fragment
        // changes their text, image or visibility in code, and taps on them never reach onClick.
        view = finder.findRequiredView(source, R.id.dialogue_iv_open_signal, "field 'dialogueIvOpenSignal'");
        target.dialogueIvOpenSignal = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.dialogue_iv_signal, "field 'dialogueIvSignal'");
        target.dialogueIvSignal = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.dialogue_tv_src_lan, "field 'dialogueTvSrcLan'");
        target.dialogueTvSrcLan = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.dialogue_tv_tar_lan, "field 'dialogueTvTarLan'");
        target.dialogueTvTarLan = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.dialogue_ll_lan, "field 'dialogueLlLan'");
        target.dialogueLlLan = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.dialogue_tv_free_test, "field 'dialogueTvFreeTest'");
        target.dialogueTvFreeTest = (android.widget.TextView) view;
        // The table row forwards taps; onClick opens or reshows the table dialog for it.
        view = finder.findRequiredView(source, R.id.dialogue_rl_table, "field 'dialogueRlTable' and method 'onClick'");
        target.dialogueRlTable = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The submit-count label is bound as a field only; formRefresh writes into it.
        view = finder.findRequiredView(source, R.id.dialogue_tv_table_submit_time, "field 'dialogueTvTableSubmitTime'");
        target.dialogueTvTableSubmitTime = (android.widget.TextView) view;
        // The remaining ids are click sources only. No field receives them, so the fragment reacts
        // to their taps but cannot reach these views through a field.
        view = finder.findRequiredView(source, R.id.dialogue_iv_open_pic, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_ll_picture, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_ll_camera, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // dialogue_ll has no case in the fragment's switch, so taps on it only run the audio-mode
        // setup in onClick.
        view = finder.findRequiredView(source, R.id.dialogue_ll, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Collapse and expand triggers start here; onClick treats dialogue_iv_down as "open" and
        // both ids below as "close".
        view = finder.findRequiredView(source, R.id.dialogue_iv_down, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dialogue_ll_open, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Last binding. It shares its case in the switch with dialogue_ll_open,
        // dialogue_tv_open_nickname and dialogue_ch_open_usetime.
        view = finder.findRequiredView(source, R.id.dialogue_iv_open_down, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * The listeners installed by inject are not removed here. They stay on the detached views
     * together with their reference to target.
     */
    public static void reset(com.brarilin.te.fragment.DialogueFragment target) {
        target.dialogueEtEdittext = null;
        target.dialogueRlv = null;
        target.dialogueLlEdit = null;
        target.dialogueIvUserPic = null;
        target.dialogueTvUserName = null;
        target.dialogueChUsetime = null;
        target.dialogueIvStopCall = null;
        target.dialogueIvSilence = null;
        target.dialogueIvHr = null;
        target.dialoguePlPhone = null;
        target.dialogueBtSend = null;
        target.dialogueSwipeRefreshLayout = null;
        target.dialogueLlChoice = null;
        target.dialogueIvOpenStopcall = null;
        target.dialogueTvOpenNickname = null;
        target.dialogueChOpenUsetime = null;
        target.dialogueIvOpenHr = null;
        target.dialogueIvOpenMic = null;
        target.dialogueRl = null;
        target.dialogueIvOpen = null;
        target.dialogueRlAcceptNewMessage = null;
        target.dialogueIvOpenSignal = null;
        target.dialogueIvSignal = null;
        target.dialogueTvSrcLan = null;
        target.dialogueTvTarLan = null;
        target.dialogueLlLan = null;
        target.dialogueTvFreeTest = null;
        target.dialogueRlTable = null;
        // Each field set in inject has a matching null assignment above, in the same order; a new
        // binding needs an entry in both methods.
        target.dialogueTvTableSubmitTime = null;
    }
}
