package com.qihoo.yunpan.safebox.core;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * A file kept in the safe box rather than in the drive. The gallery downloads and deletes such
 * files through the safe box's own operations.
 */
public class SafeboxNode extends FileNode {
}
