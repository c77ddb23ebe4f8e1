/*
 * Backs the account-picker list. getView shows each account's username, with one icon for the
 * selected row and another for the rest. onItemClick records the tapped position, redraws the list
 * and tells the activity a choice was made. selectedPosition is the only mutable state, and
 * getView, onItemClick and getSelectedAccount all read or write it.
 */
package com.qihoo360.accounts.core.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.accounts.DrawableIds;
import com.qihoo360.accounts.IdRes;
import com.qihoo360.accounts.LayoutIds;
import com.qihoo360.accounts.QihooAccount;

final class AccountListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final SelectAccountActivity activity;
    private final QihooAccount[] accounts;
    /**
     * -1 means nothing has been chosen yet, so getSelectedAccount returns null until the first
     * click.
     */
    private int selectedPosition = -1;
    
    public AccountListAdapter(SelectAccountActivity activity, QihooAccount[] accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }
    
    public final QihooAccount getSelectedAccount() {
        return selectedPosition < 0 ? null : accounts[selectedPosition];
    }
    
    @Override
    public final int getCount() {
        return accounts != null ? accounts.length : 0;
    }
    
    @Override
    public final Object getItem(int position) {
        // Returns null for a null array or a position past the end, while getView indexes accounts
        // directly and needs a valid position and a non-null array.
        return accounts != null && position < accounts.length ? accounts[position] : null;
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder h;
        // Reuses a recycled row only if it carries a holder tag. Otherwise it inflates a new row
        // and caches its two child views in the tag, so later binds skip findViewById.
        if (convertView != null && convertView.getTag() != null) {
            h = (AccountViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity.getApplicationContext(),
                    LayoutIds.ACCOUNT_ITEM, null);
            h = new AccountViewHolder();
            h.nameView = (TextView) convertView.findViewById(IdRes.ACCOUNT_NAME);
            h.iconView = (ImageView) convertView.findViewById(IdRes.ACCOUNT_ICON);
            convertView.setTag(h);
        }
        h.nameView.setText(accounts[position].getUsername());
        // The icon is rebound on every call because a recycled row may still show the previous
        // row's selected icon.
        if (position == selectedPosition) {
            h.iconView.setImageResource(DrawableIds.ICON_29);
        } else {
            h.iconView.setImageResource(DrawableIds.ICON_30);
        }
        return convertView;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 更新已选择列表位置和图标状态
        selectedPosition = position;
        ImageView accountIcon = (ImageView) view.findViewById(IdRes.ACCOUNT_ICON);
        if (accountIcon != null) {
            accountIcon.setImageResource(DrawableIds.ICON_29);
        }
        // Redrawing every row lets the previously selected row switch back to the unselected icon;
        // the direct setImageResource above only changes the tapped row.
        notifyDataSetChanged();
        
        SelectAccountActivity.onAccountSelected(activity);
    }
}
