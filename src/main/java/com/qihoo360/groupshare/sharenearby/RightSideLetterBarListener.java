package com.qihoo360.groupshare.sharenearby;

/** A LetterBarListener whose press handler is named onLetterTouched. */
public interface RightSideLetterBarListener extends LetterBarListener {
    void onLetterTouched(String letter);

    @Override
    default void onLetterPressed(String letter) {
        onLetterTouched(letter);
    }
}
