package com.qihoo.yunpan.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.AccountUpdateActivity;
import com.qihoo.yunpan.AutoBackupActivity;
import com.qihoo.yunpan.AutoBackupOpenActivity;
import com.qihoo.yunpan.ContactsBackupActivity;
import com.qihoo.yunpan.GainRewardActivity;
import com.qihoo.yunpan.HistoryActivity;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SettingActivity;
import com.qihoo.yunpan.TransferActivity;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.cache.CacheIds;
import com.qihoo.yunpan.cache.FileTickCache;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.http.GroupHttpHelper;

/**
 * Touch handling for the rows of the "more" menu. A row shows its pressed look on down and gets
 * its normal look back on up or cancel. A release acts only when the finger moved less than 10
 * pixels horizontally since the down event.
 */
final class MoreTouchListener implements View.OnTouchListener
{
  final MoreFrag fragment;

  MoreTouchListener(MoreFrag fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Always returns true, so the row keeps receiving the gesture after the down event. Returning
   * false on down would mean no up or cancel arrives, and the row would stay highlighted.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    String log = "--------------------------------------ev.getX()" + event.getX();
    float x = event.getX();
    switch (event.getAction())
    {
    // Action 0 is ACTION_DOWN. It stores the x position used on release to tell a tap from a drag,
    // then switches the touched row to its pressed look.
    case 0:
      // Only x is recorded, so a purely vertical movement still counts as a tap on release.
      this.fragment.downX = x;
      switch (view.getId())
      {
      case R.id.more_auto:
        this.fragment.autoIcon.setImageResource(R.drawable.icon_backup_press);
        this.fragment.autoText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.autoLayout.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.more_group:
        this.fragment.groupIcon.setImageResource(R.drawable.icon_contact_record_press);
        this.fragment.groupText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.groupLayout.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.more_contacts:
        this.fragment.contactsIcon.setImageResource(R.drawable.icon_contact_record_press);
        this.fragment.contactsText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.contactsLayout.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.more_upload:
        this.fragment.uploadIcon.setImageResource(R.drawable.icon_transfer_press);
        this.fragment.uploadText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.uploadLayout.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.more_history:
        this.fragment.historyIcon.setImageResource(R.drawable.icon_history_press);
        this.fragment.historyText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.historyLayout.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.more_reward:
        this.fragment.rewardIcon.setImageResource(R.drawable.icon_reward_press);
        this.fragment.rewardText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.rewardLayout.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.more_setting:
        this.fragment.settingIcon.setImageResource(R.drawable.icon_setting_press);
        this.fragment.settingText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.settingLayout.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.more_logout:
        this.fragment.logoutIcon.setImageResource(R.drawable.icon_logout_press);
        this.fragment.logoutText.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.logoutLayout.setBackgroundResource(R.color.more_color_press);
        break;
      default:
        break;
      }
      break;
    // Action 1 is ACTION_UP. For example, down at 100.0 and up at 108.5 gives 8.5, which opens the
    // row. Up at 112.0 gives 12.0, which only restores the row's look.
    case 1:
      {
        // a release counts as a tap only if the finger moved less than 10 pixels
        float distance = Math.abs(this.fragment.downX - x);
        switch (view.getId())
        {
        // The user-info row has no pressed look and acts only while the host reports its sliding
        // menu shown. The activity must be a MainActivity, or the cast fails.
        case R.id.more_userinfo:
          if ((distance < 10.0F) && (((MainActivity) this.fragment.activity).isSlidingMenuShown()))
          {
            // While account setup is pending, AccountUpdateActivity opens instead of user info,
            // with HistoryActivity's tag as the "from" extra.
            if (!AppConfig.isPendingAccountSetup())
            {
              this.fragment.showUserInfo();
            }
            else
            {
              this.fragment.intent = new Intent(this.fragment.activity, AccountUpdateActivity.class);
              this.fragment.intent.putExtra("from", HistoryActivity.tag);
              this.fragment.startActivity(this.fragment.intent);
            }
          }
          break;
        case R.id.more_auto:
          // Each row restores its normal look before the distance check, so a drag release also
          // clears the highlight.
          this.fragment.autoIcon.setImageResource(R.drawable.icon_backup);
          this.fragment.autoText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.autoLayout.setBackgroundResource(R.color.transparent);
          // AutoBackupActivity is chosen only while auto backup is enabled. Otherwise the opening
          // screen is used.
          this.fragment.intent = new Intent(this.fragment.activity, AutoBackupActivity.class);
          if (!AppConfig.autoBackupEnabled)
            this.fragment.intent = new Intent(this.fragment.activity, AutoBackupOpenActivity.class);
          if (distance < 10.0F)
          {
            // CacheIds.ids[0] is unboxed here, so it must not be null when a row is tapped.
            FileTickCache.postTick(CacheIds.ids[0].longValue(), 281474976710672L);
            this.fragment.activity.startActivity(this.fragment.intent);
            // The recommendation flag is cleared in memory and in the stored preference together,
            // so the two stay in step.
            AppConfig.autoRecommend = false;
            YunActivity.setPrefBoolean(AppConfig.AUTO_RECOMMEND_KEY, AppConfig.autoRecommend);
          }
          break;
        case R.id.more_group:
          this.fragment.groupIcon.setImageResource(R.drawable.icon_contact_record);
          this.fragment.groupText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.groupLayout.setBackgroundResource(R.color.transparent);
          // The progress dialog is shown before the request starts. groupCallback receives the
          // result of getUserMaxGroupCid.
          if (distance < 10.0F)
          {
            this.fragment.progressDialog.show();
            GroupHttpHelper.getUserMaxGroupCid(this.fragment.activity, this.fragment.groupCallback);
          }
          break;
        case R.id.more_contacts:
          this.fragment.contactsIcon.setImageResource(R.drawable.icon_contact_record);
          this.fragment.contactsText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.contactsLayout.setBackgroundResource(R.color.transparent);
          if (distance < 10.0F)
          {
            FileTickCache.postTick(CacheIds.ids[0].longValue(), 281474976710688L);
            this.fragment.startActivity(new Intent(this.fragment.activity, ContactsBackupActivity.class));
          }
          break;
        case R.id.more_upload:
          this.fragment.uploadIcon.setImageResource(R.drawable.icon_transfer);
          this.fragment.uploadText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.uploadLayout.setBackgroundResource(R.color.transparent);
          // The intent is built and stored on the fragment even when the release turns out to be a
          // drag and nothing opens.
          this.fragment.intent = new Intent(this.fragment.activity, TransferActivity.class);
          if (distance < 10.0F)
          {
            FileTickCache.postTick(CacheIds.ids[0].longValue(), 281474976710784L);
            this.fragment.activity.startActivity(this.fragment.intent);
          }
          break;
        case R.id.more_history:
          this.fragment.historyIcon.setImageResource(R.drawable.icon_history);
          this.fragment.historyText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.historyLayout.setBackgroundResource(R.color.transparent);
          this.fragment.intent = new Intent(this.fragment.activity, HistoryActivity.class);
          if (distance < 10.0F)
          {
            FileTickCache.postTick(CacheIds.ids[0].longValue(), 281474976710720L);
            this.fragment.activity.startActivity(this.fragment.intent);
          }
          break;
        case R.id.more_reward:
          this.fragment.rewardIcon.setImageResource(R.drawable.icon_reward);
          this.fragment.rewardText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.rewardLayout.setBackgroundResource(R.color.transparent);
          this.fragment.intent = new Intent(this.fragment.activity, GainRewardActivity.class);
          if (distance < 10.0F)
          {
            FileTickCache.postTick(CacheIds.ids[0].longValue(), 281474976776192L);
            this.fragment.activity.startActivity(this.fragment.intent);
          }
          break;
        case R.id.more_setting:
          this.fragment.settingIcon.setImageResource(R.drawable.icon_setting);
          this.fragment.settingText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.settingLayout.setBackgroundResource(R.color.transparent);
          // Settings and logout post no tick before acting.
          this.fragment.intent = new Intent(this.fragment.activity, SettingActivity.class);
          if (distance < 10.0F)
          {
            this.fragment.activity.startActivity(this.fragment.intent);
          }
          break;
        case R.id.more_logout:
          this.fragment.logoutIcon.setImageResource(R.drawable.icon_logout);
          this.fragment.logoutText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.logoutLayout.setBackgroundResource(R.color.transparent);
          if (distance < 10.0F)
          {
            // Logout acts only through the fragment's dialog, never directly from the touch.
            this.fragment.showLogoutDialog();
          }
          break;
        default:
          break;
        }
        break;
      }
    // Action 3 is ACTION_CANCEL. It only restores the row's normal look, so a cancelled gesture
    // never opens anything.
    case 3:
      switch (view.getId())
      {
      case R.id.more_auto:
        this.fragment.autoIcon.setImageResource(R.drawable.icon_backup);
        this.fragment.autoText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.autoLayout.setBackgroundResource(R.color.transparent);
        break;
      case R.id.more_group:
        this.fragment.groupIcon.setImageResource(R.drawable.icon_contact_record);
        this.fragment.groupText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.groupLayout.setBackgroundResource(R.color.transparent);
        break;
      case R.id.more_contacts:
        this.fragment.contactsIcon.setImageResource(R.drawable.icon_contact_record);
        this.fragment.contactsText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.contactsLayout.setBackgroundResource(R.color.transparent);
        break;
      case R.id.more_upload:
        this.fragment.uploadIcon.setImageResource(R.drawable.icon_transfer);
        this.fragment.uploadText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.uploadLayout.setBackgroundResource(R.color.transparent);
        break;
      case R.id.more_history:
        this.fragment.historyIcon.setImageResource(R.drawable.icon_history);
        this.fragment.historyText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.historyLayout.setBackgroundResource(R.color.transparent);
        break;
      case R.id.more_reward:
        this.fragment.rewardIcon.setImageResource(R.drawable.icon_reward);
        this.fragment.rewardText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.rewardLayout.setBackgroundResource(R.color.transparent);
        break;
      case R.id.more_setting:
        this.fragment.settingIcon.setImageResource(R.drawable.icon_setting);
        this.fragment.settingText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.settingLayout.setBackgroundResource(R.color.transparent);
        break;
      case R.id.more_logout:
        this.fragment.logoutIcon.setImageResource(R.drawable.icon_logout);
        this.fragment.logoutText.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.logoutLayout.setBackgroundResource(R.color.transparent);
        break;
      default:
        break;
      }
      break;
    default:
      break;
    }
    return true;
  }
}
