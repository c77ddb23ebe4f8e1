/*
 * Handles a tap on the second option of the upload-choice dialog. It saves is_choose_upload as
 * true if the shared checkbox is ticked, then sets upload option 0, starts the upload and
 * dismisses the dialog.
 */
package com.qihoo.yunpan;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class UploadChooseTwoListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        boolean flag = checkBox.isChecked();
        if(flag)
        {
            SharedPreferences.Editor editor = outer.activity.prefs.edit();
            editor.putBoolean("is_choose_upload", true);
            // commit() writes synchronously, so the preference is stored before startUpload runs.
            editor.commit();
        }
        // The second dialog row maps to option 0, while the first row's listener uses 2.
        outer.activity.setUploadOption(0);
        outer.activity.startUpload();
        outer.activity.progressDialog.dismiss();
    }

    private final CheckBox checkBox;
    final UploadPhotoGridClickListener outer;

    UploadChooseTwoListener(UploadPhotoGridClickListener uploadphotogridclicklistener, CheckBox checkbox)
    {
        super();
        outer = uploadphotogridclicklistener;
        checkBox = checkbox;
    }
}
