/*
 * Feeds a RecyclerView from a shared list of chat messages and picks one of four row layouts from
 * each message's type (text or image) and source (interpreter on the left, user on the right).
 * getItemViewType chooses the layout constant, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it from the message, so all three must agree on the same type/source
 * pairs. Attachment upload events from the NIM SDK, picture download progress and resend results
 * all write into the DialogueMessage objects and then ask for that row to be rebound. The list is
 * held by reference, so callers that change it outside addDialogueMessages or updateDataALL must
 * notify the adapter themselves.
 */
package com.brarilin.te.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.bean.DialogueMessage;
import com.brarilin.te.constant.MessageSource;
import com.brarilin.te.constant.MessageType;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.interf.WYSendMessageListener;
import com.brarilin.te.ui.PictureActivity;
import com.brarilin.te.util.BitmapUtil;
import com.brarilin.te.util.TLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.ArrayList;

public class DialogueAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list object itself; every method reads and mutates it in place, and
     * getDialogueMessages hands back this same object.
     */
    private ArrayList<DialogueMessage> dialogueMessages;
    /**
     * Taken from AppContext.imageLoader on the first bind of an image row, not in the constructor.
     */
    private ImageLoader imageLoader;
    /**
     * Built once by initImageLoaderOptions and shared by every image row.
     */
    private DisplayImageOptions options;
    /**
     * Holds a listener only while one image row is bound. Each image view keeps its own reference,
     * and onBindViewHolder clears this field at its end.
     */
    private MyOnClickListener myOnClickListener;
    private Context mContext;
    /**
     * Sent with every resend. It is empty until setFlowId is called.
     */
    private String mFlowId = "";


    /**
     * mObserver is a field initializer, so it already exists when this constructor registers it
     * for attachment progress events.
     */
    public DialogueAdapter(ArrayList<DialogueMessage> dialogueMessages, Context context) {
        this.dialogueMessages = dialogueMessages;
        this.mContext = context;
        //监听附件上传进度
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(mObserver, true);
        initImageLoaderOptions();
    }

    /**
     * Affects only resends confirmed after this call, because againSendMessage reads mFlowId when
     * the user taps yes.
     */
    public void setFlowId(String flowId) {
        mFlowId = flowId;
    }


    /**
     * The same placeholder drawable covers loading, an empty URI and a failed load. Results are
     * cached both in memory and on disk.
     */
    private void initImageLoaderOptions() {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Opens PictureActivity with every image message's local path and the clicked image's place
     * among them. The position is fixed when the row is bound.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialogue_left_iv_picture:
                case R.id.dialogue_right_iv_picture:

                    //当前点击图片的本地路径
                    String localImageUrl = dialogueMessages.get(position).getLocalImageUrl();
                    //集合中所有图片的路径，一起传到下一个activity中
                    StringBuilder stringBuilder = new StringBuilder("");
                    // The clicked picture's place among image messages only. Text messages are
                    // skipped and do not count.
                    int reallyPosition = 0;
                    int index = 0;
                    for (DialogueMessage mDialogueMessage : dialogueMessages) {
                        if (mDialogueMessage.getMessageType() == MessageType.IMAGE) {
                            stringBuilder.append(mDialogueMessage.getLocalImageUrl() + ",");
                            //判断图像在图像集合中的位置，传到下一个用于判断图片位置
                            if (mDialogueMessage.getLocalImageUrl().equals(localImageUrl)) {
                                reallyPosition = index;
                                continue;
                            }
                            index++;
                        }
                    }
                    //去掉最后一个","
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    String allUrl = stringBuilder.toString();
                    //传入下一个Activity的是图片位置和所有图片的路径
                    Intent intent = new Intent(mContext, PictureActivity.class);
                    // PictureActivity receives the clicked image's index among the paths and the
                    // comma-joined local paths.
                    intent.putExtra("position", reallyPosition);
                    intent.putExtra("image_url", allUrl);
                    mContext.startActivity(intent);
                    break;
            }
        }

    }

    /**
     * Returns the index of the first message whose uuid equals the given one, or -1 if none does.
     * Messages with a null uuid are skipped. Every message it scans is logged.
     */
    private int findPosition(String uuid) {
        int position = -1;
        for (int i = 0; i < dialogueMessages.size(); i++) {
            TLog.error(dialogueMessages.get(i).toString());
            if (dialogueMessages.get(i).getUuid() != null && dialogueMessages.get(i).getUuid().equals(uuid)) {
                position = i;
                break;
            }
        }

        return position;
    }


    /**
     * Each SDK upload event is mapped to its message by uuid. The percent sent is stored on that
     * message and its row is rebound, where the right-hand picture branch draws it. Events for
     * uuids not in the list are ignored.
     */
    public Observer<AttachmentProgress> mObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress attachmentProgress) {
            int position = findPosition(attachmentProgress.getUuid());
            long total = attachmentProgress.getTotal();
            long transferred = attachmentProgress.getTransferred();
            TLog.error("total" + total + "   transferred" + transferred);
            if (position >= 0) {
                // The math is done in long before the int cast. For example, 512000 of 2048000
                // bytes gives 51200000 / 2048000 = 25.
                dialogueMessages.get(position).setSendPicturePercent((int) (100 * transferred / total));
                notifyItemChanged(position);
            }
        }
    };


    /**
     * 在集合后面增加一条数据
     *
     * @param data 添加的数据
     */
    public int addDialogueMessages(DialogueMessage data) {
        // Appends the message at the end and notifies only that slot. It returns the new size, not
        // the index: with 5 messages the new one lands at index 5 and the method returns 6.
        dialogueMessages.add(data);
        notifyItemInserted(dialogueMessages.size() - 1);
        return dialogueMessages.size();
    }

    /**
     * 刷新指定位置的数据
     *
     * @param position 数据位置
     */
    public void updateData(int position) {
        // Only rebinds the row; the caller must already have changed the message at this position.
        notifyItemChanged(position);
    }

    /**
     * 在集合前面插入数据并刷新
     *
     * @param newData 数据集合
     */
    public void updateDataALL(ArrayList<DialogueMessage> newData) {
        // Older history goes in front, so every existing position shifts by newData.size(). That
        // is why the whole data set is reported as changed rather than a single range.
        TLog.error(newData.toString());
        dialogueMessages.addAll(0, newData);
        TLog.error("" + dialogueMessages.size());
        notifyDataSetChanged();
    }

    public ArrayList<DialogueMessage> getDialogueMessages() {
        return dialogueMessages;
    }

    /**
     * Builds the holder class that matches the constant from getItemViewType. A null list, or a
     * view type with no case (0), returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (dialogueMessages == null) {
            return holder;
        } else {
            switch (viewType) {
                case TEXT_LEFT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_text_left, parent, false);
                    holder = new TextLeftViewHolder(view);
                    break;
                case TEXT_RIGHT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_text_right, parent, false);
                    holder = new TextRightViewHolder(view);
                    break;
                case PICTURE_LEFT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_picture_left, parent, false);
                    holder = new PicturLeftViewHolder(view);
                    break;
                case PICTURE_RIGHT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_picture_right, parent, false);
                    holder = new PictureRightViewHolder(view);
                    break;
                default:
                    break;
            }
            return holder;
        }
    }


    /**
     * Fills the recycled holder from the message at this position. Because the holder is cast by
     * message type and source, the holder's class must match what getItemViewType returned for the
     * same message. Messages from any other source fall through without binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (dialogueMessages == null) {
            return;
        } else {
            int viewType = dialogueMessages.get(position).getMessageType();
            switch (viewType) {
                case MessageType.TEXT://文本消息
                    if (dialogueMessages.get(position).getMsgRec() == MessageSource.INTERPRETERS) {
                        final TextLeftViewHolder textLeftviewHolder = (TextLeftViewHolder) holder;
                        String leftText = dialogueMessages.get(position).getMessagecontent();
                        textLeftviewHolder.dialogueLeftTvText.setText(leftText);
                    } else if (dialogueMessages.get(position).getMsgRec() == MessageSource.USER) {
                        final TextRightViewHolder textRightviewHolder = (TextRightViewHolder) holder;
                        // Send state 0 shows the spinner, 1 hides both the spinner and the error
                        // icon, and any other value, such as the 2 set by errorDo, shows the error
                        // icon, which offers a resend.
                        if (dialogueMessages.get(position).getSendState() == 0) {
                            textRightviewHolder.dialogueRightIvTextError.setVisibility(View.GONE);
                            textRightviewHolder.dialogueRightPbText.setVisibility(View.VISIBLE);
                        } else if (dialogueMessages.get(position).getSendState() == 1) {
                            textRightviewHolder.dialogueRightPbText.setVisibility(View.GONE);
                            textRightviewHolder.dialogueRightIvTextError.setVisibility(View.GONE);
                        } else {
                            textRightviewHolder.dialogueRightPbText.setVisibility(View.GONE);
                            textRightviewHolder.dialogueRightIvTextError.setVisibility(View.VISIBLE);
                            // The click listener captures the position being bound, so tapping the
                            // icon resends whichever message sits there at this bind.
                            textRightviewHolder.dialogueRightIvTextError.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    againSendMessage(position);
                                }
                            });

                        }
                        String rightText = dialogueMessages.get(position).getMessagecontent();
                        textRightviewHolder.dialogueRightTvText.setText(rightText);
                    }
                    break;
                case MessageType.IMAGE://图片消息
                    if (dialogueMessages.get(position).getMsgRec() == MessageSource.INTERPRETERS) {
                        final PicturLeftViewHolder pictureLeftviewHolder = (PicturLeftViewHolder) holder;

                        // The overlay is hidden when nothing has been downloaded (0) or the
                        // download has finished (100). Values in between leave its visibility as
                        // the recycled view had it, and the progress listener below controls it
                        // during a download.
                        if (dialogueMessages.get(position).getSendPicturePercent() == 0 || dialogueMessages.get(position).getSendPicturePercent() == 100) {
                            pictureLeftviewHolder.dialogueLeftRlProgress.setVisibility(View.GONE);
                        }

                        File file = new File(dialogueMessages.get(position).getLocalImageUrl());
                        //如果本地有这个文件就直接从本地加载
                        TLog.error(dialogueMessages.get(position).getLocalImageUrl());
                        TLog.error(file.length() + "文件大小");

                        //本地文件存在且大于1KB时才从本地加载
                        if (file.exists() && file.length() > 1024) {
                            if (imageLoader == null) {
                                imageLoader = AppContext.imageLoader;
                            }
                            imageLoader.displayImage("file://" + dialogueMessages.get(position).getLocalImageUrl(), pictureLeftviewHolder.dialogueLeftIvPicture, options);
                        } else {
                            //如果本地没有这个文件，则从网络获取
                            if (imageLoader == null) {
                                imageLoader = AppContext.imageLoader;
                            }
                            // The download keeps to its message, whose position may shift as
                            // older history is put in front.
                            final DialogueMessage loading = dialogueMessages.get(position);
                            imageLoader.displayImage(dialogueMessages.get(position).getImageUrl(), pictureLeftviewHolder.dialogueLeftIvPicture, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    TLog.error("加载图片开始");
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    TLog.error("加载图片失败");

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    TLog.error("加载图片完成");
                                    // Saves the downloaded bitmap to the message's local path. On
                                    // the next bind the file will exist and, if it is over 1024
                                    // bytes, it is loaded from disk.
                                    BitmapUtil.saveBitmapToLocal(loading.getLocalImageUrl(), loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    TLog.error("加载图片取消");
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    TLog.error("current" + current + "   total" + total);
                                    // The overlay appears as soon as any bytes have arrived.
                                    if (current > 0) {
                                        pictureLeftviewHolder.dialogueLeftRlProgress.setVisibility(View.VISIBLE);
                                    }
                                    pictureLeftviewHolder.dialogueLeftPb.setMax(total);
                                    pictureLeftviewHolder.dialogueLeftPb.setProgress(current);
                                    // Integer percent: 3000 of 12000 bytes gives 300000 / 12000 =
                                    // 25. Only 100 passes the check below, which hides the
                                    // overlay.
                                    pictureLeftviewHolder.mdialogueLeftTvProgress.setText(current * 100 / total + "");
                                    // Storing the percent on the message lets a later bind apply
                                    // the 0 or 100 check at the top of this branch.
                                    loading.setSendPicturePercent(current * 100 / total);
                                    if (current * 100 / total > 99)
                                        pictureLeftviewHolder.dialogueLeftRlProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                        // A fresh listener for each bind, so the click uses this row's current
                        // position.
                        myOnClickListener = new MyOnClickListener(position);
                        pictureLeftviewHolder.dialogueLeftIvPicture.setOnClickListener(myOnClickListener);

                    } else if (dialogueMessages.get(position).getMsgRec() == MessageSource.USER) {

                        final PictureRightViewHolder pictureRightviewHolder = (PictureRightViewHolder) holder;

                        TLog.error(dialogueMessages.get(position).toString());

                        if (dialogueMessages.get(position).getSendState() == 0) {
                            pictureRightviewHolder.dialogueRightIvPictureError.setVisibility(View.GONE);
                            pictureRightviewHolder.dialogueRightPbPicture.setVisibility(View.VISIBLE);
                        } else if (dialogueMessages.get(position).getSendState() == 1) {
                            pictureRightviewHolder.dialogueRightPbPicture.setVisibility(View.GONE);
                            pictureRightviewHolder.dialogueRightIvPictureError.setVisibility(View.GONE);
                        } else {
                            pictureRightviewHolder.dialogueRightPbPicture.setVisibility(View.GONE);
                            pictureRightviewHolder.dialogueRightIvPictureError.setVisibility(View.VISIBLE);
                            pictureRightviewHolder.dialogueRightIvPictureError.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    againSendMessage(position);
                                }
                            });
                        }


                        // The percent here comes from mObserver's upload events. The overlay shows
                        // above 0, and the check below hides it again at 100. The bar's maximum is
                        // 100, so the stored percent maps directly onto the bar.
                        pictureRightviewHolder.dialogueRigthRlProgress.setVisibility(dialogueMessages.get(position).getSendPicturePercent() > 0 ? View.VISIBLE : View.GONE);
                        pictureRightviewHolder.dialogueRightPb.setMax(100);
                        pictureRightviewHolder.dialogueRightPb.setProgress(dialogueMessages.get(position).getSendPicturePercent());
                        pictureRightviewHolder.mdialogueRightTvProgress.setText(dialogueMessages.get(position).getSendPicturePercent() + "");
                        if (dialogueMessages.get(position).getSendPicturePercent() > 99)
                            pictureRightviewHolder.dialogueRigthRlProgress.setVisibility(View.GONE);

                        if (imageLoader == null) {
                            imageLoader = AppContext.imageLoader;
                        }
                        // Sent pictures are always drawn from the local path, never downloaded.
                        imageLoader.displayImage("file://" + dialogueMessages.get(position).getLocalImageUrl(), pictureRightviewHolder.dialogueRightIvPicture, options);
                        myOnClickListener = new MyOnClickListener(position);
                        pictureRightviewHolder.dialogueRightIvPicture.setOnClickListener(myOnClickListener);
                    }
                    break;

            }
            // The click listeners are already attached to their views; the field is only cleared.
            myOnClickListener = null;
        }
    }


    /**
     * 重新发送消息
     *
     * @param position 消息位置
     */
    private void againSendMessage(final int position) {
        // Asks with a no/yes dialog whether to resend. "No" does nothing. "Yes" first sets state 0
        // and rebinds, so the spinner shows, then resends: TEXT messages through sendTextMessage,
        // and every other type through sendPictureMessage. Success sets state 1, error sets state
        // 2, and either result rebinds the row.
        DialogUtils.createDialogBox(mContext, "", mContext.getResources().getString(R.string.send_error),
                mContext.getResources().getString(R.string.no),
                mContext.getResources().getString(R.string.yes), new DialogUtils.DialogOnClick() {
                    @Override
                    public void leftOnClick() {

                    }

                    @Override
                    public void rightOnClick() {
                        dialogueMessages.get(position).setSendState(0);
                        updateData(position);
                        int messageType = dialogueMessages.get(position).getMessageType();
                        if (messageType == MessageType.TEXT) {
                            WYIMManager.getInstance().sendTextMessage(dialogueMessages.get(position), mFlowId, new WYSendMessageListener() {
                                @Override
                                public void successDo(int position) {
                                    dialogueMessages.get(position).setSendState(1);
                                    updateData(position);
                                }

                                @Override
                                public void errorDo(int position) {
                                    dialogueMessages.get(position).setSendState(2);
                                    updateData(position);
                                }
                            }, position);
                        } else {
                            WYIMManager.getInstance().sendPictureMessage(dialogueMessages.get(position), position, mFlowId, new WYSendMessageListener() {
                                @Override
                                public void successDo(int position) {
                                    dialogueMessages.get(position).setSendState(1);
                                    updateData(position);
                                }

                                @Override
                                public void errorDo(int position) {
                                    dialogueMessages.get(position).setSendState(2);
                                    updateData(position);
                                }
                            });
                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        // A null list reports no rows, matching the null guards in the create and bind methods.
        return dialogueMessages == null ? 0 : dialogueMessages.size();
    }

    /**
     * The four layout constants run from 1 to 4. getItemViewType returns 0 when no type/source
     * pair matches, and onCreateViewHolder has no case for 0.
     */
    private static final int TEXT_LEFT = 0x00000001;
    private static final int TEXT_RIGHT = 0x00000002;
    private static final int PICTURE_LEFT = 0x00000003;
    private static final int PICTURE_RIGHT = 0x00000004;

    @Override
    public int getItemViewType(int position) {
        // Only TEXT and IMAGE messages from INTERPRETERS or USER get a layout; any other
        // combination returns 0.
        DialogueMessage dialogMessage = dialogueMessages.get(position);
        if (dialogMessage.getMessageType() == MessageType.TEXT) {//文本消息
            if (dialogMessage.getMsgRec() == MessageSource.INTERPRETERS) {//接受消息
                return TEXT_LEFT;
            } else if (dialogMessage.getMsgRec() == MessageSource.USER) {//发送消息
                return TEXT_RIGHT;
            }
        } else if (dialogMessage.getMessageType() == MessageType.IMAGE) {//图片消息
            if (dialogMessage.getMsgRec() == MessageSource.INTERPRETERS) {//接受图片
                return PICTURE_LEFT;
            } else if (dialogMessage.getMsgRec() == MessageSource.USER) {//发送图片
                return PICTURE_RIGHT;
            }
        }
        return 0;
    }

    /**
     * Row for received text. The fields are package-private so that ButterKnife.inject, called in
     * the constructor, can assign them through the matching injector.
     */
    public class TextLeftViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.dialogue_left_tv_text)
        TextView dialogueLeftTvText;
        @InjectView(R.id.dialogue_left_rl_text)
        RelativeLayout dialogueLeftRlText;

        public TextLeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    /**
     * Row for sent text, with a spinner and an error icon that onBindViewHolder toggles by send
     * state.
     */
    public class TextRightViewHolder extends RecyclerView.ViewHolder {


        @InjectView(R.id.dialogue_right_tv_text)
        TextView dialogueRightTvText;
        @InjectView(R.id.dialogue_right_iv_text_error)
        ImageView dialogueRightIvTextError;
        @InjectView(R.id.dialogue_right_rl_text)
        RelativeLayout dialogueRightRlText;
        @InjectView(R.id.dialogue_right_pb_text)
        ProgressBar dialogueRightPbText;

        public TextRightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Row for a received picture. The progress overlay fields are driven by the download progress
     * listener in onBindViewHolder.
     */
    public class PicturLeftViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.dialogue_left_iv_picture)
        ImageView dialogueLeftIvPicture;
        @InjectView(R.id.dialogue_left_pb)
        ProgressBar dialogueLeftPb;
        @InjectView(R.id.mdialogue_left_tv_progress)
        TextView mdialogueLeftTvProgress;
        @InjectView(R.id.dialogue_left_rl_progress)
        RelativeLayout dialogueLeftRlProgress;
        @InjectView(R.id.dialogue_left_rl_2_picture)
        RelativeLayout dialogueLeftRl2Picture;
        @InjectView(R.id.dialogue_left_rl_picture)
        RelativeLayout dialogueLeftRlPicture;

        public PicturLeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    /**
     * Row for a sent picture. It has both an upload progress overlay driven by mObserver and a
     * send spinner and error icon driven by send state.
     */
    public class PictureRightViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.dialogue_right_iv_picture)
        ImageView dialogueRightIvPicture;
        @InjectView(R.id.dialogue_right_pb)
        ProgressBar dialogueRightPb;
        @InjectView(R.id.mdialogue_right_tv_progress)
        TextView mdialogueRightTvProgress;
        @InjectView(R.id.dialogue_rigth_rl_progress)
        RelativeLayout dialogueRigthRlProgress;
        @InjectView(R.id.dialogue_right_rl_2_picture)
        RelativeLayout dialogueRightRl2Picture;
        @InjectView(R.id.dialogue_right_iv_picture_error)
        ImageView dialogueRightIvPictureError;
        @InjectView(R.id.dialogue_right_rl_picture)
        RelativeLayout dialogueRightRlPicture;
        @InjectView(R.id.dialogue_right_pb_picture)
        ProgressBar dialogueRightPbPicture;

        public PictureRightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
