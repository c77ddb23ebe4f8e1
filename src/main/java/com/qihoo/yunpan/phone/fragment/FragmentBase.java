package com.qihoo.yunpan.phone.fragment;

import android.support.v4.app.Fragment;

/**
 * Common support-library Fragment base for this package; adds no members.
 */
public class FragmentBase extends Fragment {

}
