/*
 * Lets the signed-in user edit their profile: the nickname can be edited, email and phone are
 * shown, and the avatar can be replaced from the camera or the gallery. The commit button sends
 * the form fields with the avatar URL already cached. A new avatar runs in a chain: the
 * REQUEST_GALLERY_CROP result checks the nickname and compresses the image, then UploadHeadPhoto
 * fetches an upload token, qnUpLoadManager uploads the file, and updateUserInfo sends the new URL
 * with the form fields. SelectThePictureUitl.PictureFilePath is the shared slot that carries the
 * image path between these steps. A successful update copies the reply into the AppContext user
 * and posts message 16, which closes the screen with RESULT_OK.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.LoginResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.util.BitmapUtil;
import com.brarilin.te.util.SelectThePictureUitl;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.util.Utils;
import com.brarilin.te.widget.CircleImageView;
import com.brarilin.te.widget.ContainsEmojiEditText;
import com.brarilin.te.widget.RippleView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class EditInfoActivity extends BaseActivity {

    private ImageView common_title_bar_back;//标题栏返回按钮

    private RippleView common_title_bar_back_rl;//增加波纹效果

    private TextView common_title_bar_title;//标题

    private CircleImageView edit_info_user_headphoto; //用户头像

    private ImageView edit_info_change_headphoto;//更换头像

    private ContainsEmojiEditText edit_info_user_nickName;//用户昵称

    private TextView edit_info_user_phone; //用户电话

    private TextView edit_info_user_email; //用户邮箱

    private View edit_info_user_phone_view;//横线

    private RippleView edit_info_commit;// 提交修改

    private LinearLayout edit_info_parent;//布局

    /**
     * The Handler is created with no Looper argument, so it binds to the thread that builds the
     * activity. A server callback that posts 16 therefore has finish run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only updateUserInfo posts 16, and only after the server reply has been copied into
            // the cached user.
            if (msg.what == 16) {
                // The result carries no Intent, so the caller has to read the new values back from
                // the AppContext user.
                setResult(RESULT_OK, null);
                hideSoftKeyBorad();
                finish();
            }
        }
    };

    /**
     * Built lazily on the first showPopWindow call and then reused. The click listeners inside it
     * dismiss it through this field.
     */
    PopupWindow mPopWindow = null;

    public final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editinfo);
        initView();
        initData();
        registerListen();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        common_title_bar_title.setText(getString(R.string.editinfo));
        // These fields start from the cached user, and the commit sends whatever they hold back to
        // the server.
        edit_info_user_nickName.setText(AppContext.getInstance().user.nickName);
        edit_info_user_email.setText(AppContext.getInstance().user.email);
        edit_info_user_phone.setText(AppContext.getInstance().user.phone);
        // Falls back to the bundled user icon when the cached user has no image URL.
        if(AppContext.getInstance().user != null && !TextUtils.isEmpty(AppContext.getInstance().user.image)){
            AppContext.getInstance().displayImageView(AppContext.getInstance().user.image, edit_info_user_headphoto);
        }else {
            edit_info_user_headphoto.setImageResource(R.mipmap.user_icon);
        }
        // On a non-Chinese locale the phone row and its divider are hidden. The phone text is
        // still set and is still sent by updateUserInfo.
        if (SystemUtil.judgeSystemLocaleOfChinese(this)) {// 是中文系统
            edit_info_user_phone.setVisibility(View.VISIBLE);
            edit_info_user_phone_view.setVisibility(View.VISIBLE);
        } else {//非中文系统
            edit_info_user_phone.setVisibility(View.GONE);
            edit_info_user_phone_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        common_title_bar_back = (ImageView) findViewById(R.id.common_title_bar_back);
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        edit_info_user_headphoto = (CircleImageView) findViewById(R.id.edit_info_user_headphoto);
        edit_info_change_headphoto = (ImageView) findViewById(R.id.edit_info_change_headphoto);
        edit_info_user_nickName = (ContainsEmojiEditText) findViewById(R.id.edit_info_user_nickName);
        edit_info_user_phone = (TextView) findViewById(R.id.edit_info_user_phone);
        edit_info_user_email = (TextView) findViewById(R.id.edit_info_user_email);
        edit_info_commit = (RippleView) findViewById(R.id.edit_info_commit);
        edit_info_parent = (LinearLayout) findViewById(R.id.edit_info_parent);
        edit_info_user_phone_view = findViewById(R.id.edit_info_user_phone_view);
    }

    /**
     * 注册监听事件
     */
    public void registerListen() {
        edit_info_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        edit_info_user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        edit_info_change_headphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the input method to close for each field's window before the bottom popup
                // opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_info_user_nickName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edit_info_user_email.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edit_info_user_phone.getWindowToken(), 0);
                showPopWindow();
            }
        });
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                hideSoftKeyBorad();
                // No setResult is called here, so the caller gets RESULT_CANCELED unless a result
                // was already set.
                finish();
            }
        });
        edit_info_commit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {//修改头像
            @Override
            public void onComplete(RippleView rippleView) {
                // Passes the cached image URL unchanged, so a commit without a new photo keeps the
                // current avatar and updates only the text fields.
                updateUserInfo(AppContext.getInstance().user.image);
            }
        });
    }


    /**
     * 上传头像到七牛
     */
    private void UploadHeadPhoto() {
        // This progress dialog stays up through the token request, the upload and the profile
        // update. Each failure branch dismisses it, and so do updateUserInfo's callbacks.
        DialogUtils.createLogoProgress(this, "");

        // 去服务器获取七牛的TOKEN
        ApiClientHelper.getUptoken(this, new ApiClientListener() {

            @Override
            public void successDo(String result, int statusCode) {
                // The token response body is passed on verbatim as the upload token. The file is
                // whatever path the crop branch left in the shared PictureFilePath.
                qnUpLoadManager(SelectThePictureUitl.PictureFilePath, result);
            }

            @Override
            public void errorDo() {
                // A failed token request only closes the dialog, and no message is shown.
                DialogUtils.dismiss(EditInfoActivity.this);
            }
        });
    }

    /**
     * Holds the key of the latest upload so the completion callback can build its public URL. Each
     * upload overwrites it.
     */
    String filename;

    /**
     * qiniu 上传图片到代码
     */
    public void qnUpLoadManager(String filePath, final String token) {

        // Builds the storage key from the translator id, a UUID with its four dashes removed (32
        // hex characters) and ".png". For id 42 the key is "42" followed by 32 hex characters and
        // ".png".
        filename = AppContext.getInstance().user.translatorId + UUID.randomUUID().toString().replace("-", "") + ".png";
        ApiClientHelper.mUploadManager.put(filePath, filename, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) { // 上传回调，成功
                            // Shows the local file at once. The dialog stays open until
                            // updateUserInfo's callback dismisses it.
                            Bitmap photo = BitmapFactory.decodeFile(SelectThePictureUitl.PictureFilePath);
                            edit_info_user_headphoto.setImageBitmap(photo);
                            // The public URL is the configured host prefix followed by the key
                            // just uploaded.
                            updateUserInfo(APIConfig.Constant.HTTPURL_QINIUSAVA + filename);
                        } else {
                            // A failed upload closes the dialog and shows the network-error toast.
                            // The avatar shown is left unchanged.
                            DialogUtils.dismiss(EditInfoActivity.this);
                            ToastUtil.showMessage(R.string.net_error);// 上传失败
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() { // 上传回调，进度
                            public void progress(String key, double percent) {
                                // Progress is only logged, and the UI shows just the open dialog.
                                TLog.log("qiniu", key + ": " + percent);
                            }
                        }, null));
    }

    /*
     * 更新用户信息（头像、昵称、邮箱、电话）
     */
    private void updateUserInfo(String url) {
        // Prefixing with "" turns each field's text into a String. The phone text is sent even
        // when its row is hidden.
        AppLogic.updateUserInfo(this, url, "" + edit_info_user_nickName.getText(), "" + edit_info_user_email.getText(), "" + edit_info_user_phone.getText(), new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                DialogUtils.dismiss(EditInfoActivity.this);
                Gson gson = new Gson();
                LoginResult loginResult = gson.fromJson(result, LoginResult.class);
                // Copies the four fields from the server reply into the shared cached user, so any
                // screen that later reads AppContext sees the saved values. The reply must contain
                // a data object.
                AppContext.getInstance().user.image = loginResult.data.image;
                AppContext.getInstance().user.nickName = loginResult.data.nickName;
                AppContext.getInstance().user.phone = loginResult.data.phone;
                AppContext.getInstance().user.email = loginResult.data.email;
                // Closing goes through the handler instead of calling finish inside the callback.
                handler.sendEmptyMessage(16);
            }

            @Override
            public void errorDo() {
                // On failure the screen stays open with the edited values.
                DialogUtils.dismiss(EditInfoActivity.this);
            }
        });
    }

    /**
     * 显示弹框
     */
    public void showPopWindow() {
        if (mPopWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View vPopWindow = inflater.inflate(R.layout.change_head_photo_layout, null, false);
            // Full-screen and focusable. The empty ColorDrawable background set below lets taps
            // outside the content, and the back key, dismiss it.
            mPopWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopWindow.setFocusable(true);
            mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            mPopWindow.setBackgroundDrawable(new ColorDrawable());
            mPopWindow.setOutsideTouchable(true);
            TextView mCancel = (TextView) vPopWindow.findViewById(R.id.change_head_photo_cancel);
            TextView mCamra = (TextView) vPopWindow.findViewById(R.id.change_head_photo_camra);
            TextView mGally = (TextView) vPopWindow.findViewById(R.id.change_head_photo_gally);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            mCamra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //使用相机拍照
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From Android M on, the camera starts only when both the camera and the
                        // storage checks pass. If either fails, the popup stays open and no
                        // capture starts from here.
                        if (SystemUtil.isHasCameraPermission(EditInfoActivity.this) && SystemUtil.isHasExternal_storage(EditInfoActivity.this)) {

                            mPopWindow.dismiss();
                            SelectThePictureUitl.takePhotoFromCamera(EditInfoActivity.this);
                        }
                    } else {
                        // Below Android M, permissions are granted at install time, so the capture
                        // starts at once.
                        mPopWindow.dismiss();
                        SelectThePictureUitl.takePhotoFromCamera(EditInfoActivity.this);
                    }
                }
            });
            mGally.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开相册
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery needs only the storage check.
                        if (SystemUtil.isHasExternal_storage(EditInfoActivity.this)) {

                            mPopWindow.dismiss();
                            SelectThePictureUitl.doPickPhotoFromGalleryWithCrop(EditInfoActivity.this);
                        }
                    } else {
                        mPopWindow.dismiss();
                        SelectThePictureUitl.doPickPhotoFromGalleryWithCrop(EditInfoActivity.this);
                    }

                }
            });
        }
        // Shown at the bottom of the root layout on every call, whether it was just built or
        // reused.
        mPopWindow.showAtLocation(edit_info_parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, before the result code is checked, so it also runs after a
        // cancel.
        Utils.switchLanguage(this);
        // Returns when the result is not OK, such as a cancelled pick or crop, even if an Intent
        // came back.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 16: {//邮箱与手机号重新赋值
                // Request code 16 reloads only email and phone from the cached user. The nickname
                // and avatar are left as they are.
                edit_info_user_email.setText(AppContext.getInstance().user.email);
                edit_info_user_phone.setText(AppContext.getInstance().user.phone);
                break;
            }
            case SelectThePictureUitl.REQUEST_CAMERA: {//相机返回数据
                // A crop starts only when a capture path exists. Otherwise the camera result is
                // dropped.
                if (!TextUtils.isEmpty(SelectThePictureUitl.PictureFilePath)) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(new File(SelectThePictureUitl.PictureFilePath)), "image/*");
                    // The crop writes into the same file it reads, so the captured photo is
                    // replaced by the cropped one.
                    intent.putExtra("output", Uri.fromFile(new File(SelectThePictureUitl.PictureFilePath)));
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);//输出裁切比例1.1
                    intent.putExtra("aspectY", 1);
                    // The crop asks for an 80 by 80 pixel square, matching the 1:1 aspect set
                    // above.
                    intent.putExtra("outputX", 80);//输出的数据大小
                    intent.putExtra("outputY", 80);
                    // The crop result comes back under REQUEST_GALLERY_CROP, so a camera photo
                    // also goes through the upload branch below.
                    startActivityForResult(intent, SelectThePictureUitl.REQUEST_GALLERY_CROP);
                }
                break;
            }
            case SelectThePictureUitl.REQUEST_GALLERY_CROP: {//相册返回数据
                // An empty nickname stops the avatar upload before it starts, because
                // updateUserInfo would send that nickname along with the new image.
                if (TextUtils.isEmpty(edit_info_user_nickName.getText() + "")) {// 判断昵称是否为空
                    DialogUtils.dismiss(this);
                    ToastUtil.showMessage(R.string.nickname_cannot_empty);
                    return;
                }
                // When no Intent or URI comes back, picturePath stays empty. For example, after a
                // camera crop that wrote to its output file, the existing PictureFilePath is
                // uploaded unchanged.
                Uri selectedImage = data != null ? data.getData() : null;
                String picturePath = "";// 图片的路径
                if (selectedImage != null) {
                    TLog.error("相册返回数据Uri" + selectedImage.toString());
                    // A URI containing this cloud gallery path gets a toast, and nothing is
                    // uploaded.
                    if (selectedImage.toString().contains("MIUI/Gallery/cloud/")) {// 此图片是小米相册同步系统的，应该判断是否有网络，否则也不能用该图片
                        ToastUtil.showMessage(R.string.xiaomi_cloud_error);
                        return;
                    }
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    TLog.error("相册返回数据filePathColumn  " + filePathColumn.toString());
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) {
                        // With no cursor, the path is taken from the URI itself. For a file URI
                        // this is its file-system path.
                        if (data.getData() != null || data.getExtras() != null) { // 防止没有返回结果
                            Uri uri = data.getData();
                            if (uri != null) {
                                picturePath = uri.getPath();
                            }
                        }
                    } else {
                        // The DATA column holds the file-system path of the picked image. With no
                        // row or no such column, the path stays empty.
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                        TLog.error("picturePath       " + picturePath);
                        cursor.close();
                    }
                }
                if (!TextUtils.isEmpty(picturePath)) {
                    // The compressed file's path replaces the shared path, which UploadHeadPhoto
                    // then reads.
                    SelectThePictureUitl.PictureFilePath = BitmapUtil.compress(this, picturePath);
                }
                // Starts the token, upload and update chain even when no new path was found, using
                // the previous shared path.
                UploadHeadPhoto();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBorad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the email field's application window token. HIDE_NOT_ALWAYS leaves open a keyboard
        // the user opened explicitly.
        imm.hideSoftInputFromWindow(edit_info_user_email.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
