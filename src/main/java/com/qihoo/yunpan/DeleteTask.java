package com.qihoo.yunpan;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DeleteTask extends AuthedEntityRequest
{

    /**
     * Applies the same steps as onResult to a reply passed in directly; a null reply is ignored
     * and no toast is shown.
     */
    private void handleDeleteResult(GeneralInfo generalinfo)
    {
        if (generalinfo == null)
        {
            return;
        }
        // An empty or missing errno counts as failure, and only the exact string "0" is success.
        if (!TextUtils.isEmpty(generalinfo.errno) && "0".equals(generalinfo.errno))
        {
            listener.browse.deleteFiles(names);
            List arraylist = listener.browse.listAdapter.getItems();
            int i = 0;
            while (i < arraylist.size()) 
            {
                // Removing at i shifts the next row into slot i, so i-- cancels the i++ and that
                // slot is read again. For example, [a, b, c] with names {a, b} removes a at 0,
                // then b at 0, and keeps c.
                if (names.containsKey(((YunFile)arraylist.get(i)).name))
                {
                    String s = (new StringBuilder("del ")).append(((YunFile)arraylist.get(i)).name).toString();
                    arraylist.remove(i);
                    i--;
                }
                i++;
            }
            listener.browse.listAdapter.notifyDataSetChanged();
            SystemUtils.showToastText(listener.browse.activity2, listener.browse.getString(R.string.p4_successfully_deleted, new Object[] {
                listener.browse.searchKeyword
            }));
            // This is checked after the removal, so deleting the last rows shows the empty view.
            if (arraylist.isEmpty())
            {
                listener.browse.switchViewState(ViewMode.Empty);
            }
            // Empties in place the second map that DeleteClickListener handed over.
            files.clear();
            if (listener.browse.editMode)
            {
                listener.browse.exitEditMode();
            }
            return;
        }
        SystemUtils.showToastText(listener.browse.activity2, listener.browse.getString(R.string.p2_none_network_delete_error));
    }

    @Override
    public final void onFailure(int i)
    {
        // A request failure shows the same toast as a non-zero errno.
        SystemUtils.showToastText(listener.browse.activity2, listener.browse.getString(R.string.p2_none_network_delete_error));
    }

    @Override
    public final void onResult(Object obj)
    {
        GeneralInfo generalinfo = (GeneralInfo)obj;
        if (generalinfo != null)
        {
            if (!TextUtils.isEmpty(generalinfo.errno) && "0".equals(generalinfo.errno))
            {
                listener.browse.deleteFiles(names);
                List arraylist = listener.browse.listAdapter.getItems();
                for (int i = 0; i < arraylist.size();)
                {
                    // Uses the same in-place removal as handleDeleteResult, matching each row by
                    // name against the keys of names.
                    if (names.containsKey(((YunFile)arraylist.get(i)).name))
                    {
                        String s = (new StringBuilder("del ")).append(((YunFile)arraylist.get(i)).name).toString();
                        arraylist.remove(i);
                        i--;
                    }
                    i++;
                }

                listener.browse.listAdapter.notifyDataSetChanged();
                SystemUtils.showToastText(listener.browse.activity2, listener.browse.getString(R.string.p4_successfully_deleted, new Object[] {
                    listener.browse.searchKeyword
                }));
                if (arraylist.isEmpty())
                {
                    listener.browse.switchViewState(ViewMode.Empty);
                }
                files.clear();
                if (listener.browse.editMode)
                {
                    // Outside edit mode the method ends after files.clear() and makes no further
                    // change.
                    listener.browse.exitEditMode();
                    return;
                }
            } else
            {
                SystemUtils.showToastText(listener.browse.activity2, listener.browse.getString(R.string.p2_none_network_delete_error));
                return;
            }
        }
    }

    final DeleteClickListener listener;
    private final HashMap names;
    private final HashMap files;

    DeleteTask(DeleteClickListener deleteclicklistener, Class class1, String s, Map map, Activity activity, HashMap hashmap, HashMap hashmap1)
    {
        super(class1, s, map, activity);
        listener = deleteclicklistener;
        names = hashmap;
        files = hashmap1;
    }
}
