package com.dalbemex.nio.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class NioUtil
{
    /**
     * acceptor close ok flag, indicates acceptor successfully closed
     */
    public static final int ACCEPTOR_CHANNEL_CLOSE_OK = 16;
    
    /**
     * message channel close ok flag, indicates message channel successfully closed
     */
    public static final int MESSAGE_CHANNEL_CLOSE_OK = 17;
    
    /**
     * file channel close ok flag, indicates file channel successfully closed
     */
    public static final int FILE_CHANNEL_CLOSE_OK = 19;
    
    public static final int SOCKET_SEND_BUFFER_SIZE = 65536;
    
    public static final int SOCKET_RECEIVE_BUFFER_SIZE = 65536;
    
    public static final int FILE_SEND_BUFFER_SIZE = 65536;
    
    public static final int FILE_RECEIVE_BUFFER_SIZE = 65536;
    
    public static final int MESSAGE_SEND_BUFFER_SIZE = 2097152;
    
    public static final int MESSAGE_RECEIVE_BUFFER_SIZE = 2097152;
    
    /**
     * heart beat time out, 5 minutes
     */
    public static final int HEART_BEAT_TIME_OUT = 300000;
    
    /**
     * interval to check whether channel is idle
     */
    public static final int HEART_BEAT_CHECK_TIME_SPAN = 9000;
    
    public static final int SOCKET_TIME_OUT = 60000;
    
    public static final int ACCEPT_MESSAGE_SEND_BUFFER_SIZE = 16384;
    
    public static final int ACCEPT_MESSAGE_RECEIVE_BUFFER_SIZE = 16384;
    
    public static final int COMPUTE_FILE_TRANSFER_SPEED_TIME_SPAN = 1000;
    
    public static final int MAX_FILE_MAP_BUFFER_SIZE = 1024 * 1024;
    
    public static final int FILE_SEND_RETRY_TIMES = 3;
    
    public static final int CHANNEL_SELECT_TIME_OUT = 10000;
    
    public static final int FILE_IDLE_TIME = 15000;
    
    public static final int IDLE_TIME = 15000;
    
    public static final int CHANNEL_QUIT_NO = 0;
    
    public static final int CHANNEL_QUIT_NOTIFY_REMOTE = 1;
    
    public static final int CHANNEL_QUIT_WAIT_REMOTE_ACK = 2;
    
    public static final int CHANNEL_QUIT_START = 3;
    
    public static final int CHANNEL_QUIT_TIME_OUT = 10000;
    
    public static final int MESSAGE_SEND_RETRY_TIME_SPAN = 50;
    
    public static final int MESSAGE_SEND_RETRY_TIMES = 10000;
    
    public static final String nearfieldDir = Environment.getExternalStorageDirectory().getPath() + "/nearfield/";
    
    public static final String nearfieldTmpDir = Environment.getExternalStorageDirectory().getPath() + "/nearfield/tmp/";
    
    public static String escapeUnicode(String s) {

        char[] chars = s.toCharArray();
        StringBuffer sb = new StringBuffer();
        for(int i = 0;i < s.length();i++)
        {
            if (chars[i] < 10)
            {
                sb.append("\\u000" + (int)chars[i]);
            }
            else
            {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(chars[i]);
                if (block == Character.UnicodeBlock.BASIC_LATIN)
                {
                    if (chars[i] == '\\')
                    {
                        sb.append("\\\\");
                    }
                    else
                    {
                        sb.append(chars[i]);
                    }
                }
                else if (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
                {
                    sb.append((char)(chars[i] - 65248));
                }
                else
                {
                    sb.append(("\\u" + Integer.toHexString(0x10000 | chars[i]).substring(1)).toLowerCase());
                }
            }
        }

        return sb.toString();
    }
      
    public static String unescapeUnicode(String s) {

        int len = s.length();
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len;) {
           char c1 = s.charAt(i++);
           if (c1 == '\\') {
              c1 = s.charAt(i++);
              if (c1 == 'u') {
                  int value = 0;
                  for (int index = 0;index < 4;index++)
                  {
                      char c = s.charAt(i++);
                      switch (c) {
                       case '0': case '1': case '2': case '3': case '4':
                       case '5': case '6': case '7': case '8': case '9':
                          value = (value << 4) + c - '0';
                          break;
                       case 'a': case 'b': case 'c':
                       case 'd': case 'e': case 'f':
                          value = (value << 4) + 10 + c - 'a';
                          break;
                       case 'A': case 'B': case 'C':
                       case 'D': case 'E': case 'F':
                          value = (value << 4) + 10 + c - 'A';
                          break;
                       default:
                          throw new IllegalArgumentException(
                          "Malformed \\uxxxx encoding.");
                      }
                  }
                  sb.append((char)value);
              } else {
                 if (c1 == 't')
                    c1 = '\t';
                 else if (c1 == 'r')
                    c1 = '\r';
                 else if (c1 == 'n')
                    c1 = '\n';
                 else if (c1 == 'f')
                    c1 = '\f';
                 sb.append(c1);
              }
           } else{
              sb.append(c1);
           }
        }
        return sb.toString();
    }
    
    /**
     * create random access file, if exception will let caller handle
     */
    public static RandomAccessFile createRandomAccessFile(String dir, String filename, String mode) throws IOException
    {
        File destDir = new File(dir);
        if (!destDir.exists())
        {
            destDir.mkdirs();
        }
        
        File receiveFile = new File(dir, filename);
        if (!isInsideDir(new File(dir, "."), receiveFile))
        {
            throw new IOException("File name resolves outside of directory: " + filename);
        }
        if (!receiveFile.exists())
        {
            receiveFile.createNewFile();
        }
        
        RandomAccessFile randomFile = new RandomAccessFile(receiveFile, mode);
        return randomFile;
    }
    
    private static boolean isInsideDir(File baseDir, File file) throws IOException
    {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
    
    /**
     * get unique file name in the directory
     * @return   the file name itself if no file of that title and extension exists,
     *        otherwise a numbered name, e.g. if fff.txt and fff(1).txt exist, fff(2).txt
     */
    public static String getUniqueFileName(String dirPath, String fileName)
    {
        String fileTitle = fileName;
        String fileExt = "";
        File fileDir = new File(dirPath);
        if (!TextUtils.isEmpty(fileName) && (fileDir != null) && fileDir.exists() && fileDir.isDirectory())
        {
            int lastDotIndex = fileName.lastIndexOf(".");
            if (lastDotIndex > 0)
            {
                fileTitle = fileName.substring(0, lastDotIndex);
                fileExt = fileName.substring(lastDotIndex + 1);
            }
            
            String tmpExt = "";
            String[] fileList = fileDir.list();
            List<String> fileTitleList = new ArrayList<String>();
            for (String tmpFileName : fileList)
            {
                String tmpTitle;
                int tmpDotIndex = tmpFileName.lastIndexOf(".");
                if (tmpDotIndex > 0)
                {
                    tmpTitle = tmpFileName.substring(0, tmpDotIndex);
                    tmpExt = tmpFileName.substring(tmpDotIndex + 1);
                }
                else
                {
                    tmpTitle = tmpFileName;
                    tmpExt = "";
                }
                
                // only take same extension file
                if (fileExt.equals(tmpExt))
                {
                    fileTitleList.add(tmpTitle);
                }
            }
            
            Collections.sort(fileTitleList, new Comparator<String>()
            {
                @Override
                public int compare(String a, String b)
                {
                    if (a.length() != b.length())
                    {
                        return a.length() - b.length();
                    }
                    return a.compareTo(b);
                }
            });
            String tmpfileTitle = fileTitle;
            String uniqueTitle = null;
            int number = 0;
            boolean hasTitleFile = false;
            boolean hasNumberFile = false;
            String indexString = null;
            int startIndex = 0;
            int endIndex = 0;
            int tmpFileNumber = 0;
            for (String tmpTitle : fileTitleList)
            {
                if (fileTitle.equals(tmpTitle))
                {
                    hasTitleFile = true;
                    tmpfileTitle = tmpTitle;
                    startIndex = tmpTitle.lastIndexOf("(");
                    endIndex = tmpTitle.lastIndexOf(")");
                    if ((endIndex > startIndex) && (endIndex == lastDotIndex - 1))
                    {
                        indexString = tmpTitle.substring(startIndex + 1, endIndex);
                        try 
                        {
                            number = Integer.parseInt(indexString);
                            hasNumberFile = true;
                            fileTitle = tmpTitle.substring(0, startIndex);
                        } 
                        catch (NumberFormatException e) 
                        {
                        }
                    }
                }
                else if (hasTitleFile && tmpTitle.startsWith(fileTitle + "(") && tmpTitle.endsWith(")"))
                {
                    startIndex = tmpTitle.lastIndexOf("(");
                    endIndex = tmpTitle.lastIndexOf(")");
                    if ((startIndex > 0) && (endIndex > startIndex + 1))
                    {
                        indexString = tmpTitle.substring(startIndex + 1, endIndex);
                        try 
                        {
                            tmpFileNumber = Integer.parseInt(indexString);
                            if (tmpFileNumber <= (number + 1))
                            {
                                number = tmpFileNumber;
                                hasNumberFile = true;
                                tmpfileTitle = tmpTitle;
                            }
                            else
                            {
                                // gap in the numbering found
                                uniqueTitle = fileTitle + "(" + number + ")";
                                break;
                            }
                        } 
                        catch (NumberFormatException e) 
                        {
                            // do nothing
                        }
                    }
                }
            }
            
            if (uniqueTitle == null)
            {
                uniqueTitle = tmpfileTitle;
            }
            
            if (hasTitleFile)
            {
                if (hasNumberFile)
                {
                    startIndex = uniqueTitle.lastIndexOf("(");
                    endIndex = uniqueTitle.lastIndexOf(")");
                    if ((startIndex > 0) && (endIndex > startIndex + 1))
                    {
                        indexString = uniqueTitle.substring(startIndex + 1, endIndex);
                        try 
                        {
                            number = Integer.parseInt(indexString);
                            uniqueTitle = uniqueTitle.substring(0, startIndex + 1) + (number + 1) + ")";
                        } 
                        catch (NumberFormatException e) 
                        {
                            uniqueTitle = fileTitle + "(1)";
                        }
                    }
                    else
                    {
                        uniqueTitle = fileTitle + "(1)";
                    }
                }
                else
                {
                    uniqueTitle = fileTitle + "(1)";
                }
            }
            
            if (!"".equals(fileExt))
            {
                uniqueTitle = uniqueTitle + "." + fileExt;
            }
            return uniqueTitle;
        }
            
        return fileTitle;
    }
    
    public static String getExternalStorageRoot()
    {
        String externalStorageState = Environment.getExternalStorageState(); 
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED))
        {
            return Environment.getExternalStorageDirectory().getPath() + "/";
        }
        else
        {
            return null;
        }
    }
}
