/*
 * Builds the account tab's grid of feature shortcuts along with the user's name, avatar and
 * storage bar. The icon and label arrays are chosen in the constructor and replaced by refreshGrid
 * once the cached group flag reads 1; they are handed to MoreGridAdapter, and clicks are
 * dispatched by the tapped item's label resource. The fragment registers as an account listener on
 * attach to receive capacity increases through actionPerformed, and it also fetches capacity
 * through capacityListener when its tab is left. onCreateView must run before onActivityCreated,
 * onResume and refreshGrid, which use the views and adapter it creates.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.NearShareLauncher;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.favorite.FavoriteActivity;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.phone.activity.AutoBackUpSettings;
import com.qihoo.yunpan.phone.activity.ContactsBackupActivity;
import com.qihoo.yunpan.phone.activity.GetAwardsActivity;
import com.qihoo.yunpan.phone.activity.SettingActivity;
import com.qihoo.yunpan.phone.activity.TransferActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.TextMainTab;
import com.qihoo.yunpan.safebox.SafeBoxActivity;

public class MoreFragment extends MainFragmentBase implements
        AdapterView.OnItemClickListener {
    private View contentView;

    /**
     * Picks the initial arrays before any view exists, with the group flag taken as false; debug
     * builds get the favorite entry, and refreshGrid may replace both arrays later.
     */
    public MoreFragment() {
        if (AppConfig.DEBUG) {
            setMenuItems(false, true);
        } else {
            setMenuItems(false, false);
        }
    }

    /**
     * String resources for the grid, parallel to iconIds index by index; showNewBadge reads it by
     * adapter position.
     */
    private int[] labelIds;

    /**
     * Drawable resources parallel to labelIds; index 0 is the auto-backup entry in every menu set,
     * which updateAvatarIcon relies on.
     */
    private int[] iconIds;

    CoreManager accountManager;
    private TextView userNameView;
    private ImageView avatarView;
    private ProgressBar capacityProgress;
    private TextView capacityText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        accountManager = CoreManager.getInstance();
        // Registered on each attach and removed in onDestroyView, so actionPerformed receives
        // account actions while the view exists.
        accountManager.getAccountManager().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedState) {
        // The inflated view is kept across view recreations; a View can have only one parent, so
        // it is detached from its old container before being returned again.
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ViewGroup vp = (ViewGroup) contentView.getParent();
                vp.removeView(contentView);
            }
        } else {
            // Inflated without a root so the caller attaches it; the views, adapter and click
            // listener are created only on this first pass.
            contentView = inflater.inflate(R.layout.more, null, false);
            gridView = (GridView) contentView.findViewById(R.id.more_grid);
            userNameView = (TextView) contentView.findViewById(R.id.userName);
            avatarView = (ImageView) contentView.findViewById(R.id.avatar);
            capacityText = (TextView) contentView
                    .findViewById(R.id.capacity_text);
            capacityProgress = (ProgressBar) contentView
                    .findViewById(R.id.capacity_progress);
            gridAdapter = new MoreGridAdapter(this, getActivity(), iconIds,
                    labelIds);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(this);
        }

        return contentView;
    }

    /**
     * status true adds the main_group entry and isDebugMode adds the favorite entry. The resulting
     * lengths are 12 for true and debug (ending in two zero entries), 9 for true and non-debug, 9
     * for false and debug, and 9 for false and non-debug (ending in one zero entry). Each pair of
     * arrays keeps the same order, so the icon and label at one index belong together.
     */
    private void setMenuItems(boolean status, boolean isDebugMode){
        if(status && isDebugMode){
            iconIds = new int[]{
                    R.drawable.more_auto_backup,
                    R.drawable.more_contacts,
                    R.drawable.more_near,
                    R.drawable.more_safe,
                    R.drawable.more_awards,
                    R.drawable.more_favorite,
                    R.drawable.more_setting,
                    R.drawable.more_group,
                    R.drawable.more_download,
                    R.drawable.more_exit,
                    0,
                    0
            };

            labelIds = new int[]{
                    R.string.autobackup_title,
                    R.string.contacts_title,
                    R.string.nearshare,
                    R.string.file_protect_box,
                    R.string.signin_title,
                    R.string.favorite,
                    R.string.setting_title,
                    R.string.main_group,
                    R.string.title_activity_downloading_list,
                    R.string.change_account,
                    0,
                    0
            };
        } else if(status && !isDebugMode){
            iconIds = new int[]{
                    R.drawable.more_auto_backup,
                    R.drawable.more_contacts,
                    R.drawable.more_near,
                    R.drawable.more_safe,
                    R.drawable.more_awards,
                    R.drawable.more_setting,
                    R.drawable.more_group,
                    R.drawable.more_download,
                    R.drawable.more_exit
            };

            labelIds = new int[]{
                    R.string.autobackup_title,
                    R.string.contacts_title,
                    R.string.nearshare,
                    R.string.file_protect_box,
                    R.string.signin_title,
                    R.string.setting_title,
                    R.string.main_group,
                    R.string.title_activity_downloading_list,
                    R.string.change_account
            };
        } else if(!status && isDebugMode){
            iconIds = new int[]{
                    R.drawable.more_auto_backup,
                    R.drawable.more_contacts,
                    R.drawable.more_near,
                    R.drawable.more_safe,
                    R.drawable.more_awards,
                    R.drawable.more_favorite,
                    R.drawable.more_setting,
                    R.drawable.more_download,
                    R.drawable.more_exit
            };

            labelIds = new int[]{
                    R.string.autobackup_title,
                    R.string.contacts_title,
                    R.string.nearshare,
                    R.string.file_protect_box,
                    R.string.signin_title,
                    R.string.favorite,
                    R.string.setting_title,
                    R.string.title_activity_downloading_list,
                    R.string.change_account
            };
        } else if(!status && !isDebugMode){
            iconIds = new int[]{
                    R.drawable.more_auto_backup,
                    R.drawable.more_contacts,
                    R.drawable.more_near,
                    R.drawable.more_safe,
                    R.drawable.more_awards,
                    R.drawable.more_setting,
                    R.drawable.more_download,
                    R.drawable.more_exit,
                    0
            };

            labelIds = new int[]{
                    R.string.autobackup_title,
                    R.string.contacts_title,
                    R.string.nearshare,
                    R.string.file_protect_box,
                    R.string.signin_title,
                    R.string.setting_title,
                    R.string.title_activity_downloading_list,
                    R.string.change_account,
                    0

            };
        }
    }

    private GridView gridView;
    private MoreGridAdapter gridAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counterpart of the registration in onAttach; a core manager that reports itself released
        // is left alone.
        if (accountManager != null && !accountManager.isReleased()) {
            accountManager.getAccountManager().removeListener(this);
        }

    }

    public static TextView statusView;

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // The name shown is the nickname if set, else extra unless it starts with 360U, else the
        // user name; for example an empty nickname with extra 360U123 shows userName.
        User user = accountManager.getUser();
        if (!TextUtils.isEmpty(user.userDetail.nickName))
            userNameView.setText(user.userDetail.nickName);
        else {
            if (!TextUtils.isEmpty(user.userDetail.extra)) {
                if (user.userDetail.extra.startsWith("360U"))
                    userNameView.setText(user.userName);
                else
                    userNameView.setText(user.userDetail.extra);
            } else {
                userNameView.setText(user.userName);
            }
        }
        updateCapacity(user.userDetail.usedSize, user.userDetail.totalSize);
        ImageLoader.getInstance().displayImage(user.userDetail.imageUrl, avatarView);
    }

    /** Shows the user's name and avatar. */
    void setUserInfo(String name, String avatarUrl) {
        userNameView.setText(name);
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
    }

    /**
     * The percentage is computed in float, and anything below 3 is drawn as 3: 1 GB of 100 GB
     * gives 1 and shows 3, while 50 of 200 gives 25. A total of 0 gives NaN for zero usage, cast
     * to 0, or infinity otherwise, cast to Integer.MAX_VALUE.
     */
    private void updateCapacity(long userSize, long totalSize) {
        if (userSize * 100.0F / totalSize < 3) {
            capacityProgress.setProgress(3);
        } else {
            capacityProgress
                    .setProgress((int) (userSize * 100.0F / totalSize));
        }
        // The format string receives the used and total sizes in full form plus the total again in
        // short form.
        capacityText.setText(getString(R.string.setting_total_size,
                FileTypeUtils.formatSize(userSize), FileTypeUtils.formatSize(totalSize),
                FileTypeUtils.formatSizeShort(totalSize)));
    }

    /**
     * Swaps index 0 between the on and off auto-backup icons according to the cached setting, and
     * redraws the grid only if the adapter exists.
     */
    private void updateAvatarIcon(){
        if(accountManager.getSession().dataCache.isAutoBackup()){
            iconIds[0] = R.drawable.more_auto_backup_on;
        } else{
            iconIds[0] = R.drawable.more_auto_backup;
        }

        if(gridAdapter != null){
            gridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshGrid may install new arrays, so the icon update runs after it to act on the
        // current iconIds.
        refreshGrid();
        updateAvatarIcon();
    }

    @Override
    public Object actionPerformed(int actionId, Object... objs) {
        // capacity increased
        if (actionId == 209715201) {
            // objs[0] must be a Long; a size of zero or less is acknowledged without any change.
            long size = (Long) objs[0];
            if (size > 0) {
                User user = accountManager.getUser();
                // Adds to the cached total, so later redraws, such as from capacityListener, keep
                // the increased figure.
                user.userDetail.totalSize += size;
                updateCapacity(user.userDetail.usedSize,
                        user.userDetail.totalSize);
            }
            // TRUE marks the action as handled; any other id returns UNHANDLED.
            return Boolean.TRUE;
        }
        return ResultCodes.UNHANDLED;
    }

    private void showExitConfirm() {
        MoreLogoutRunnable exitRunnable = new MoreLogoutRunnable(this);
        // Both dialogs use the same title, button and logout runnable; only the prompt text
        // differs when transfers are running.
        if (accountManager.hasRunningTransfers()) {
            DialogHelper
                    .showConfirmDialog(
                            exitRunnable,
                            getString(R.string.confirm_title),
                            getString(R.string.setting_exit_prompt_with_transfer),
                            getString(R.string.setting_exit_confirm),
                            getActivity()).show();
        } else {
            DialogHelper.showConfirmDialog(exitRunnable,
                    getString(R.string.confirm_title),
                    getString(R.string.setting_exit_prompt),
                    getString(R.string.setting_exit_confirm), getActivity())
                    .show();
        }
    }

    @Override
    public boolean onTabLeave() {
        // Refreshes the grid and icon, asks for fresh account data, and starts a capacity query
        // whose result arrives in capacityListener.
        if(accountManager != null){
            refreshGrid();
            updateAvatarIcon();
            accountManager.getAccountManager().refreshAccount();
            accountManager.getAccountManager().queryCapacity(capacityListener);
        }

        // Marks the More tab as visited and resets the tab2 indicator; any exception, such as from
        // a null accountManager or activity, a missing view or a failed cast, is ignored.
        try{
            accountManager.getSession().dataCache.markEnteredMore();
            ((TextMainTab)getActivity().findViewById(R.id.tab2)).setStatus(0);
        } catch (Exception esx){}

        return false;
    }

    private void refreshGrid() {
        // Stays 0 if reading the flag throws; only a value of 1 replaces the arrays, and nothing
        // here switches back to a smaller set.
        int status = 0;
        try{
            status = accountManager.getSession().dataCache.getGroupIsAdded();
        } catch (Exception ex){}
        if(status == 1){
            if (AppConfig.DEBUG) {
                setMenuItems(true, true);
            } else {
                setMenuItems(true, false);
            }
            // Needs the gridAdapter made in onCreateView; the new arrays are pushed into the
            // adapter before redrawing.
            gridAdapter.updateData(iconIds, labelIds);
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, final View arg1, int position,
            long arg3) {
        // Dispatch goes by the item's title resource rather than its position, so it does not
        // depend on which menu set is active.
        final MoreGridItem item = (MoreGridItem) gridAdapter.getItem(position);
        switch (item.titleRes) {
        case R.string.autobackup_title:
            AutoBackUpSettings.start(getActivity());
            break;
        case R.string.contacts_title:
            ContactsBackupActivity.launch(getActivity());
            break;
        case R.string.nearshare:
            NearShareLauncher.launch(getActivity());
            break;
        case R.string.setting_title:
            SettingActivity.start(getActivity());
            break;
        case R.string.title_activity_downloading_list:
            TransferActivity.start(getActivity(), 0);
            break;
        case R.string.file_protect_box:
            SafeBoxActivity.startSelf(getActivity());
            break;
            case R.string.main_group:
                GroupActivity.start(getActivity());
                break;
            case R.string.signin_title:
                GetAwardsActivity.start(getActivity());
                break;
            case R.string.change_account:
                showExitConfirm();
                break;
            case R.string.favorite:
                    // Marks favorite as entered and redraws before launching, so showNewBadge no
                    // longer finds it unseen when rows rebind.
                    accountManager.getSession().dataCache.markEnteredFavorite();

                    gridAdapter.notifyDataSetChanged();

                    FavoriteActivity.launch(getActivity());

                break;
            default:
                break;
        }
    }

    /**
     * position indexes labelIds directly, so it must match the adapter's order; the badge is set
     * only for the favorite entry, and only until favorite has been entered.
     */
    public void showNewBadge(int position, MoreGridViewHolder holder){
        if(labelIds[position] == R.string.favorite && !accountManager.getSession().dataCache.hasEnteredFavorite()){
            holder.newIcon.setImageResource(R.drawable.more_fragment_new);
            holder.newIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the result of the query started in onTabLeave, with res carrying the total size as
     * a Long.
     */
    ResultCallback capacityListener = new ResultCallback() {

        @Override
        public Object onSuccess(Object res) {
            // A null result, or one that arrives once the fragment has left its activity, leaves
            // the bar unchanged. Otherwise the cached used size is drawn against the fetched total.
            if (res == null || !isAdded())
                return null;
            User user = accountManager.getUser();
            updateCapacity(user.userDetail.usedSize, (Long) res);
            return null;
        }

        @Override
        public Object onFailure(Object error) {
            // A failed query leaves the bar as it was.
            return null;
        }

    };
}
