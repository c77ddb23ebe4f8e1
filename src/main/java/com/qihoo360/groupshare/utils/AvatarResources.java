package com.qihoo360.groupshare.utils;

import com.qihoo.yunpan.R;

/** The eight avatars a user picks from; an index into these arrays travels with the user's name. */
public final class AvatarResources {
    public static final int[] avatars = {
            R.drawable.qihoo_fc_head_0, R.drawable.qihoo_fc_head_1, R.drawable.qihoo_fc_head_2,
            R.drawable.qihoo_fc_head_3, R.drawable.qihoo_fc_head_4, R.drawable.qihoo_fc_head_5,
            R.drawable.qihoo_fc_head_6, R.drawable.qihoo_fc_head_7
    };
    public static final int[] avatarIcons = avatars;
    public static final int[] headDrawables = avatars;

    private AvatarResources() {
    }

    /** The avatar for an index from a peer, the first one when the index is out of range. */
    public static int get(int index) {
        return index >= 0 && index < avatars.length ? avatars[index] : avatars[0];
    }
}
