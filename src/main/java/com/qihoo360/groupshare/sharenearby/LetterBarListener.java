package com.qihoo360.groupshare.sharenearby;

/** Touches on RightSideLetterBar: a letter pressed, the finger moving to another, the finger lifted. */
public interface LetterBarListener {
    void onLetterPressed(String letter);

    void onLetterMoved(String letter);

    void onLetterReleased();
}
