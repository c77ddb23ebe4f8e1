/*
 * Compresses one existing file into a new zip archive holding a single entry and reports success
 * as a boolean. It replaces any existing target or creates missing parent folders, then streams
 * the source into the entry through 1024-byte buffers. Any exception, including one raised while
 * closing, is printed and gives false.
 */
package com.qihoo.yunpan.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils
{
  private static final int BUFFER_SIZE = 1024;

  // Writes paramFile1 as the single entry of the zip archive paramFile2.
  public static boolean zipFile(File paramFile1, File paramFile2)
  {
    boolean bool = false;
    // A null argument or a missing source returns false without touching the disk.
    if ((paramFile1 != null) && (paramFile1.exists()) && (paramFile2 != null))
    {
      BufferedInputStream localBufferedInputStream = null;
      ZipOutputStream localZipOutputStream = null;
      try
      {
        // An existing target is deleted and then recreated; parent folders are created only when
        // the target did not already exist.
        if (paramFile2.exists())
          paramFile2.delete();
        else if (!paramFile2.getParentFile().exists())
          paramFile2.getParentFile().mkdirs();
        paramFile2.createNewFile();
        localZipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(paramFile2), 1024));
        byte[] arrayOfByte = new byte[1024];
        localBufferedInputStream = new BufferedInputStream(new FileInputStream(paramFile1), 1024);
        // The entry takes only the source's file name, so the archive keeps no folder path.
        ZipEntry localZipEntry = new ZipEntry(paramFile1.getName());
        localZipOutputStream.putNextEntry(localZipEntry);
        while (true)
        {
          // read returns the count of bytes it filled, so only that many are written; -1 ends the
          // loop at end of input.
          int i = localBufferedInputStream.read(arrayOfByte);
          if (i == -1)
            break;
          localZipOutputStream.write(arrayOfByte, 0, i);
        }
        localZipOutputStream.flush();
        // The result is already true at this point. An exception while closing is logged and turns
        // it back to false.
        bool = true;
      }
      catch (Exception localException)
      {
        // Failure to open, read or write leaves the result false; a source that is a directory
        // fails here when FileInputStream is opened.
        localException.printStackTrace();
      }
      finally
      {
        try
        {
          if (localBufferedInputStream != null)
            localBufferedInputStream.close();
          if (localZipOutputStream != null)
          {
            // The entry is closed before the stream so the zip's entry data and central directory
            // are written out by close.
            localZipOutputStream.closeEntry();
            localZipOutputStream.close();
          }
        }
        catch (Exception localCloseException)
        {
          localCloseException.printStackTrace();
          bool = false;
        }
      }
    }
    return bool;
  }
}
