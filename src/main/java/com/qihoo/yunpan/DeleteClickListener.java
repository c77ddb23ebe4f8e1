package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.HashMap;
import java.util.Iterator;

final class DeleteClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        if (browse.confirmDialog != null)
        {
            browse.confirmDialog.dismiss();
        }
        HashMap hashmap = new HashMap();
        StringBuffer stringbuffer = new StringBuffer();
        String s;
        for (Iterator iterator = selectedNames.keySet().iterator(); iterator.hasNext(); stringbuffer.append(s).append("|"))
        {
            s = (String)iterator.next();
            // HashMap key order is unspecified, so the order of names in fname follows hashing.
            // searchKeyword takes only the first non-null name seen, and only while it is still
            // null; DeleteTask shows it in the success toast.
            if (browse.searchKeyword == null && s != null)
            {
                browse.searchKeyword = s;
            }
        }

        // Drops the trailing bar: keys a.jpg and b.jpg build "a.jpg|b.jpg|", which is sent as
        // "a.jpg|b.jpg". The map must be non-empty, because a length of 0 gives substring(0, -1),
        // which throws.
        hashmap.put("fname", stringbuffer.substring(0, -1 + stringbuffer.length()));
        (new DeleteTask(this, GeneralInfo.class, "File.delete", hashmap, browse.activity2, selectedNames, selectedFiles)).execute(new Void[0]);
    }

    final CloudPhotoBrowse browse;
    private final HashMap selectedNames;
    private final HashMap selectedFiles;

    DeleteClickListener(CloudPhotoBrowse cloudphotobrowse, HashMap hashmap, HashMap hashmap1)
    {
        super();
        browse = cloudphotobrowse;
        selectedNames = hashmap;
        selectedFiles = hashmap1;
    }
}
