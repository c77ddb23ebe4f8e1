/*
 * Sorts files newest first by last-modified time: for lhs time 5 and rhs time 9, compare returns
 * 1, so the rhs file comes first.
 */
package com.qihoo.yunpan.safebox.webimpl;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator<File>
{
    @Override
    public int compare(File lhs, File rhs)
    {
        long lhsTime = lhs.lastModified();
        long rhsTime = rhs.lastModified();
        return rhsTime > lhsTime ? 1 : (rhsTime < lhsTime ? -1 : 0);
    }
}
