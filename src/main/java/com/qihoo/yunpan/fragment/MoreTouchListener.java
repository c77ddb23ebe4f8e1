/*
 * Drives the rows of the More menu by touch instead of clicks. A press stores the finger's x in
 * fragment.touchStart and paints the row in its pressed look. A release restores the normal look
 * and, when the finger moved less than 10 pixels sideways, runs the row's action, such as
 * reporting a stat and opening an activity. A cancel only restores the look. The fragment's
 * touchStart and pickIntent fields carry state between these events.
 */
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
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.http.GroupHttpHelper;

final class MoreTouchListener implements View.OnTouchListener
{
  final MoreFrag fragment;

  MoreTouchListener(MoreFrag fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Only the x coordinate is read, so vertical movement never stops a tap: pressing at x=100 and
   * lifting at x=106 gives a distance of 6, which counts as a tap even after a long vertical drag.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    String log = "--------------------------------------ev.getX()" + event.getX();
    float x = event.getX();
    switch (event.getAction())
    {
    // ACTION_MOVE and other actions fall to the default branch, so the row keeps its pressed look
    // until release or cancel.
    case MotionEvent.ACTION_DOWN:
      // Stored for every row, including userinfo_row, which has no pressed look but still needs
      // the start point for its tap test.
      this.fragment.touchStart = x;
      // Each pressed row gets its press icon, a white title and the press background colour; the
      // release and cancel branches below both undo all three.
      switch (view.getId())
      {
      case R.id.sync_row:
        this.fragment.syncIcon.setImageResource(R.drawable.icon_backup_press);
        this.fragment.syncTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.syncRow.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.photo_row:
        this.fragment.photoIcon.setImageResource(R.drawable.icon_contact_record_press);
        this.fragment.photoTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.photoRow.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.hidden_row:
        this.fragment.hiddenIcon.setImageResource(R.drawable.icon_contact_record_press);
        this.fragment.hiddenTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.hiddenRow.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.upload_row:
        this.fragment.uploadIcon.setImageResource(R.drawable.icon_transfer_press);
        this.fragment.uploadTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.uploadRow.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.feedback_row:
        this.fragment.feedbackIcon.setImageResource(R.drawable.icon_history_press);
        this.fragment.feedbackTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.feedbackRow.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.update_row:
        this.fragment.updateIcon.setImageResource(R.drawable.icon_reward_press);
        this.fragment.updateTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.updateRow.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.cache_row:
        this.fragment.cacheIcon.setImageResource(R.drawable.icon_setting_press);
        this.fragment.cacheTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.cacheRow.setBackgroundResource(R.color.more_color_press);
        break;
      case R.id.exit_row:
        this.fragment.exitIcon.setImageResource(R.drawable.icon_logout_press);
        this.fragment.exitTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        this.fragment.exitRow.setBackgroundResource(R.color.more_color_press);
        break;
      // userinfo_row and any other view get no pressed look.
      default:
        break;
      }
      break;
    // The release branch ends with its own break, so it does not fall into the cancel branch.
    case MotionEvent.ACTION_UP:
      {
        // a release counts as a tap only if the finger moved less than 10 pixels
        float distance = Math.abs(this.fragment.touchStart - x);
        switch (view.getId())
        {
        // The user info row acts only on a tap while the MainActivity menu is open; the cast means
        // this listener must be attached inside a MainActivity.
        case R.id.userinfo_row:
          if ((distance < 10.0F) && (((MainActivity) this.fragment.activity).isMenuOpen()))
          {
            // While account setup is still pending, the account update screen opens instead of
            // loading user info.
            if (!AppConfig.isPendingAccountSetup())
            {
              this.fragment.loadUserInfo();
            }
            else
            {
              // This screen is started through the fragment, with the activity used only as the
              // intent's context.
              this.fragment.pickIntent = new Intent(this.fragment.activity, AccountUpdateActivity.class);
              this.fragment.pickIntent.putExtra("from", HistoryActivity.TAG);
              this.fragment.startActivity(this.fragment.pickIntent);
            }
          }
          break;
        // Each row's release first restores its normal icon, the setting_color title and a
        // transparent background, whether or not the release counts as a tap.
        case R.id.sync_row:
          this.fragment.syncIcon.setImageResource(R.drawable.icon_backup);
          this.fragment.syncTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.syncRow.setBackgroundResource(R.color.transparent);
          // The intent is built before the tap test and kept in pickIntent even when no activity
          // starts.
          this.fragment.pickIntent = new Intent(this.fragment.activity, AutoBackupActivity.class);
          // When auto backup is off, the screen that turns it on replaces the backup screen.
          if (!AppConfig.autoBackupEnabled)
            this.fragment.pickIntent = new Intent(this.fragment.activity, AutoBackupOpenActivity.class);
          // Each stats report passes StatKeys.keys[0] and a constant of its own row as the second
          // argument.
          if (distance < 10.0F)
          {
            // StatKeys.keys[0] is unboxed here, so it must not be null when a row is tapped.
            StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710672L);
            this.fragment.activity.startActivity(this.fragment.pickIntent);
            // Opening the backup screen also clears the auto-recommend flag and writes it to
            // preferences through YunActivity.writeBoolPref.
            AppConfig.autoRecommend = false;
            YunActivity.writeBoolPref(AppConfig.AUTO_RECOMMEND_KEY, AppConfig.autoRecommend);
          }
          break;
        case R.id.photo_row:
          this.fragment.photoIcon.setImageResource(R.drawable.icon_contact_record);
          this.fragment.photoTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.photoRow.setBackgroundResource(R.color.transparent);
          // A tap shows a loading dialog before requesting the user's max group cid;
          // MoreGroupListCallback receives the answer together with this fragment.
          if (distance < 10.0F)
          {
            this.fragment.progressDialog = this.fragment.app.getDialogFactory().createProgressDialog(this.fragment.activity, R.string.loading);
            this.fragment.progressDialog.show();
            GroupHttpHelper.getUserMaxGroupCid(this.fragment.activity, new MoreGroupListCallback(this.fragment));
          }
          break;
        // A tap on this row reports a stat first, then starts the contacts backup screen through
        // the fragment's startActivity rather than the activity's.
        case R.id.hidden_row:
          this.fragment.hiddenIcon.setImageResource(R.drawable.icon_contact_record);
          this.fragment.hiddenTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.hiddenRow.setBackgroundResource(R.color.transparent);
          if (distance < 10.0F)
          {
            StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710688L);
            this.fragment.startActivity(new Intent(this.fragment.activity, ContactsBackupActivity.class));
          }
          break;
        // A tap reports this row's own stat constant and opens the transfer screen.
        case R.id.upload_row:
          this.fragment.uploadIcon.setImageResource(R.drawable.icon_transfer);
          this.fragment.uploadTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.uploadRow.setBackgroundResource(R.color.transparent);
          this.fragment.pickIntent = new Intent(this.fragment.activity, TransferActivity.class);
          if (distance < 10.0F)
          {
            StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710784L);
            this.fragment.activity.startActivity(this.fragment.pickIntent);
          }
          break;
        // A tap reports a stat and opens the history screen.
        case R.id.feedback_row:
          this.fragment.feedbackIcon.setImageResource(R.drawable.icon_history);
          this.fragment.feedbackTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.feedbackRow.setBackgroundResource(R.color.transparent);
          this.fragment.pickIntent = new Intent(this.fragment.activity, HistoryActivity.class);
          if (distance < 10.0F)
          {
            StatsReporter.report(StatKeys.keys[0].longValue(), 281474976710720L);
            this.fragment.activity.startActivity(this.fragment.pickIntent);
          }
          break;
        // A tap reports a stat and opens the reward screen.
        case R.id.update_row:
          this.fragment.updateIcon.setImageResource(R.drawable.icon_reward);
          this.fragment.updateTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.updateRow.setBackgroundResource(R.color.transparent);
          this.fragment.pickIntent = new Intent(this.fragment.activity, GainRewardActivity.class);
          if (distance < 10.0F)
          {
            StatsReporter.report(StatKeys.keys[0].longValue(), 281474976776192L);
            this.fragment.activity.startActivity(this.fragment.pickIntent);
          }
          break;
        // A tap opens the settings screen; no stat is reported for it.
        case R.id.cache_row:
          this.fragment.cacheIcon.setImageResource(R.drawable.icon_setting);
          this.fragment.cacheTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.cacheRow.setBackgroundResource(R.color.transparent);
          this.fragment.pickIntent = new Intent(this.fragment.activity, SettingActivity.class);
          if (distance < 10.0F)
          {
            this.fragment.activity.startActivity(this.fragment.pickIntent);
          }
          break;
        // A tap shows the exit dialog instead of logging out at once.
        case R.id.exit_row:
          this.fragment.exitIcon.setImageResource(R.drawable.icon_logout);
          this.fragment.exitTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
          this.fragment.exitRow.setBackgroundResource(R.color.transparent);
          if (distance < 10.0F)
          {
            this.fragment.showExitDialog();
          }
          break;
        default:
          break;
        }
        break;
      }
    // Cancel restores the normal look of the same rows as the press branch, but runs no action.
    case MotionEvent.ACTION_CANCEL:
      switch (view.getId())
      {
      case R.id.sync_row:
        this.fragment.syncIcon.setImageResource(R.drawable.icon_backup);
        this.fragment.syncTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.syncRow.setBackgroundResource(R.color.transparent);
        break;
      case R.id.photo_row:
        this.fragment.photoIcon.setImageResource(R.drawable.icon_contact_record);
        this.fragment.photoTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.photoRow.setBackgroundResource(R.color.transparent);
        break;
      case R.id.hidden_row:
        this.fragment.hiddenIcon.setImageResource(R.drawable.icon_contact_record);
        this.fragment.hiddenTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.hiddenRow.setBackgroundResource(R.color.transparent);
        break;
      case R.id.upload_row:
        this.fragment.uploadIcon.setImageResource(R.drawable.icon_transfer);
        this.fragment.uploadTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.uploadRow.setBackgroundResource(R.color.transparent);
        break;
      case R.id.feedback_row:
        this.fragment.feedbackIcon.setImageResource(R.drawable.icon_history);
        this.fragment.feedbackTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.feedbackRow.setBackgroundResource(R.color.transparent);
        break;
      case R.id.update_row:
        this.fragment.updateIcon.setImageResource(R.drawable.icon_reward);
        this.fragment.updateTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.updateRow.setBackgroundResource(R.color.transparent);
        break;
      case R.id.cache_row:
        this.fragment.cacheIcon.setImageResource(R.drawable.icon_setting);
        this.fragment.cacheTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.cacheRow.setBackgroundResource(R.color.transparent);
        break;
      case R.id.exit_row:
        this.fragment.exitIcon.setImageResource(R.drawable.icon_logout);
        this.fragment.exitTitle.setTextColor(this.fragment.getResources().getColor(R.color.setting_color));
        this.fragment.exitRow.setBackgroundResource(R.color.transparent);
        break;
      default:
        break;
      }
      break;
    default:
      break;
    }
    // Returning true consumes every event, including those on rows this switch ignores, so the
    // views' own click and long-click handling never runs.
    return true;
  }
}
