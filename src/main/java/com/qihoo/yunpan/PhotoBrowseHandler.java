package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayList;

final class PhotoBrowseHandler extends Handler
{

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 113:
            browse.switchViewState(ViewMode.Error);
            return;

        case 111:
            browse.switchViewState(ViewMode.Progress);
            return;

        case 112:
            // An empty list shows the list view when search text is present, and shows the empty
            // view only when the search box is blank.
            if (browse.files.isEmpty())
            {
                if (!browse.searchView.getText().toString().equals(""))
                {
                    browse.switchViewState(ViewMode.List);
                    return;
                } else
                {
                    browse.switchViewState(ViewMode.Empty);
                    return;
                }
            } else
            {
                browse.switchViewState(ViewMode.List);
                return;
            }

        case 114:
            // Code 114 comes from PhotoListLoadThread; obj must be a Pair of an ArrayList and a
            // Boolean, or the casts throw.
            Pair pair = (Pair)message.obj;
            browse.showFileList((ArrayList)pair.first, (Boolean)pair.second);
            return;
        }
    }

    final CloudPhotoBrowse browse;

    PhotoBrowseHandler(CloudPhotoBrowse cloudphotobrowse)
    {
        super();
        browse = cloudphotobrowse;
    }
}
