/*
 * Fixed-size array of page fragments indexed by position, plus the index of the page currently
 * shown. Each stored object is read both as an UploadActionCallback and as a support Fragment, so
 * it must be both or the casts throw. Indexes are not checked, so out-of-range values throw, and
 * currentIndex starts at 0.
 */
package com.qihoo.yunpan.phone.fragment;

import android.support.v4.app.Fragment;

public class FragmentHolder {
    public static final int POSITION_FIRST = 0;
    public static final int POSITION_SECOND = 1;
    public static final int POSITION_THIRD = 2;
    private UploadActionCallback[] fragments;
    private int currentIndex;
    public FragmentHolder(int size){
        fragments = new UploadActionCallback[size];
    }

    /**
     * Unchecked cast: a wrong T fails only where the caller uses the result.
     */
    public <T extends UploadActionCallback> T getFragment(int index){
        return (T)fragments[index];
    }
    public void setFragment(int index, UploadActionCallback fragment){
        fragments[index] = fragment;
    }
    public void setSupportFragment(int index, Fragment fragment){
        fragments[index] = (UploadActionCallback)fragment;
    }
    public Fragment getSupportFragment(int index){
        return (Fragment)fragments[index];
    }
    /**
     * Empties every slot but keeps the array size and currentIndex.
     */
    public void clearFragments(){
        for (int i = 0,length = fragments.length;i<length;i++){
            fragments[i] = null;
        }
    }
    public void setCurrentIndex(int index){
        this.currentIndex = index;
    }
    public UploadActionCallback getCurrentFragmentPage(){
        return fragments[currentIndex];
    }

    public int getCurrentIndex(){
        return currentIndex;
    }
    public Fragment getCurrentSupportFragment(){
        return (Fragment)fragments[currentIndex];
    }
}
