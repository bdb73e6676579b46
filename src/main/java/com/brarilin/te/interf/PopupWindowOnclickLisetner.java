package com.brarilin.te.interf;

/**
 * PopUpWindow的点击监听
 * 1. public void completeSetLan(String language, String region);
 * 此方法表示完成设置
 * <p/>
 * 2. public void popupWindowDismiss();
 * 此方法表示退出
 */
public interface PopupWindowOnclickLisetner {
    void completeSetLan(String language, String region);
    void popupWindowDismiss();
}
