package com.qihoo.yunpan.phone.helper.dialog;

/**
 * 菜单选择事件接口
 * 
 * <br>
 * Class Name : MenuItemListener.java
 */
public interface MenuItemListener {

    /**
     * Called with the menu item the user picked.
     */
    public void onMenuItemSelected(MenuItem item);
}
