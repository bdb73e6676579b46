/*
 * Slides a call panel up from full height into a short strip at the top of its parent and back
 * down, reshaping its children as it moves. closeAnimotor and openAnimotor post themselves on a
 * Handler and move the whole view 50px per step with layout(). Each move re-enters onLayout, which
 * turns the current top offset into moveScale (0 fully open, 1 fully closed) and interpolates
 * children 1, 2, 3, 4 and 6 between positions recorded on the first pass. Every layout also posts
 * a color value derived from moveScale on the default EventBus. All touches are intercepted and
 * turned back into performClick calls on the child under the finger, while the isFirst,
 * isDialogue, isOpen and isMoving flags pick which path runs.
 */
package com.brarilin.te.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.brarilin.te.R;
import com.brarilin.te.interf.PhoneLayoutCloseAnimetorOnListner;
import com.brarilin.te.interf.PhoneLayoutEmptyOnClickListner;
import com.brarilin.te.interf.PhoneLayoutOpenAnimetorOnListner;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 电话行布局文件
 * 实现的功能：
 * 1.打开闭合电话行
 * 2.设定电话行的背景颜色随着打开闭合的动画逐渐变色
 * 3.放缩四个按键的大小随着关闭变小，打开动画逐渐恢复动画
 */
public class PhoneLayout extends RelativeLayout {

    private int startY;
    //L偏移值
    private int childL;
    //R偏移值
    private int childR;
    //T偏移值
    private int childT;
    //B偏移值
    private int childB;
    /**
     * Half the view's width and height, refreshed by initData on every open-branch layout;
     * center.x * 2 is used as the width when targets are computed.
     */
    Point center = new Point();
    //布局的缩放系数
    private double baseScale;
    //布局移动的系数
    private double moveScale;
    //四个已经，全部缩放到0.4倍
    private float reduceScale = 0.4f;
    /**
     * 40% of child 3's width, taken on the first layout; in the open branch it is subtracted from
     * the right edge of children 3, 4 and 6 in proportion to moveScale. Example: child 3 at 100px
     * wide gives 40, so at moveScale 1 a 100px child ends 60px wide.
     */
    private int scaleWidth;
    /**
     * 40% of child 3's height, subtracted from the bottom edge of children 3, 4 and 6 as moveScale
     * rises, and in the closed branch from their right edge too; initData also uses it for the
     * horizontal targets of children 4 and 6.
     */
    private int scaleHeight;
    /**
     * Offset added to a tap on child 8 by the delayed click in onTouchEvent; only ever 0 or 1.
     */
    private int tapOffset = 0;
    //全局标志位，第一次进行电话行 的绘制,避免其他的方法，在第一次绘制完成之前就调用
    private boolean isFirst = true;
    //存储子元素的起止位置和尺寸
    private ArrayList<ViewInfo> viewInfos = new ArrayList<>();
    /**
     * Height of the closed strip and the bottom coordinate the view settles at when closed:
     * scaleHeight plus twice ivHeight. Example: child 3 at 80px tall and child 9 at 60px tall give
     * 32 + 120 = 152.
     */
    private int lastBottom;
    /**
     * Created along with the view, so animation steps and delayed clicks run on the thread that
     * built it.
     */
    private Handler handler = new Handler();
    //标记顶部的图片高度
    private int ivHeight;
    //打开电话行的标志
    private boolean isOpen = true;
    //电话行正在运动的状态
    private boolean isMoving = false;
    //是否正在对话的状态
    boolean isDialogue = false;
    //随移动比例变化的颜色值
    private int color;
    //关闭动画结束时的布局位置
    private int endL;
    /**
     * Written together with endL, endR and endB when the close finishes; the closed branch of
     * onLayout pushes the view back to these bounds whenever a layout lands elsewhere.
     */
    private int endT;
    private int endR;
    private int endB;
    /**
     * Set only by the Context-only constructor; otherwise it stays null until onLayout fetches the
     * default bus.
     */
    private EventBus eventBus;
    /**
     * When true, the next touch down hides the soft keyboard and clears this flag instead of
     * clearing isDialogue.
     */
    boolean isOpenKeyboard = false;
    /**
     * Time of the last ACTION_DOWN; ACTION_UP treats anything under 500ms as a tap.
     */
    private long startTime;
    /**
     * Child index hit by the last tap; the 200ms delayed click reads this field when it runs, so a
     * newer tap inside that window changes which child is clicked.
     */
    private int index;
    /**
     * When true, the next touch down sets isDialogue, posts 100 on the event bus and clears this
     * flag.
     */
    boolean isPictureOpen = false;

    public double getMoveScale() {
        return moveScale;
    }

    /**
     * Replaced on the next onLayout, so a value set here lasts only until the view is laid out
     * again.
     */
    public void setMoveScale(double moveScale) {
        this.moveScale = moveScale;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * While true, each onLayout re-measures children 3 and 9, and open-branch layouts re-record
     * the ViewInfo list; closeAnimotor clears it on its first step.
     */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setIsMoving(boolean isMoving) {
        this.isMoving = isMoving;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isPictureOpen() {
        return isPictureOpen;
    }

    public void setIsPictureOpen(boolean isPictureOpen) {
        this.isPictureOpen = isPictureOpen;
    }

    public boolean isOpenKeyboard() {
        return isOpenKeyboard;
    }

    public void setIsOpenKeyboard(boolean isOpenKeyboard) {
        this.isOpenKeyboard = isOpenKeyboard;
    }

    public boolean isDialogue() {
        return isDialogue;
    }

    /**
     * Chooses the onLayout branch: true pins the view to the recorded closed bounds, false
     * interpolates from the current top offset.
     */
    public void setIsDialogue(boolean isDialogue) {
        this.isDialogue = isDialogue;
    }

    public PhoneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneLayout(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhoneLayout(Context context) {
        this(context, null);
        eventBus = EventBus.getDefault();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Runs after each layout() call that moves the view, which is how the animation steps reshape
     * the children. At least ten children are needed because index 9 is read.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes are taken on the first pass and reused afterwards, so the strip height stays fixed
        // while children shrink.
        if (isFirst) {
            TLog.warn("测量出是否第一次打开" + isFirst);
            scaleWidth = (int) (getChildAt(3).getWidth() * reduceScale);
            scaleHeight = (int) (getChildAt(3).getHeight() * reduceScale);
            ivHeight = getChildAt(9).getHeight();
            lastBottom = scaleHeight + ivHeight * 2;
            TLog.warn("测量出是否第一次打开" + lastBottom);
        }
        if (isDialogue) {
            super.onLayout(true, l, t, r, b);
            // A layout that does not end at endB, such as one from a parent relayout, is pushed
            // back to the closed bounds; that nested layout() re-enters onLayout with b equal to
            // endB.
            if (b != endB) {
                layout(endL, endT, endR, endB);
            } else {
                int moveDistance = -t;
                // b - t is the view height, so with the closed bounds t = -(height - endB) this
                // gives moveScale 1: every child sits at its target and the shrink applies in
                // full.
                moveScale = (double) (moveDistance) / (double) (b - t - endB);
                // Both deltas use scaleHeight here, so children 3, 4 and 6 lose the same amount in
                // width and in height while closed.
                int scaleX = (int) (scaleHeight * moveScale);
                int scaleY = (int) (scaleHeight * moveScale);
                int childCount = getChildCount();
                // Before the first close step the ViewInfo list may still be empty, so no child is
                // moved.
                if (!isFirst) {
                    // With ten children the loop runs i = 1..5, one pass per stored ViewInfo; i ==
                    // 5 maps to child 6, so child 5 is never repositioned.
                    for (int i = 1; i < childCount - 4; i++) {
                        View child;
                        if (i == 5)//跳过一个不需要显示的子元素
                            child = getChildAt(i + 1);
                        else
                            child = getChildAt(i);
                        ViewInfo viewInfo = viewInfos.get(i - 1);
                        if (i == 1 || i == 2){
                            //子元素1、2保留原尺寸，不予缩放。
                            int tempL = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale));
                            int tempT = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale));
                            int tempR = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale)) + viewInfo.width;
                            int tempB = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale)) + viewInfo.height;
                            child.layout(tempL, tempT, tempR, tempB);
                        } else{
                            // Each edge moves linearly from start to target. Example: fromL 100,
                            // toL 0 at moveScale 0.5 gives tempL 50; with a width of 100 and
                            // scaleX 16, tempR is 134.
                            int tempL = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale));
                            int tempT = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale));
                            int tempR = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale)) + viewInfo.width - scaleX;
                            int tempB = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale)) + viewInfo.height - scaleY;
                            child.layout(tempL, tempT, tempR, tempB);
                            Log.i("test", tempL + "," + tempT + "," + tempR + "," + tempB);
                        }

                    }
                }
                //子元素移动位置
                getChildAt(8).layout(childL, childT, childR, childB);
                // Children 8 and 9 take child 9's bounds as recorded by initData; the values stay
                // 0 if child 9's bottom never matched on a first pass.
                getChildAt(9).layout(childL, childT, childR, childB);
                getChildAt(8).setVisibility(VISIBLE);
                getChildAt(9).setVisibility(GONE);
            }
        } else {
            // RelativeLayout places the children by its own rules first, then the loop below
            // overwrites children 1, 2, 3, 4 and 6.
            super.onLayout(true, l, t, r, b);
            // initView does nothing; initData records ViewInfo targets only while isFirst is true.
            initView();
            initData();
            int moveDistance = -t;
            // The denominator is the height minus lastBottom, so moveScale runs from 0 at top 0 to
            // 1 when the bottom reaches lastBottom. Example: height 1000, lastBottom 200 and top
            // -400 give 400 / 800 = 0.5.
            moveScale = (double) (moveDistance) / (double) (b - t - lastBottom);
            // In this branch the width shrink uses scaleWidth, unlike the closed branch.
            int scaleX = (int) (scaleWidth * moveScale);
            int scaleY = (int) (scaleHeight * moveScale);
            int childCount = getChildCount();
            // The first close step lays out with isFirst still true, so on that pass children keep
            // the places RelativeLayout gave them.
            if (!isFirst) {
                for (int i = 1; i < childCount - 4; i++) {
                    View child;
                    if (i == 5)//跳过一个不需要显示的子元素
                        child = getChildAt(i + 1);
                    else
                        child = getChildAt(i);
                    ViewInfo viewInfo = viewInfos.get(i - 1);
                    if (i == 1 || i == 2){
                        //子元素1、2保留原尺寸，不予缩放。
                        int tempL = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale));
                        int tempT = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale));
                        int tempR = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale)) + viewInfo.width;
                        int tempB = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale)) + viewInfo.height;
                        child.layout(tempL, tempT, tempR, tempB);
                    } else{
                        // Example: fromT 600 and toT 800 at moveScale 0.5 give tempT 700, and the
                        // bottom is 700 plus the height minus scaleY.
                        int tempL = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale));
                        int tempT = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale));
                        int tempR = (int) (viewInfo.fromL + ((viewInfo.toL - viewInfo.fromL) * moveScale)) + viewInfo.width - scaleX;
                        int tempB = (int) (viewInfo.fromT + ((viewInfo.toT - viewInfo.fromT) * moveScale)) + viewInfo.height - scaleY;
                        child.layout(tempL, tempT, tempR, tempB);
                    }
                }
            }
        }
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        // Maps moveScale 0..1 to 256..0, so 0.5 gives 128. The value is posted on every onLayout
        // call, nested ones included.
        color = 256 - (int) (moveScale * 16 * 16);
        eventBus.post(new Integer(color));
    }

    private void initView() {
    }

    /**
     * On the first pass only, records where children 1, 2, 3, 4 and 6 start and where they end
     * when closed, plus child 9's bounds for the closed state; later passes only refresh center.
     */
    private void initData() {
        //保存五个子元素的起止位置和尺寸，供后面重新布局使用
        center.x = getWidth() / 2;
        center.y = getHeight() / 2;
        if (isFirst) {
            // Cleared first so that a repeated first pass, with isFirst set back to true, does not
            // append duplicates.
            viewInfos.clear();
            View child1 = getChildAt(1);
            // Child 1 ends horizontally centred, a tenth of lastBottom below getHeight() -
            // lastBottom, which is the strip's top edge in this view's coordinates once closed.
            ViewInfo viewInfo1 = new ViewInfo(child1.getLeft(), child1.getTop(),
                    center.x - child1.getWidth() / 2,
                    getHeight() - lastBottom + lastBottom / 10,
                    child1.getWidth(), child1.getHeight());
            viewInfos.add(viewInfo1);

            View child2 = getChildAt(2);
            // Child 2 ends centred, with its bottom ivHeight plus a tenth of lastBottom above the
            // view's bottom.
            ViewInfo viewInfo2 = new ViewInfo(child2.getLeft(), child2.getTop(),
                    center.x - child2.getWidth() / 2,
                    getHeight() - child2.getHeight() - lastBottom / 10 - ivHeight,
                    child2.getWidth(), child2.getHeight());
            viewInfos.add(viewInfo2);

            View child3 = getChildAt(3);
            // Child 3 ends at the left edge, level with the top of the strip.
            ViewInfo viewInfo3 = new ViewInfo(child3.getLeft(), child3.getTop(),
                    0, getHeight() - lastBottom, child3.getWidth(), child3.getHeight());
            viewInfos.add(viewInfo3);

            View child4 = getChildAt(4);
            // Child 4's left target is 3 * scaleHeight from the right edge, and child 6's is 1.5 *
            // scaleHeight from it. Example: width 720 and scaleHeight 32 give 624 and 672.
            ViewInfo viewInfo4 = new ViewInfo(child4.getLeft(), child4.getTop(),
                    center.x * 2 - scaleHeight * 3, getHeight() - lastBottom, child4.getWidth(), child4.getHeight());
            viewInfos.add(viewInfo4);

            View child6 = getChildAt(6);
            ViewInfo viewInfo5 = new ViewInfo(child6.getLeft(), child6.getTop(),
                    center.x * 2 - scaleHeight * 3 / 2, getHeight() - lastBottom, child6.getWidth(), child6.getHeight());
            viewInfos.add(viewInfo5);

            // Child 9's bottom is in this view's coordinates while getBottom() is in the parent's,
            // so they match when this view's top is 0 and child 9 reaches its bottom; otherwise
            // childL..childB keep their old values.
            childAt9 = getChildAt(9);
            if (childAt9.getBottom() == getBottom()) {
                childL = childAt9.getLeft();
                childT = childAt9.getTop();
                childR = childAt9.getRight();
                childB = childAt9.getBottom();
            }
        }
    }

    private View childAt9;

    //需要通过invalidate 或 LayOut 方法来触发OnDraw 方法的执行
    public void closeAnimotor() {
        // Each step runs closeRunnable, which calls closeAnimotor again, so startAnimtor fires on
        // every step and endAnimtor fires once at the end.
        isMoving = true;
        if (mPhoneLayoutCloseAnimetorOnListner != null){
            mPhoneLayoutCloseAnimetorOnListner.startAnimtor();
        }
        // A single Runnable is created and posted again for every step.
        if (closeRunnable == null) {
            closeRunnable = new Runnable() {
                public void run() {
                    // Stops once the bottom is within 50px of lastBottom. Example: height 1000 and
                    // lastBottom 200; after the 1px step the bottom is 999, fifteen 50px steps
                    // bring it to 249 < 250, and the view then snaps to bottom 200, top -800.
                    if (getBottom() < lastBottom + 50) {
                        if (mPhoneLayoutCloseAnimetorOnListner != null){
                            mPhoneLayoutCloseAnimetorOnListner.endAnimtor();
                        }
                        endL = getLeft();
                        endT = -(getBottom() - getTop() - lastBottom);
                        endR = getRight();
                        endB = lastBottom;
                        // This layout runs while isDialogue is still false, so it goes through the
                        // open branch with moveScale 1; only after it is isDialogue set and the
                        // closed bounds enforced.
                        layout(getLeft(), -(getBottom() - getTop() - lastBottom), getRight(), lastBottom);
                        //关闭动画的结束状态
                        isOpen = false;
                        isMoving = false;
                        isDialogue = true;
                        getChildAt(3).setBackgroundResource(R.drawable.stop_call_close_bt_select);
                        //改变麦克风状态
                        boolean checked4 = ((CheckBox) getChildAt(4)).isChecked();
                        if (checked4) {
                            getChildAt(4).setBackgroundResource(R.mipmap.mic_close_activite);
                        } else {
                            getChildAt(4).setBackgroundResource(R.mipmap.mic_close);
                        }
                        //改变心动状态
                        boolean checked6 = ((CheckBox) getChildAt(6)).isChecked();
                        if (checked6) {
                            getChildAt(6).setBackgroundResource(R.mipmap.hr_close_activite);
                        } else {
                            getChildAt(6).setBackgroundResource(R.mipmap.hr_close);
                        }
                        getChildAt(8).setVisibility(VISIBLE);
                        getChildAt(9).setVisibility(GONE);
                    } else {
                        // The first step moves only 1px with isFirst still true, so onLayout and
                        // initData record the start positions before isFirst is cleared.
                        if (isFirst) {
                            layout(getLeft(), getTop() - 1, getRight(), getBottom() - 1);
                            isFirst = false;
                        } else {
                            // Children 5 and 7 are hidden from the second step on.
                            getChildAt(5).setVisibility(GONE);
                            getChildAt(7).setVisibility(GONE);
                            layout(getLeft(), getTop() - 50, getRight(), getBottom() - 50);
                        }
                        closeAnimotor();
                    }
                }
            };
        }
        // The 1ms delay makes each step run in a later message, after the previous layout has
        // completed.
        handler.postDelayed(closeRunnable, 1);
    }

    private Runnable closeRunnable;
    private Runnable openRunnable;

    public void openAnimotor() {
        // Cleared first so that the stepped layouts use the interpolating branch and moveScale
        // falls back toward 0.
        isDialogue = false;
        isMoving = true;
        if (mPhoneLayoutOpenAnimetorOnListner != null){
            mPhoneLayoutOpenAnimetorOnListner.startAnimtor();
        }
        if (openRunnable == null) {
            openRunnable = new Runnable() {
                public void run() {
                    // Example: starting from top -800, sixteen 50px steps bring the top to 0,
                    // which passes the test; any top above -50 is snapped to 0.
                    if (getTop() > -50) {
                        if (mPhoneLayoutOpenAnimetorOnListner != null){
                            mPhoneLayoutOpenAnimetorOnListner.endAnimtor();
                        }
                        // The bottom becomes the current height, so the view is restored at full
                        // size with top 0.
                        layout(getLeft(), 0, getRight(), getBottom() - getTop());
                        //标志状态
                        isOpen = true;
                        isMoving = false;
                        isDialogue = false;
                        getChildAt(5).setVisibility(VISIBLE);
                        getChildAt(7).setVisibility(VISIBLE);
                        getChildAt(8).setVisibility(GONE);
                        getChildAt(9).setVisibility(VISIBLE);
                        getChildAt(3).setBackgroundResource(R.drawable.stop_call_open_bt_select);
                        //改变麦克风状态
                        boolean checked4 = ((CheckBox) getChildAt(4)).isChecked();
                        if (checked4) {
                            getChildAt(4).setBackgroundResource(R.mipmap.mic_3_activate);
                        } else {
                            getChildAt(4).setBackgroundResource(R.mipmap.mic_3);
                        }
                        //改变心动状态
                        boolean checked6 = ((CheckBox) getChildAt(6)).isChecked();
                        if (checked6) {
                            getChildAt(6).setBackgroundResource(R.mipmap.hr_3_activite);
                        } else {
                            getChildAt(6).setBackgroundResource(R.mipmap.hr_3);
                        }
                    } else {
                        layout(getLeft(), getTop() + 50, getRight(), getBottom() + 50);
                        openAnimotor();
                    }
                }
            };
        }
        handler.postDelayed(openRunnable, 1);
    }

    /**
     * onDraw is called by hand after the children are drawn because a ViewGroup normally skips its
     * own onDraw; the WrongCall lint check is suppressed for that direct call.
     */
    @Override
    @SuppressLint("WrongCall")
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event sends all touches here, so children never receive them
        // directly; onTouchEvent re-dispatches taps through performClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While an animation is running, every event is consumed and ignored.
        if (!isMoving) {
            // Drops any queued animation step before the touch is handled.
            if (closeRunnable != null) {
                handler.removeCallbacks(closeRunnable);
            }
            if (openRunnable != null) {
                handler.removeCallbacks(openRunnable);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTime = System.currentTimeMillis();
                    if(isOpenKeyboard){
                        SystemUtil.closeKey(getContext(), this);
                        isOpenKeyboard = !isOpenKeyboard;
                    }else {
                        isDialogue = false;
                    }
                    if (isPictureOpen) {
                        isDialogue = true;
                        eventBus.post(100);
                        isPictureOpen = !isPictureOpen;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    long endTime = System.currentTimeMillis();
                    // Only a press released within 500ms counts as a tap; longer presses and
                    // ACTION_MOVE do nothing.
                    if (endTime - startTime < 500) {
                        // Also used by the delayed click below, which reads this field at run
                        // time.
                        index = findTouchChildIndex(event.getX(), event.getY());
                        TLog.error("关闭界面" + index);
                        // Children 0 and 3 to 7, child 2 when it is not clickable, and empty space
                        // are handled at once; child 1, a clickable child 2, and children 8 and
                        // above go to the delayed path.
                        if (index < 8 && index != 1 && (index != 2 || !getChildAt(index).isClickable())) {
                            if (index >= 0) {
                                getChildAt(index).performClick();
                            } else {
                                if (!isOpen) {//关闭状态下点击空白处
                                    // The empty-click listener must be set before this point;
                                    // while open, taps on empty space are ignored.
                                    mPhoneLayoutEmptyOnClickListner.emptyClick();
                                }
                            }
                        } else {
                            // After 200ms: while open, a tap on 8 clicks child 8 + tapOffset and
                            // tapOffset goes back to 0, other children are clicked as tapped; while
                            // closed, child index is clicked and tapOffset is set to 1. Example: a
                            // closed tap on 8 clicks 8 and sets tapOffset to 1; the next open tap
                            // on 8 clicks 9.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isOpen) {
                                        getChildAt(index == 8 ? index + tapOffset : index).performClick();
                                        if (tapOffset == 1 && index == 8) {
                                            tapOffset--;
                                        }
                                    } else {
                                        getChildAt(index).performClick();
                                        if (tapOffset == 0) {
                                            tapOffset = tapOffset + 1;
                                        }
                                    }
                                }
                            }, 200);
                        }
                    }
                    break;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Tests in this view's coordinates and returns the lowest child index whose bounds contain the
     * point, edges included and visibility ignored, or -1 when no child does.
     */
    protected int findTouchChildIndex(float x, float y) {
        for (int i = 0, c = getChildCount(); i < c; i++) {
            View nowChild = getChildAt(i);
            if (x >= nowChild.getLeft() && x <= nowChild.getRight()
                    && y >= nowChild.getTop() && y <= nowChild.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private PhoneLayoutCloseAnimetorOnListner mPhoneLayoutCloseAnimetorOnListner;
    private PhoneLayoutOpenAnimetorOnListner mPhoneLayoutOpenAnimetorOnListner;
    private PhoneLayoutEmptyOnClickListner mPhoneLayoutEmptyOnClickListner;

    public void setPhoneLayoutEmptyOnClickListner(PhoneLayoutEmptyOnClickListner mPhoneLayoutEmptyOnClickListner) {
        this.mPhoneLayoutEmptyOnClickListner = mPhoneLayoutEmptyOnClickListner;
    }

    /**
     * The open listener's startAnimtor is called on every open step; endAnimtor is called once
     * when the view reaches top 0.
     */
    public void setPhoneLayoutOpenAnimetorOnListner(PhoneLayoutOpenAnimetorOnListner mPhoneLayoutOpenAnimetorOnListner) {
        this.mPhoneLayoutOpenAnimetorOnListner = mPhoneLayoutOpenAnimetorOnListner;
    }

    public void setPhoneLayoutCloseAnimetorOnListner(PhoneLayoutCloseAnimetorOnListner mPhoneLayoutCloseAnimetorOnListner) {
        this.mPhoneLayoutCloseAnimetorOnListner = mPhoneLayoutCloseAnimetorOnListner;
    }
    //辅助类
    private class ViewInfo {
        /**
         * Holds a child's start position (fromL, fromT), its closed target (toL, toT) and its
         * first-pass size; the right and bottom edges are rebuilt from width and height during
         * interpolation.
         */
        int fromL;
        int fromT;
        int toL;
        int toT;
        int width;
        int height;

        @Override
        public String toString() {
            return "ViewInfo{" +
                    "fromL=" + fromL +
                    ", fromT=" + fromT +
                    ", toL=" + toL +
                    ", toT=" + toT +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public ViewInfo(int fromL, int fromT, int toL, int toT, int width, int height) {
            this.fromL = fromL;
            this.fromT = fromT;
            this.toL = toL;
            this.toT = toT;
            this.width = width;
            this.height = height;
        }
    }
}
