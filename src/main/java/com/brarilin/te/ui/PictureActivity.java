/*
 * Shows a swipeable full-screen gallery of local image files and lets a long press copy the
 * current image into the system photo folder. onCreate reads a comma-separated path list and a
 * start position from the intent. It replaces missing or tiny files with a placeholder image that
 * is written to the compress folder when absent, then builds the pager. A long press fills srcPath
 * and tarPath and shows a reused popup. Its save button copies the file on a background thread,
 * and the handler reports the outcome on the main thread with a toast and, on success, a media
 * scan.
 */
package com.brarilin.te.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brarilin.te.AppConfig;
import com.brarilin.te.R;
import com.brarilin.te.util.BitmapUtil;
import com.brarilin.te.util.ImageUtils;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.touchgallery.GalleryWidget.BasePagerAdapter;
import com.brarilin.te.widget.touchgallery.GalleryWidget.FilePagerAdapter;
import com.brarilin.te.widget.touchgallery.GalleryWidget.GalleryViewPager;

import java.io.File;
import java.util.ArrayList;

public class PictureActivity extends Activity {


    @InjectView(R.id.picture_vp)
    GalleryViewPager pictureVp;//横向滚动view
    @InjectView(R.id.picture_tv)
    TextView pictureTv;//小标题
    @InjectView(R.id.picture_rl)
    RelativeLayout pictureRl;

    /**
     * Paths shown by the pager, one per entry of urls and in the same order; an entry is the
     * placeholder path when its file fails the check in judgeImageFileExist.
     */
    private ArrayList<String> items;
    private String[] urls;//传进来的所有的urls
    private int position;
    /**
     * Created on the first long press and reused afterwards, so its listeners read srcPath and
     * tarPath at click time instead of capturing a position.
     */
    private PopupWindow mPopWindow;
    /**
     * Path of the image last long-pressed and its destination in the system photo folder; every
     * showPopWindow call rewrites both.
     */
    private String srcPath;
    private String tarPath;

    private static final int SUCCESS = 1;
    private static final int FAILE = 0;

    /**
     * Built as a field while the activity is constructed, so it is bound to the main thread's
     * looper; the save thread posts SUCCESS with the destination path as obj, or FAILE with no
     * obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SUCCESS) {
                ToastUtil.showMessage(R.string.save_to_album_success);
                // The message carries the target of the save it reports.
                ImageUtils.scanPhoto(PictureActivity.this, (String) msg.obj);
            } else if (msg.what == FAILE) {
                ToastUtil.showMessage(R.string.save_to_album_error);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ButterKnife.inject(this);

        // initData must run first, because initView hands items to the adapter and uses urls for
        // the page counter.
        initData();
        initView();
    }

    /**
     * 获取Intent 里面的数据
     */
    public void initData() {
        //判断文件是否存在和文件大小 如果不存在或文件大小为0  就重现写入一份占位图
        File jpgFile = new File(AppConfig.COMPRESS_PHOTO_PATH + "empty_photo.png");
        TLog.error(jpgFile.length() + "文件大小");
        //只判断一次
        if (!jpgFile.exists() || jpgFile.length() == 0) {
            Bitmap bmp_empty_photo = BitmapFactory.decodeResource(getResources(), R.drawable.empty_photo);
            BitmapUtil.saveBitmapToLocal(AppConfig.COMPRESS_PHOTO_PATH + "empty_photo.png", bmp_empty_photo);
        }
        //初始化
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String imageUrl = bundle.getString("image_url");

        // Splits on commas, e.g. "a.jpg,b.jpg" gives two entries; an empty string gives one empty
        // entry, which maps to the placeholder.
        urls = imageUrl.split(",");
        TLog.error(imageUrl);

        items = new ArrayList<String>();
        for (int i = 0; i < urls.length; i++) {
            items.add(judgeImageFileExist(urls[i]));
        }
        // Index of the page to open, applied in initView after the adapter is set.
        position = bundle.getInt("position");
    }

    /**
     * 判断图片文件是否存在
     */
    public String judgeImageFileExist(String path) {
        File jpgFile = new File(path);
        TLog.error(jpgFile.length() + "文件大小");
        // Requires more than 1024 bytes, so an existing 500-byte file is also swapped for the
        // placeholder path.
        if (jpgFile.exists() && (jpgFile.length() > 1024)) {//文件存在
            return path;
        } else {//文件不存在
            return AppConfig.COMPRESS_PHOTO_PATH + "empty_photo.png";
        }
    }


    public void initView() {

        FilePagerAdapter pagerAdapter = new FilePagerAdapter(this, items);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                // Integer addition runs before the string join, so page index 0 with 3 urls shows
                // "1/3".
                pictureTv.setText(currentPosition + 1 + "/" + urls.length);
            }
        });
        pictureVp.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                finish();
            }
        });

        pictureVp.setOnItemLongClickListener(new GalleryViewPager.OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(View view, int position) {
                TLog.error("监听到长按事件" + position);
                showPopWindow(position);
            }
        });
        // Keeps one page on each side of the current one loaded.
        pictureVp.setOffscreenPageLimit(1);
        pictureVp.setAdapter(pagerAdapter);
        // Called after setAdapter so the saved position refers to the adapter's items.
        pictureVp.setCurrentItem(position);

    }

    /**
     * 显示popWindow
     */
    public void showPopWindow(int position) {
        srcPath = items.get(position);
        // Takes the text after the last slash, e.g. "/x/y/c.jpg" gives "c.jpg"; with no slash
        // lastIndexOf returns -1 and the whole path is kept.
        String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1, srcPath.length());
        tarPath = AppConfig.SYSTEM_PHOTO_PATH + fileName;

        if (mPopWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View vPopWindow = inflater.inflate(R.layout.save_picture_dialogue, null, false);

            // 实例化popupWindow
            mPopWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopWindow.setFocusable(true);
            mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            // A background drawable together with outside-touchable lets touches outside the
            // content dismiss the popup.
            mPopWindow.setBackgroundDrawable(new ColorDrawable());
            mPopWindow.setOutsideTouchable(true);
            final TextView savePicture = (TextView) vPopWindow.findViewById(R.id.save_picture_tv);
            TextView mCancel = (TextView) vPopWindow.findViewById(R.id.canle_picture_tv);

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            savePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TLog.error(srcPath + "   " + tarPath);
                    // Copies the fields into locals before starting the thread, so a later long
                    // press that rewrites srcPath and tarPath cannot change a save already
                    // running.
                    final String src = srcPath, tar = tarPath;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean moved = BitmapUtil.movePictureToAlbum(src, tar);
                            if (moved) {
                                handler.obtainMessage(SUCCESS, tar).sendToTarget();

                            } else {
                                handler.obtainMessage(FAILE).sendToTarget();

                            }
                        }
                    }).start();
                    // Dismisses at once; the result arrives later through the handler.
                    mPopWindow.dismiss();
                }
            });

        }

        // pictureRl only supplies the window to attach to; the popup fills the screen and is
        // placed with bottom gravity.
        mPopWindow.showAtLocation(pictureRl, Gravity.BOTTOM, 0, 0);
    }

}
