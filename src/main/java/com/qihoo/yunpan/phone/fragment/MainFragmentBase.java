/*
 * Main-tab fragments' base: takes ActionListener actions and answers tab-leave and back-press
 * calls with a boolean.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public abstract class MainFragmentBase extends FragmentBase
        implements ActionListener {
    public abstract boolean onTabLeave();

    public abstract boolean onBackPressed();

}
