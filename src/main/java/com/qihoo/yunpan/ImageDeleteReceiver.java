package com.qihoo.yunpan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.db.dao.model.YunFile;

final class ImageDeleteReceiver extends BroadcastReceiver
{

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if ("com.qihoo.yunpan.DELETE_IMAGE".equals(s))
        {
            String s2 = intent.getStringExtra("image_name");
            int j = 0;
            do
            {
label0:
                {
                    // Reaching the end without a match simply returns; only the first entry with
                    // an equal name is removed.
                    if (j < browse.files.size())
                    {
                        // A null image_name never matches, since equals(null) is false.
                        if (!browse.files.get(j).getFname().equals(s2))
                        {
                            break label0;
                        }
                        browse.files.remove(j);
                        // With the search box empty, displayFiles rebuilds the view from
                        // browse.files and leaves cachedFiles as it is.
                        if (browse.searchView.getText().toString().equals(""))
                        {
                            browse.displayFiles(browse.files);
                            return;
                        }
                        // During a search, cachedFiles loses its first entry with the same name,
                        // and then the adapter is told to redraw; browse.files was already trimmed
                        // above.
                        int k = 0;
                        do
                        {
                            if (k >= browse.cachedFiles.size())
                            {
                                break;
                            }
                            if (browse.cachedFiles.get(k).getFname().equals(s2))
                            {
                                browse.cachedFiles.remove(k);
                                break;
                            }
                            k++;
                        } while (true);
                        browse.listAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                j++;
            } while (true);
        }
        if ("com.qihoo.yunpan.DELETE_IMAGE".equals(s))
        {
            String s1 = intent.getStringExtra("image_name");
            for (int i = 0; i < browse.files.size(); i++)
            {
                if (browse.files.get(i).getFname().equals(s1))
                {
                    if (browse.searchView.getText().toString().equals(""))
                    {
                        browse.displayFiles(browse.files);
                        return;
                    }
                    for (int l = 0; l < browse.cachedFiles.size(); l++)
                    {
                        if (browse.cachedFiles.get(l).getFname().equals(s1))
                        {
                            browse.cachedFiles.remove(l);
                            break;
                        }
                    }

                    browse.listAdapter.notifyDataSetChanged();
                    return;
                }
            }

        }
    }

    final CloudPhotoBrowse browse;

    ImageDeleteReceiver(CloudPhotoBrowse cloudphotobrowse)
    {
        super();
        browse = cloudphotobrowse;
    }
}
