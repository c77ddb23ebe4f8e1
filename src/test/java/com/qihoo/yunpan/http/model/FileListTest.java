/*
 * Checks FileList.getGFolderInfo, which takes a folder path and that folder's raw entries and
 * splits them into files and folders. Each entry's name gets the folder path in front, and the
 * file also keeps that path. One file and one folder under /docs/ cover both lists.
 */
package com.qihoo.yunpan.http.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.GroupFolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** FileList's group folder info: the entries of a sub folder carry the folder's path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileListTest {

    @Test
    public void aGroupFoldersEntriesGetItsPathInFrontOfTheirNames() {
        GroupFile brief = new GroupFile();
        brief.setName("brief.txt");
        brief.setType(Node.getFileType());
        GroupFile drafts = new GroupFile();
        drafts.setName("drafts");
        drafts.setType(Node.getFolderType());
        ArrayList<GroupFile> entries = new ArrayList<GroupFile>();
        entries.add(brief);
        entries.add(drafts);

        // Worked case: /docs/ with brief.txt gives the name /docs/brief.txt and the path /docs/,
        // and the folder drafts gives /docs/drafts in dirList.
        GroupFolderInfo info = new FileList().getGFolderInfo("/docs/", entries, 1);
        assertEquals("/docs/brief.txt", info.fileList.get(0).getName());
        assertEquals("/docs/", info.fileList.get(0).getPath());
        assertEquals("/docs/drafts", info.dirList.get(0).getName());
    }
}
