/*
 * Handles a debounced tap on a list row or grid cell, choosing the action from the fragment's view
 * state and the cell's view holder. Outside selection mode a tap opens a file in the viewer along
 * with its sibling files, or opens a folder. In selection mode it toggles the checkbox and keeps
 * selectedFiles (keyed by nid) and selectedFolderCount in step with it, capping the selection at
 * 300 entries with a toast. Every selection change ends with updateSelectionBar.
 */
package com.qihoo.yunpan.fragment;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.adapter.FileViewHolder;
import com.qihoo.yunpan.adapter.CloudFileItemHolder;
import com.qihoo.yunpan.adapter.ImageViewHolder;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FileGrouper;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

/** 列表点击事件 */
    final class ItemClickListener extends DebouncedItemClickListener {
    final AllFileFrag fragment;

    ItemClickListener(final AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedItemClick(final View view, final int position) {
        if (this.fragment.viewState == ViewState.List) {
            // In list mode the row tag is a CloudFileItemHolder, and a null tag is ignored.
            final CloudFileItemHolder holder = (CloudFileItemHolder) view.getTag();
            if (holder != null) {
                if (!this.fragment.listAdapter.isSelectionMode()) {
                    if (holder.file.isFile()) {
                        //点击文件打开文件
                        FileUtils.openFileInViewer(holder.file, this.fragment.listAdapter.getFiles(), this.fragment.activity, "0", "AllFileFrag");
                    } else {
                        //进入目录
                        this.fragment.openFolder(holder.file);
                    }
                } else {
                    //编辑模式下点击 选定/取消选定
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.toggle();
                        // Unchecking removes by nid and lowers the folder count only for folders,
                        // the reverse of the put below.
                        fragment.selectedFiles.remove(holder.file.nid);
                        if (holder.file.isFolder()) {
                            fragment.selectedFolderCount--;
                        }
                    } else {
                        // With 300 entries already selected the tap is refused: the checkbox is
                        // not toggled and the bar is not updated.
                        if (fragment.selectedFiles.size() < 300) {
                            holder.checkBox.toggle();
                            fragment.selectedFiles.put(holder.file.nid, holder.file);
                            if (holder.file.isFolder()) {
                                fragment.selectedFolderCount++;
                            }
                        } else {
                            SystemUtils.showToastRes(this.fragment.activity, R.string.select_max_num);
                            return;
                        }
                    }
                    this.fragment.updateSelectionBar();
                }
            }
        } else if (this.fragment.viewState == ViewState.Grid && view.getTag() != null) {
            if (view.getTag() instanceof ImageViewHolder) {
                final ImageViewHolder imageHolder = (ImageViewHolder) view.getTag();
                final YunFile file = imageHolder.item.file;
                if (file != null) {
                    if (!this.fragment.gridAdapter.isSelectMode()) {
                        if (file.isFile()) {
                            //相册点击图片查看
                            FileUtils.openFileInViewer(file, FileGrouper.extractFiles(this.fragment.gridItems, this.fragment.currentFiles), this.fragment.activity, "0", "AllFileFrag");
                        } else {
                            // Child path keeps a trailing slash, e.g. current "/docs/" and name
                            // "a" give "/docs/a/".
                            final String str = AllFileFrag.currentPath + file.getFname() + "/";
                            // File drops the trailing slash, so "/docs/a/" has parent "/docs".
                            final String parent = new File(str).getParent();
                            if (!TextUtils.isEmpty(parent) && !parent.equals(File.separator)) {
                                // Non-root parents get a separator appended, "/docs" becomes key
                                // "/docs/", mapped to the folder's pid.
                                this.fragment.parentPaths.put(parent + File.separator, file.pid);
                            } else {
                                // At the root, "/a/" has parent "/", which is stored unchanged so
                                // it does not become "//".
                                this.fragment.parentPaths.put(parent, file.pid);
                            }
                            // The static path and folder id are updated before loading, so the
                            // load, the title and later taps all see the new folder.
                            AllFileFrag.currentPath = str;
                            AllFileFrag.currentFolderId = file.nid;
                            this.fragment.loadFolder(file.nid, true, true, true);
                            this.fragment.updateTitle(AllFileFrag.currentPath);
                        }
                    } else {
                        //编辑模式下点击 选定/取消选定
                        if (imageHolder.checkBox.isChecked()) {
                            imageHolder.checkBox.toggle();
                            fragment.selectedFiles.remove(file.nid);
                            if (file.isFolder()) {
                                fragment.selectedFolderCount--;
                            }
                        } else {
                            if (fragment.selectedFiles.size() < 300) {
                                imageHolder.checkBox.toggle();
                                fragment.selectedFiles.put(file.nid, file);
                                if (file.isFolder()) {
                                    fragment.selectedFolderCount++;
                                }
                            } else {
                                SystemUtils.showToastRes(this.fragment.activity, R.string.select_max_num);
                                return;
                            }
                        }
                        this.fragment.updateSelectionBar();
                    }
                }
            } else if (view.getTag() instanceof FileViewHolder) {
                final FileViewHolder holder = (FileViewHolder) view.getTag();
                final YunFile file = holder.item.file;
                if (file != null) {
                    if (!this.fragment.gridAdapter.isSelectMode()) {
                        //打开文件
                        FileUtils.openFileInViewer(file, FileGrouper.extractFiles(this.fragment.gridItems, this.fragment.currentFiles), this.fragment.activity, "0", "AllFileFrag");
                    } else {
                        //编辑模式下点击 选定/取消选定
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.toggle();
                            fragment.selectedFiles.remove(file.nid);
                            if (file.isFolder()) {
                                fragment.selectedFolderCount--;
                            }
                        } else {
                            if (fragment.selectedFiles.size() < 300) {
                                holder.checkBox.toggle();
                                fragment.selectedFiles.put(file.nid, file);
                                if (file.isFolder()) {
                                    fragment.selectedFolderCount++;
                                }
                            } else {
                                SystemUtils.showToastRes(this.fragment.activity, R.string.select_max_num);
                                return;
                            }
                        }
                        this.fragment.updateSelectionBar();
                    }
                }
            }
        }
    }
}
