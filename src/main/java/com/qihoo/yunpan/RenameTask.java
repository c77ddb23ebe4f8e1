package com.qihoo.yunpan;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.Map;

final class RenameTask extends AuthedRequest
{

    /**
     * Same steps as onSuccess, for a reply passed in directly.
     */
    private void handleRenameResult(GeneralInfo generalinfo)
    {
        String s;
        File file;
        File file2;
        // The dialog is dismissed before the null check, so a null reply still closes the dialog
        // but leaves the activity open.
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        if (generalinfo == null)
        {
            return;
        }
        // Only errno "0" is success; an empty errno falls through to the 3005 test and then to the
        // error-message toast.
        if (!TextUtils.isEmpty(generalinfo.errno) && "0".equals(generalinfo.errno))
        {
            boolean flag = activity.file.isFile();
            com.qihoo.yunpan.util.SystemUtils.showToastRes(activity, R.string.p4_rename_successfully);
            s = (new StringBuilder("nid=")).append(activity.file.nid).toString();
            // The local copy is located from the file record; if none exists on disk, only the
            // record is renamed.
            String s1 = FileUtils.getLocalFilePath(activity.file);
            file = new File(s1);
            if (file.exists())
            {
                if (file.isFile())
                {
                    String s2 = file.getParent();
                    (new StringBuilder(String.valueOf(s2))).append(File.separator).append(newName).toString();
                    // The new file keeps the old parent: parent /sd/photos and newName b.jpg give
                    // /sd/photos/b.jpg.
                    file2 = new File(s2, newName);
                    // A failed renameTo is not reported, and the record is renamed below either
                    // way.
                    if (file.renameTo(file2))
                    {
                        boolean flag1 = file2.exists();
                        (new StringBuilder("rename ok ")).append(flag1).toString();
                    }
                } else
                if (file.isDirectory())
                {
                    // A local folder is deleted rather than renamed.
                    com.qihoo.yunpan.util.FileUtils.deleteDirectory(file);
                }
            }
            CloudFileRenameActivity cloudfilerenameactivity = activity;
            String s3 = activity.file.getPath();
            // The record keyed by nid takes the new name after the local step.
            cloudfilerenameactivity.renameFile(activity.file.nid, newName);
            // Result code 133 is set only on success.
            activity.setResult(133);
        } else
        if ("3005".equals(generalinfo.errno))
        {
            com.qihoo.yunpan.util.SystemUtils.showToastRes(activity, R.string.rename_same_name);
        } else
        {
            com.qihoo.yunpan.util.SystemUtils.showToastText(activity, generalinfo.getErrorMsg());
        }
        activity.finish();
    }

    /**
     * Repeats the local-copy step of a successful rename, with no toast, no record change and no
     * finish.
     */
    private void noop()
    {
        String s = (new StringBuilder("nid=")).append(activity.file.nid).toString();
        String s1 = FileUtils.getLocalFilePath(activity.file);
        File file = new File(s1);
        if (file.exists())
        {
            if (file.isFile())
            {
                String s2 = file.getParent();
                (new StringBuilder(String.valueOf(s2))).append(File.separator).append(newName).toString();
                File file1 = new File(s2, newName);
                if (file.renameTo(file1))
                {
                    boolean flag = file1.exists();
                    (new StringBuilder("rename ok ")).append(flag).toString();
                    return;
                }
            } else
            {
                if (file.isDirectory())
                {
                    com.qihoo.yunpan.util.FileUtils.deleteDirectory(file);
                    return;
                }
            }
        }
    }

    /**
     * On a request failure this closes the dialog and the activity, with no toast and no result
     * code.
     */
    @Override
    public final void onErrorCode(int i)
    {
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        GeneralInfo generalinfo = (GeneralInfo)obj;
        // The dialog is closed before a null reply returns early, so the activity stays open in
        // that case.
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        if (generalinfo == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(generalinfo.errno) && "0".equals(generalinfo.errno))
        {
            boolean flag = activity.file.isFile();
            com.qihoo.yunpan.util.SystemUtils.showToastRes(activity, R.string.p4_rename_successfully);
            String s = (new StringBuilder("nid=")).append(activity.file.nid).toString();
            String s1 = FileUtils.getLocalFilePath(activity.file);
            File file = new File(s1);
            if (file.exists())
            {
                if (file.isFile())
                {
                    String s2 = file.getParent();
                    (new StringBuilder(String.valueOf(s2))).append(File.separator).append(newName).toString();
                    File file1 = new File(s2, newName);
                    if (file.renameTo(file1))
                    {
                        boolean flag1 = file1.exists();
                        (new StringBuilder("rename ok ")).append(flag1).toString();
                    }
                } else
                if (file.isDirectory())
                {
                    com.qihoo.yunpan.util.FileUtils.deleteDirectory(file);
                }
            }
            CloudFileRenameActivity cloudfilerenameactivity = activity;
            String s3 = activity.file.getPath();
            cloudfilerenameactivity.renameFile(activity.file.nid, newName);
            activity.setResult(133);
        } else
        if ("3005".equals(generalinfo.errno))
        {
            com.qihoo.yunpan.util.SystemUtils.showToastRes(activity, R.string.rename_same_name);
        } else
        {
            com.qihoo.yunpan.util.SystemUtils.showToastText(activity, generalinfo.getErrorMsg());
        }
        // Finishing here covers success, 3005 and every other errno alike.
        activity.finish();
    }

    final CloudFileRenameActivity activity;
    /**
     * The name sent to the server, also used as a bare file name when renaming the local copy.
     */
    private final String newName;

    RenameTask(CloudFileRenameActivity cloudfilerenameactivity, Class class1, String s, Map map, Activity activity1, String s1)
    {
        super(class1, s, map, activity1);
        activity = cloudfilerenameactivity;
        newName = s1;
    }
}
