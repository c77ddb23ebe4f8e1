/*
 * Caches a list row's icon and name views; AccountListAdapter stores it as the row's tag.
 */
package com.qihoo360.accounts.core.a;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 账号列表映射视图
 */
final class AccountViewHolder {
    ImageView iconView;
    TextView nameView;
    
    AccountViewHolder() {
    }
}
