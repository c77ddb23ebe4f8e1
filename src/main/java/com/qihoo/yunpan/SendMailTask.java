/*
 * Sends the share mail in the background while a progress dialog is shown. onPreExecute creates
 * the dialog once and shows it, doInBackground checks every recipient and calls MailApi, and
 * onPostExecute closes the dialog and handles the GeneralInfo reply. On success each recipient is
 * saved as a known user, with the display name copied from the app's user contacts when an email
 * matches, and the activity finishes. On failure a toast shows the reply's message or a fallback
 * text.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.share.MailApi;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class SendMailTask extends AsyncTask<String, Integer, Object> {
   private ArrayList<String> recipients = null;
   private String title = "";
   private String content = "";
   private Dialog progressDialog = null;
   final SendToFriendMailActivity activity;

   public SendMailTask(SendToFriendMailActivity activity, ArrayList<String> recipients, String title, String content) {
      this.activity = activity;
      this.recipients = recipients;
      this.title = title;
      this.content = content;
   }

   /**
    * All or nothing: one malformed address fails the whole list, an empty list passes because the
    * loop never runs, and a null list fails.
    */
   private boolean hasValidRecipients() {
      if (this.recipients != null) {
         for (String recipient : this.recipients) {
            if (!StringUtil.isEmail(recipient)) {
               return false;
            }
         }
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected final Object doInBackground(String[] params) {
      GeneralInfo result;
      if (this.hasValidRecipients()) {
         MailApi mailApi = new MailApi();
         result = mailApi.sendMail(this.recipients, this.title, this.content);
      } else {
         // No request is made when a recipient is invalid; a local reply carrying errno 5020 is
         // handed to onPostExecute, which reports it like a server error.
         result = new GeneralInfo();
         result.errno = "5020";
      }
      return result;
   }

   @Override
   protected final void onPostExecute(Object result) {
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

      GeneralInfo info = (GeneralInfo) result;
      // Anything but errno "0" is a failure; a null reply gets the generic failure text from
      // resources.
      if (info == null || info.errno == null || !info.errno.equals("0")) {
         if (info != null) {
            // A non-empty errmsg is shown as is; otherwise getErrorMsg supplies the text.
            if (info.errmsg != null && !info.errmsg.equals("")) {
               SystemUtils.showToastText(this.activity, info.errmsg);
            } else {
               SystemUtils.showToastText(this.activity, info.getErrorMsg());
            }
         } else {
            SystemUtils.showToastText(this.activity, this.activity.getString(R.string.p2_none_network_sendmail_error));
         }
      } else {
         for (String recipient : this.recipients) {
            UserConstantInfo userConstant;
            UserConstantInfo newUser = new UserConstantInfo();
            Iterator userConstantMap = this.activity.app.userConstants.values().iterator();

            // Scans the contacts for an email equal to the recipient. A match copies its display
            // name; reaching the end without one leaves display_name as "" from the last mismatch,
            // or unset if there are no contacts. In every case one record is saved per recipient
            // and the loop exits.
            while (true) {
               if (userConstantMap.hasNext()) {
                  userConstant = (UserConstantInfo) userConstantMap.next();
                  if (!userConstant.email.equals(recipient)) {
                     newUser.display_name = "";
                     continue;
                  }
                  newUser.display_name = userConstant.display_name;
               }

               newUser.email = recipient;
               this.activity.app.getUserDao().save(newUser);
               break;
            }
         }

         SystemUtils.showToastRes(this.activity, R.string.p4_email_successfully_sent_to);
         this.activity.finish();
      }
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      if (this.progressDialog == null) {
         // Created only once per task, so a second onPreExecute shows the same dialog again.
         this.progressDialog = this.activity.app.getDialogFactory().showProgressDialog(this.activity, R.string.waitting_operation);
      }
      this.progressDialog.show();
   }
}
