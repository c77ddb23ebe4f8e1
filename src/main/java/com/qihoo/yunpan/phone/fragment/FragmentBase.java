package com.qihoo.yunpan.phone.fragment;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Common base of this package's fragments: a support-library Fragment with the Sherlock menu
 * calls; adds no members.
 */
public class FragmentBase extends SherlockFragment {

}
