/*
 * Handles a tap on the first option of the upload-choice dialog. It saves is_choose_upload as true
 * if the shared checkbox is ticked, then sets upload option 2, starts the upload and dismisses the
 * dialog.
 */
package com.qihoo.yunpan;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class UploadChooseOneListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        boolean flag = checkBox.isChecked();
        if(flag)
        {
            SharedPreferences.Editor editor = outer.activity.prefs.edit();
            editor.putBoolean("is_choose_upload", true);
            // commit() writes synchronously, so the preference is stored before the upload starts.
            editor.commit();
        }
        // The first dialog row maps to option 2, while the second row's listener uses 0.
        outer.activity.setUploadOption(2);
        outer.activity.startUpload();
        outer.activity.progressDialog.dismiss();
    }

    private final CheckBox checkBox;
    final UploadPhotoGridClickListener outer;

    UploadChooseOneListener(UploadPhotoGridClickListener uploadphotogridclicklistener, CheckBox checkbox)
    {
        super();
        outer = uploadphotogridclicklistener;
        checkBox = checkbox;
    }
}
