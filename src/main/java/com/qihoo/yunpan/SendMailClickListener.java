/*
 * Handles the buttons of the share-by-mail screen by view id, and DebouncedClickListener filters
 * out repeated taps. Back and the contact picker both clear the app's cached user contacts first,
 * and the contact picker is started for a result with request code 703. Send adds any address
 * still in the input, refuses to go on with no recipients, builds an HTML body listing the shared
 * files and the share link, and hands the recipients, subject and body to SendMailTask.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

final class SendMailClickListener extends DebouncedClickListener {
   final SendToFriendMailActivity activity;

   SendMailClickListener(SendToFriendMailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDebouncedClick(View view) {
      switch (view.getId()) {
         case R.id.left_btn:
            this.activity.app.userConstants.clear();
            this.activity.finish();
            break;
         case R.id.btnContact:
            this.activity.app.userConstants.clear();
            Intent contactIntent = new Intent(this.activity, ContactBrowseActivity.class);
            this.activity.startActivityForResult(contactIntent, 703);
            break;
         case R.id.right_btn:
            String inputEmail;
            // An address still typed in the input is added before sending; null or empty text adds
            // nothing.
            if (this.activity.emailInput != null && (inputEmail = this.activity.emailInput.consumeEmail()) != null && !TextUtils.isEmpty(inputEmail)) {
               this.activity.recipients.add(inputEmail);
            }

            // The check comes after the typed address is added, so one typed address with an empty
            // list is enough to send.
            if (this.activity.recipients.isEmpty()) {
               SystemUtils.showToastRes(this.activity, R.string.send_link_email_null);
               return;
            }

            StringBuffer fileListHtml = new StringBuffer();
            int maxNames = this.activity.maxListedFiles;
            int count = 0;

            // Lists at most maxListedFiles names, then one ellipsis line. Example: a limit of 3
            // and 5 files writes three names and "...<br>". With exactly 3 files the loop ends by
            // itself and no ellipsis is added.
            for (YunFile selectedFile : this.activity.selectedFiles) {
               if (count == maxNames) {
                  fileListHtml.append("...<br>");
                  break;
               }

               ++count;

               // Folders get an extra marker after the name; entries that are neither file nor
               // folder still count toward the limit but write nothing.
               if (selectedFile.isFolder()) {
                  fileListHtml.append(FileUtils.getFileNameFromPath(selectedFile.name) + "(\u6587\u4ef6\u5939)<br>");
               } else if (selectedFile.isFile()) {
                  fileListHtml.append(FileUtils.getFileNameFromPath(selectedFile.name) + "<br>");
               }
            }

            String note = this.activity.contentEdit.getEditableText().toString().trim();
            // With more than one selected file the title becomes a summary built from the share's
            // node count; a single file keeps the existing shareTitle.
            if (this.activity.selectedFiles.size() > 1) {
               this.activity.shareTitle = "\u6587\u4ef6(\u5171" + this.activity.shareInfo.node_count + "\u9879)";
            }

            String userName = AppConfig.getUsername();
            String content = "Hi\uff0c<br>\u4f60\u7684\u597d\u53cb" + userName + "\u901a\u8fc7360\u4e91\u76d8\u7ed9\u4f60\u5206\u4eab\u4e86" + this.activity.shareTitle + "\uff1a<br>" + fileListHtml.toString() + "<br>文件下载地址：" + "<a href=\"" + this.activity.shareInfo.url + "\"> " + this.activity.shareInfo.url + " </a><br>好友附言：“" + note + "”<br><br>感谢使用360云盘";

            // 发送邮件
            new SendMailTask(this.activity, this.activity.recipients, String.format(this.activity.getString(R.string.send_link_to_friend_mail_title), this.activity.shareInfo.name), content).execute("");
            break;
      }
   }
}
