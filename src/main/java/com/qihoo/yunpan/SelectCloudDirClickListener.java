/*
 * Click handler for the cloud folder picker. It moves up a level, retries loading, or opens folder
 * creation. The OK button either confirms the current folder or starts an upload, depending on
 * what is queued and on fromTag. Photo-grid uploads ask about upload quality through a two-option
 * dialog unless a choice is already stored. That dialog's listeners reach the activity through
 * this listener's activity field.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.group.GFileListActivity;

final class SelectCloudDirClickListener implements View.OnClickListener {
  final SelectCloudDirActivity activity;

  SelectCloudDirClickListener(SelectCloudDirActivity activity) {
    this.activity = activity;
  }

  private static SelectCloudDirActivity getActivity(SelectCloudDirClickListener listener) {
    return listener.activity;
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_btn:
        // The left button moves up one folder level.
        activity.goUpOneLevel();
        break;

      case R.id.net_error_retry:
        // Retry reloads the folder currently shown, using currentNid.
        activity.loadNodeList(activity.currentNid);
        break;

      case R.id.right_btn:
        Intent mkDirIntent = new Intent(activity, CloudCreateFolderActivity.class);
        mkDirIntent.putExtra("from", SelectCloudDirActivity.TAG);
        mkDirIntent.putExtra("uploadPath", activity.currentDir);
        // Request code 604 marks the create-folder result when it returns to this activity. The
        // new folder's parent is the current directory.
        activity.startActivityForResult(mkDirIntent, 604);
        break;

      case R.id.bn_select_ok:
        // With no local files or albums queued, the button either confirms a folder or hands over
        // group selections.
        if (activity.app.localFiles.isEmpty() && activity.app.photoAlbums.isEmpty()) {
          if (GFileListActivity.selectedFiles == null || GFileListActivity.selectedFiles.isEmpty()) {
            // The current folder becomes the initial one before the result is returned, so the
            // chosen path and nid go back to the caller.
            activity.initialDir = activity.currentDir;
            activity.initialNid = activity.currentNid;
            activity.finishWithResult();
            break;
          }
          // With selected group files, only a GFileListActivity source submits; from any other
          // source the click does nothing.
          if (activity.fromTag != null && activity.fromTag.equals("GFileListActivity")) {
            activity.submitSelection();
          }
        } else if (activity.fromTag != null
            && activity.fromTag.equals(UploadPhotoGridActivity.sourceActivity)) {
          // When the helper reports a stored choice, albums upload at once and no dialog is shown.
          if (activity.helper.isChooseUpload()) {
            activity.uploadPhotoAlbums();
            return;
          }
          // Both arrays are read at indexes 0 and 1, so each needs at least two entries.
          String[] arrays = activity.getResources().getStringArray(R.array.upload_choose);
          String[] details =
              activity.getResources().getStringArray(R.array.upload_choose_detail);
          activity.dialog = new Dialog(activity, R.style.menuUploadDialog);
          View uploadChooseView =
              LayoutInflater.from(activity).inflate(R.layout.dialog_upload_choose_list, null);
          activity.dialog.setContentView(uploadChooseView);
          // The checkbox is shared by both options so either can store the choice.
          final CheckBox cb = (CheckBox) uploadChooseView.findViewById(R.id.btnCheck);
          RelativeLayout layoutone = (RelativeLayout) uploadChooseView.findViewById(R.id.layout_one);
          layoutone.setOnClickListener(new UploadOptionOneClickListener(this,cb));
          // An empty label hides its option, so the resource arrays decide which options appear.
          if (!arrays[0].equals("")) {
            ((TextView) uploadChooseView.findViewById(R.id.oneTV)).setText(arrays[0]);
            ((TextView) uploadChooseView.findViewById(R.id.oneDetail)).setText(details[0]);
          } else {
            layoutone.setVisibility(View.GONE);
          }
          RelativeLayout layouttwo = (RelativeLayout) uploadChooseView.findViewById(R.id.layout_two);
          layouttwo.setOnClickListener(new UploadOptionTwoClickListener(this,cb));
          if (!arrays[1].equals("")) {
            ((TextView) uploadChooseView.findViewById(R.id.twoTV)).setText(arrays[1]);
            ((TextView) uploadChooseView.findViewById(R.id.twoDetail)).setText(details[1]);
          } else {
            layouttwo.setVisibility(View.GONE);
          }
          activity.dialog.show();
        } else if (activity.fromTag != null
            && activity.fromTag.equals(UploadVideoActivity.sourceTag)) {
          // Video sources skip the dialog and upload local files directly.
          activity.uploadLocalFiles();
        } else if (activity.fromTag != null && activity.fromTag.equals(UploadFileActivity.fromTag2)) {
          // File sources upload by album name with no dialog.
          activity.uploadAlbumsByName();
        }
        break;

      default:
        break;
    }
  }
}
