/*
 * Second option in the upload-quality dialog, the same as the first except that it sets quality 0.
 * For a photo-grid source it saves the choice if the checkbox is ticked and uploads the albums.
 * Video and file sources upload directly. The dialog is dismissed in every case.
 */
package com.qihoo.yunpan;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class UploadOptionTwoClickListener implements View.OnClickListener {
  private final CheckBox checkBox;
  final SelectCloudDirClickListener owner;

  UploadOptionTwoClickListener(SelectCloudDirClickListener owner,CheckBox checkBox) {
    this.owner = owner;
    this.checkBox = checkBox;
  }

  @Override
  public final void onClick(View v) {
    if (owner.activity.fromTag != null
        && owner.activity.fromTag.equals(UploadPhotoGridActivity.sourceActivity)) {
      // The checkbox state is read at click time; if ticked, true is written under
      // "is_choose_upload" with commit before the upload starts.
      if (checkBox.isChecked()) {
        SharedPreferences.Editor editor = owner.activity.prefs.edit();
        editor.putBoolean("is_choose_upload", true);
        editor.commit();
      }
      // The first option passes 2 here; quality is set before the album upload begins.
      owner.activity.setUploadQuality(0);
      owner.activity.uploadPhotoAlbums();
    } else if (owner.activity.fromTag != null
        && owner.activity.fromTag.equals(UploadVideoActivity.sourceTag)) {
      owner.activity.uploadLocalFiles();
    } else if (owner.activity.fromTag != null
        && owner.activity.fromTag.equals(UploadFileActivity.fromTag2)) {
      owner.activity.uploadAlbumsByName();
    }
    // It dismisses the dialog created by the click listener, so that dialog must already exist.
    owner.activity.dialog.dismiss();
  }
}
