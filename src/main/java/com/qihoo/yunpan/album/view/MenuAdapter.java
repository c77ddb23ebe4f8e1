package com.qihoo.yunpan.album.view;

/**
 * What a BottomMenuOperationView shows for a position, and what its button does there.
 */
public interface MenuAdapter {
    CharSequence getSelectText(int position);

    CharSequence getButtonText(int position);

    boolean isButtonEnabled(int position);

    void onButtonClick(int position);
}
