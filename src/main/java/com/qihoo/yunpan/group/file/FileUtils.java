/*
 * Static helpers for the group-file area: naming, sizing, copying and deleting local files, and
 * mapping extensions to icons and MIME types. They also decide how a tapped GroupFile is opened.
 * Images go to an image browser, videos to a player or a download-URL request, and everything else
 * to an external viewer, a download screen, or a fallback screen. Local paths come from the
 * GroupFile database record looked up by nid, so most open paths call getLocalPath first.
 * Extension checks all go through matchesExtension against the pipe-separated lists below, and
 * getMimeType feeds the intent type used when launching viewers.
 */
package com.qihoo.yunpan.group.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.qihoo.yunpan.BrowseGroupImageActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.RecommendOpenWay;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.image.ImageDiskCache;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.CloudGFileDownloadActivity;
import com.qihoo.yunpan.group.GFailedOpenFile;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.trans.GroupDownloadTask;
import com.qihoo.yunpan.qvod.QvodPlayerHelper;
import com.qihoo.yunpan.receiver.GroupFileObserver;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.FileTypeMap;
import com.qihoo.yunpan.util.ImageUtil;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class FileUtils
{
  /**
   * Parallel to FILE_EXTENSIONS: the icon at index i belongs to the extension at index i, so both
   * arrays must be edited together and kept the same order and length.
   */
  private static int[] FILE_ICON_RES = { R.drawable.ac3, R.drawable.ai, R.drawable.aiff, R.drawable.ani, R.drawable.asf, R.drawable.au, R.drawable.avi, R.drawable.bat, R.drawable.bin, R.drawable.bmp, R.drawable.bup, R.drawable.cab, R.drawable.cal, R.drawable.cat, R.drawable.cur, R.drawable.dat, R.drawable.dcr, R.drawable.der, R.drawable.dic, R.drawable.dll, R.drawable.doc, R.drawable.docx, R.drawable.dvd, R.drawable.dwg, R.drawable.dwt, R.drawable.fon, R.drawable.gif, R.drawable.hlp, R.drawable.hst, R.drawable.html, R.drawable.ico, R.drawable.ifo, R.drawable.inf, R.drawable.ini, R.drawable.java, R.drawable.jif, R.drawable.jpg, R.drawable.log, R.drawable.m4a, R.drawable.mmf, R.drawable.mmm, R.drawable.mov, R.drawable.mp2, R.drawable.mp2v, R.drawable.mp3, R.drawable.mp4, R.drawable.mpeg, R.drawable.msp, R.drawable.pdf, R.drawable.png, R.drawable.ppt, R.drawable.pptx, R.drawable.psd, R.drawable.ra, R.drawable.rar, R.drawable.reg_file_type, R.drawable.rtf, R.drawable.theme, R.drawable.tiff, R.drawable.tlb, R.drawable.ttf, R.drawable.txt, R.drawable.vob, R.drawable.wav, R.drawable.wma, R.drawable.wmv, R.drawable.wpl, R.drawable.wri, R.drawable.xls, R.drawable.xlsx, R.drawable.xml, R.drawable.xsl, R.drawable.zip, R.drawable.apk, R.drawable.rmvb, R.drawable.mkv, R.drawable.epub, R.drawable.flv, R.drawable.gp, R.drawable.mpg, R.drawable.rm };
  /**
   * Lower-case extensions that getFileIconRes compares case-insensitively; an index found here
   * selects the icon at the same index of FILE_ICON_RES.
   */
  private static String[] FILE_EXTENSIONS = { "ac3", "ai", "aiff", "ani", "asf", "au", "avi", "bat", "bin", "bmp", "bup", "cab", "cal", "cat", "cur", "dat", "dcr", "der", "dic", "dll", "doc", "docx", "dvd", "dwg", "dwt", "fon", "gif", "hlp", "hst", "html", "ico", "ifo", "inf", "ini", "java", "jif", "jpg", "log", "m4a", "mmf", "mmm", "mov", "mp2", "mp2v", "mp3", "mp4", "mpeg", "msp", "pdf", "png", "ppt", "pptx", "psd", "ra", "rar", "reg", "rtf", "theme", "tiff", "tlb", "ttf", "txt", "vob", "wav", "wma", "wmv", "wpl", "wri", "xls", "xlsx", "xml", "xsl", "zip", "apk", "rmvb", "mkv", "epub", "flv", "3gp", "mpg", "rm" };
  /**
   * Each list below is "lower_UPPER" pairs joined by "|"; matchesExtension compares only the part
   * before "_" against the lower-cased input.
   */
  public static final String URL_EXTENSIONS = "url_URL";
  public static final String PDF_EXTENSIONS = "pdf_PDF";
  public static final String DOC_EXTENSIONS = "doc_DOC|dot_DOT|docx_DOCX|docm_DOCM|dotx_DOTX|dotm_DOTM|wps_WPS";
  public static final String XLS_EXTENSIONS = "xls_XLS|xlsx_XLSX|xlsm_XLSM|xltx_XLTX|xltm_XLTM|xlsb_XLSB|xlam_XLAM";
  public static final String PPT_EXTENSIONS = "ppt_PPT|pptx_PPTX|pptm_PPTM|ppsx_PPSX|ppsm_PPSM|potx_POTX|potm_POTM|ppam_PPAM";
  public static final String TEXT_EXTENSIONS = "txt_TXT|bat_BAT|bas_BAS|prg_PRG|cmd_CMD|rtf_RTF|ini_INI|log_LOG|dat_DAT|bin_BIN|hex_HEX|lrcx_LRCX|epub_EPUB|umd_UMD";
  public static final String WEB_EXTENSIONS = "xhtml_XHTML|asp_ASP|xml_XML|css_CSS|jsp_JSP|dtd_DTD|xsl_XSL|php_PHP|rb_RB|java_JAVA|cpp_CPP|hpp_HPP|mak_MAK|prj_PRJ|chm_CHM";
  public static final String IMAGE_EXTENSIONS = "bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO";
  public static final String AUDIO_EXTENSIONS = "mp3_MP3|adts_ADTS|ac3_AC3|aiff_AIFF|aifc_AIFC|caf_CAF|m4a_M4A|snd_SND|au_AU|sd2_SD2|wav_WAV|wma_WMA|flac_FLAC|ape_APE|aac_AAC|midi_MIDI|ogg_OGG|amr_AMR|dac_DAC|cda_CDA|sam_SAM|svx_SVX|vox_VOX|dwd_DWD|vce_VCE|smp_SMP|voc_VOC";
  public static final String VIDEO_EXTENSIONS = "3gp_3GP|3gpp2_3GPP2|mp4_MP4|wmv_WMV|asf_ASF|avi_AVI|mov_MOV|rmvb_RMVB|swf_SWF|flv_FLV|mkv_MKV|m4v_M4V|mpv_MPV|webm_WEBM|mpg_MPG|f4v_F4V|qt_QT|mpeg4_MPEG4|3g2_3G2|tp_TP|vob_VOB|svcd_SVCD|dvd_DVD";
  public static final String ARCHIVE_EXTENSIONS = "apk_APK|iso_ISO|exe_EXE|img_IMG|000_000|001_001|7z_7Z|ace_ACE|ain_AIN|alz_ALZ|apz_APZ|arc_ARC|ari_ARI|arj_ARJ|axx_AXX|bhx_BHX|boo_BOO|bza_BZA|bz2_BZ2|bzip2_BZIP2|c00_C00|c01_C01|c02_C02|cab_CAB|car_CAR|cbr_CBR|cbz_CBZ|cp9_CP9|cpgz_CPGZ|cpt_CPT|dar_DAR|dd_DD|deb_DEB|dgc_DGC|dist_DIST|ecs_ECS|efw_EFW|fdp_FDP|gca_GCA|gzip_GZIP|ha_HA|hbc2_HBC2|hbe_HBE|hki1_HKI1|hki2_HKI2|hki3_HKI3|hpk_HPK|hyp_HYP|ice_ICE|imp_IMP|ipg_IPG|ipk_IPK|ish_ISH|jar_JAR|jgz_JGZ|jic_JIC|kgb_KGB|lbr_LBR|lha_LHA|lnx_LNX|lqr_LQR|lzh_LZH|lzma_LZMA|lzo_LZO|lzx_LZX|md_MD|mint_MINT|mou_MOU|mpkg_MPKG|mzp_MZP|nz_NZ|p7m_P7M|package_PACKAGE|pae_PAE|pak_PAK|paq6_PAQ6|paq7_PAQ7|paq8_PAQ8|par2_PAR2|pbi_PBI|pcv_PCV|pea_PEA|pf_PF|pim_PIM|pit_PIT|piz_PIZ|pkg_PKG|pup_PUP|puz_PUZ|pwa_PWA|qda_QDA|r00_R00|r01_R01|r02_R02|r03_R03|rar_RAR|rk_RK|rnc_RNC|rpm_RPM|rte_RTE|rz_RZ|rzs_RZS|s00_S00|s01_S01|s02_S02|s7z_S7Z|sar_SAR|sdn_SDN|sea_SEA|sfs_SFS|sfx_SFX|shar_SHAR|shk_SHK|shr_SHR|sit_SIT|sitx_SITX|spt_SPT|sqx_SQX|sqz_SQZ|tar_TAR|tbz2_TBZ2|tgz_TGZ|tlz_TLZ|uc2_UC2|uha_UHA|uue_UUE|vsi_VSI|wad_WAD|war_WAR|wot_WOT|xef_XEF|xez_XEZ|xpi_XPI|xxe_XXE|yz_YZ|zap_ZAP|zfsendtotarget_ZFSENDTOTARGET|zipx_ZIPX|zix_ZIX|zoo_ZOO|zz_ZZ";

  /**
   * Copies src to des and returns the file actually written, or null when the two canonical paths
   * are equal, when both exist with equal length and modification time, when src is missing, or on
   * any exception. An existing destination is never overwritten; a numbered name is chosen
   * instead. Progress is reported per chunk to the optional task.
   */
  public static File copyFile(String srcFileName, String desFileName, GroupDownloadTask paramTransTask) {
    File srcFile = new File(srcFileName);
    File desFile = new File(desFileName);

    String suffix = "";
    String prefix = "";
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    int i = 0;
    try {
      String srcCanonicalPath = srcFile.getCanonicalPath();
      String desCanonicalPath = desFile.getCanonicalPath();
      if (srcCanonicalPath.equals(desCanonicalPath)) {
        return null;
      }

      // Equal length plus equal lastModified is treated as "already copied"; copies made here get
      // the source time set at the end, so a repeat copy of an unchanged file stops here.
      boolean isSameFile = srcFile.exists() && desFile.exists() && (srcFile.length() == desFile.length()) && (srcFile.lastModified() == desFile.lastModified());
      if (isSameFile) {
        return null;
      }

      if (desFile.exists()) {
        if (desFileName != null) {
          prefix = desFileName;
          // Splits off the extension only when the last dot lies after the last separator:
          // "/sd/a/b.txt" gives prefix "/sd/a/b" and suffix ".txt", so the first free name is
          // "/sd/a/b (1).txt". For "/sd/x.d/file" the whole path is the prefix and the result is
          // "/sd/x.d/file (1)".
          int pos = desFileName.lastIndexOf(".");
          if (pos > desFileName.lastIndexOf(File.separator)) {
            prefix = desFileName.substring(0, pos);
            suffix = desFileName.substring(pos, desFileName.length());
          }
        }
        // insert " (n)" before the extension until the name is free
        for (i = 1; ; i++) {
          desFile = new File(prefix + " (" + i + ")" + suffix);
          if (!desFile.exists())
            break;
        }
        if (!desFile.getParentFile().exists()) {
          desFile.getParentFile().mkdirs();
        }
      }

      synchronized (desFile) {
        if (!desFile.getParentFile().exists()) {
          desFile.getParentFile().mkdirs();
        }
      }

      if (!srcFile.exists()) {
        return null;
      }

      // The source is reopened by its original name rather than the canonical path; the
      // destination may be the renamed file chosen above.
      inputStream = new FileInputStream(srcFileName);
      outputStream = new FileOutputStream(desFile);

      int byteCount = 0;
      byte[] bytes = new byte[1024];
      // Copies in 1 KB chunks; onProgress receives the byte count of each chunk, not a running
      // total.
      while ((byteCount = inputStream.read(bytes)) != -1) {
        outputStream.write(bytes, 0, byteCount);
        if (paramTransTask != null) {
          paramTransTask.onProgress(byteCount);
        }
      }
      inputStream.close();
      // Copying the source timestamp is what lets a later call detect the same file through the
      // length-and-time check above.
      desFile.setLastModified(srcFile.lastModified());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally {
      // Closing both streams again here covers the exception path; a second close of the input
      // stream is harmless and close errors are ignored.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      }
      catch (Exception e)
      {
      }
    }
    return desFile;
  }

  /**
   * Sums the image disk cache directory recursively and formats it with formatFileSize, returning
   * a fixed placeholder string when the directory is absent.
   */
  private static String getLocalDirSizeText()
  {
    File file = new File(ImageDiskCache.CACHE_DIR);
    return file.exists() && file.isDirectory() ? formatFileSize(getFileSize(file.getAbsolutePath())) : "空";
  }

  /**
   * Rounds half-up to one decimal place through BigDecimal, then returns it via float; for example
   * 1.45 becomes 1.5 before formatFileSize applies its pattern.
   */
  private static double roundToOneDecimal(double paramDouble) {
    BigDecimal localBigDecimal = new BigDecimal(paramDouble);
    localBigDecimal = localBigDecimal.setScale(1, RoundingMode.HALF_UP);
    return localBigDecimal.floatValue();
  }

  /**
   * Returns at least three upper-case hex digits, padded with zeros: 255 gives "ff", then "0ff",
   * then "0FF". Negative input yields "000". Callers pass a length modulo 4096, which keeps the
   * result at exactly three digits.
   */
  private static String toHex3(long paramLong) {
    String str = "000";
    if (paramLong >= 0L) {
      str = Long.toHexString(paramLong);
      if (str.length() <= 0)
        str = "000";
      else if (str.length() == 1)
        str = "00" + str;
      else if (str.length() == 2)
        str = "0" + str;
      str = str.toUpperCase();
    }
    return str;
  }

  /**
   * Deletes depth-first so each directory is empty before its own delete. The first child that
   * fails stops the walk and returns false, leaving the remaining entries in place.
   */
  public static boolean deleteFileTree(File localFile) {
    boolean bool = false;
    if (localFile.isDirectory()) {
      String[] arrayOfString = localFile.list();
      for (int i = 0; i < arrayOfString.length; ++i) {
        if (!deleteFileTree(new File(localFile, arrayOfString[i])))
          return bool;
      }
    }
    bool = localFile.delete();
    return bool;
  }

  /**
   * Splits the list on "|" and each entry on "_", then compares the lower-cased extension with the
   * first part only. For example, "DOC" against "doc_DOC|dot_DOT" becomes "doc" and matches.
   * Returns false for null or empty extensions.
   */
  public static boolean matchesExtension(String paramString1, String paramString2)
  {
    String[] arrayOfString1 = paramString1.split("\\|");
    if ((paramString2 == null) || (paramString2.equals("")))
      return false;
    for (int i = 0; i < arrayOfString1.length; ++i) {
      String[] arrayOfString2 = arrayOfString1[i].split("_");
      if ((arrayOfString2 != null) && (arrayOfString2.length > 0) && (paramString2.toLowerCase().equals(arrayOfString2[0])))
        return true;
    }
    return false;
  }

  /**
   * Validates a new file name, showing a toast for the first problem found: empty name, folder
   * plus name longer than 225 characters, or any of the characters | / \ * < > ? " :. Returns true
   * only when all checks pass; a null argument returns false with no toast.
   */
  private static boolean checkFileName(String fileName, String folderName, Context context) {
    boolean ret = false;
    if ((fileName != null) && (folderName != null)) {
      if (fileName.equals(""))
        SystemUtils.showToastRes(context, R.string.p4_input_file_name);
      else if ((new StringBuilder(String.valueOf(folderName)).append(fileName).toString().length() > 225))
        SystemUtils.showToastText(context, context.getString(R.string.p4_file_name_too_long));
      else if ((fileName.contains("|")) || (fileName.contains("/")) || (fileName.contains("\\")) || (fileName.contains("*"))
        || (fileName.contains("<")) || (fileName.contains(">")) || (fileName.contains("?")) || (fileName.contains("\""))
        || (fileName.contains(":"))) {
        SystemUtils.showToastText(context, context.getString(R.string.p4_file_name_error));
      } else {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Builds one ContentValues per GroupFile through the static GroupFileDao.toContentValues; the
   * array keeps the list order and size.
   */
  private static ContentValues[] toContentValues(List<GroupFile> paramList) {
    ContentValues[] arrayOfContentValues = new ContentValues[paramList.size()];
    GroupFileDao localPersonalFileDao = new GroupFileDao(YunpanApp.getApp());
    int i = 0;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      GroupFile localPersonalFile = (GroupFile)localIterator.next();
      arrayOfContentValues[(i++)] = GroupFileDao.toContentValues(localPersonalFile);
    }
    return arrayOfContentValues;
  }

  /**
   * The block count is cast to long before multiplying so large volumes do not overflow int
   * arithmetic; a null file gives 0.
   */
  private static long getAvailableSpace(File paramFile) {
    long l = 0L;
    if (paramFile != null) {
      StatFs localStatFs = new StatFs(paramFile.getPath());

      l = (long) localStatFs.getAvailableBlocks() * localStatFs.getBlockSize();
    }
    return l;
  }

  /**
   * When the downloaded copy exists and BitmapLoader.load returns non-null for it, empty preview
   * and thumb fields are filled with "0_" plus the local path. Fields that already have values are
   * left alone.
   */
  public static GroupFile fillPreviewAndThumb(GroupFile groupFile)
  {
    String str = getLocalPath(groupFile);
    if (new File(str).exists() && BitmapLoader.load(str, 0) != null) {
      if ((groupFile.preview == null) || (groupFile.preview.equals("")))
        groupFile.preview = ("0_" + str);
      if ((groupFile.thumb == null) || (groupFile.thumb.equals("")))
        groupFile.thumb = ("0_" + str);
    }
    return groupFile;
  }

  /**
   * Formats the current time as a yyyy-MM-dd string in the default time zone.
   */
  private static String getTodayDate()
  {
    long l = System.currentTimeMillis();
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    return localSimpleDateFormat.format(Long.valueOf(l));
  }

  /**
   * Case-insensitive linear search over FILE_EXTENSIONS; null, empty, or unknown extensions fall
   * back to the default file icon.
   */
  public static int getFileIconRes(String extName)
  {
    int length = FILE_EXTENSIONS.length;
    if ((extName != null) && (!"".equals(extName))) {
      for (int i = 0; i < length; ++i) {
        if (FILE_EXTENSIONS[i].equalsIgnoreCase(extName)) {
          return FILE_ICON_RES[i];
        }
      }
    }
    return R.drawable.default_fileicon;
  }

  /**
   * Returns the text after the last dot, so "a.tar.gz" gives "gz"; a name with no dot gives "".
   */
  public static String getFileExtension(String paramString)
  {
    int pos = paramString.lastIndexOf(".");
    String sign = "";
    if (pos != -1) {
      ++pos;
      sign = paramString.substring(pos);
    }
    return sign;
  }

  // shortens text longer than maxLength by replacing its middle with "..."
  private static String ellipsizeMiddle(String text, int maxLength) {
    // A null text becomes "" rather than null.
    if (text == null) {
      text = "";
    } else {
      int length = text.length();
      // Strings of exactly maxLength are shortened too. For length 20 and maxLength 10, keepLength
      // is 7, tail is 3 and head is 4, giving the first 4 chars, "...", and the last 3, which is
      // 10 characters in total. An odd keepLength gives the extra character to the head.
      if (length >= maxLength) {
        int keepLength = maxLength - "...".length();
        int tailLength = keepLength / 2;
        int headLength = tailLength * 2 != keepLength ? tailLength + 1 : tailLength;
        text = text.substring(0, headLength) + "..." + text.substring(length - tailLength);
      }
    }
    return text;
  }

  /**
   * Builds "PIC_" plus the file's modification time, "_", three hex digits from length mod 4096,
   * the optional group, and the lower-cased extension. A missing or empty path is returned
   * unchanged. Two files change name only if one of these parts differs.
   */
  private static String generatePhotoName(String path, String group) {
    if (!TextUtils.isEmpty(path)) {
      File localFile = new File(path);
      if (localFile.exists()) {
        StringBuilder localStringBuilder = new StringBuilder("PIC_").append(TimeUtils.format(localFile.lastModified(), "yyyyMMdd_HHmmss")).append("_");
        localStringBuilder.append(toHex3(localFile.length() % 4096L));
        if (!TextUtils.isEmpty(group)) {
          localStringBuilder.append(group);
        }
        String extName = getFileExtension(path);
        String filename = localStringBuilder.toString();

        if (!TextUtils.isEmpty(extName))
          path = filename + "." + extName.toLowerCase();
        else
          path = filename;
      }
    }
    return path;
  }

  public static String getFileNameFromPath(String paramString)
  {
    try
    {
      // One trailing slash is dropped first, so "/a/b/" yields "b" and a name without "/" is
      // returned whole. Only Resources.NotFoundException is caught here; other exceptions
      // propagate.
      if (paramString.endsWith("/"))
        paramString = paramString.substring(0, paramString.length() - 1);
      return paramString.substring(paramString.lastIndexOf("/") + 1, paramString.length());
    } catch (Resources.NotFoundException localNotFoundException) {
      localNotFoundException.printStackTrace();
      return "";
    }
  }

  /**
   * Lists a folder with directories first and then files, each group sorted by its own comparator.
   * Names starting with "." are always skipped, and a fixed app folder name is skipped unless
   * paramBoolean is true. With paramBoolean true only directories are returned. The result is an
   * empty list when no SD card is mounted or the path is not a directory, and null when listFiles
   * fails.
   */
  public static ArrayList<File> listSortedFilesWithDirs(String paramString, boolean paramBoolean) {
    ArrayList localArrayList1 = new ArrayList();
    if (SystemUtils.isSdCardMounted()) {
      File localFile = new File(paramString);
      if (localFile.isDirectory()) {
        File[] files = localFile.listFiles();
        if (files != null) {
          ArrayList<File> localArrayList2 = new ArrayList<File>();
          ArrayList<File> localArrayList3 = new ArrayList<File>();
          for (File file : files) {
            String str = file.getName().toLowerCase();
            if ((!str.startsWith(".")) && ((paramBoolean) || (!"360yunpan".equals(str)))) {
              if (file.isDirectory())
                localArrayList2.add(file);
              else if (!paramBoolean)
                localArrayList3.add(file);
            }
          }
          Collections.sort(localArrayList2, new FileNameSortComparator());
          localArrayList1.addAll(localArrayList2);

          Collections.sort(localArrayList3, new FileModifiedComparator());
          localArrayList1.addAll(localArrayList3); } else {
          localArrayList1 = null;
        }
      }
    }
    return localArrayList1;
  }

  /**
   * Same filtering as listSortedFilesWithDirs, but it uses FileNameComparator for directories and
   * FileNameOrderComparator for files.
   */
  public static ArrayList<File> listSortedFiles(String paramString, boolean paramBoolean) {
    ArrayList localArrayList1 = new ArrayList();
    if (SystemUtils.isSdCardMounted()) {
      File localFile = new File(paramString);
      if (localFile.isDirectory()) {
        File[] files = localFile.listFiles();
        if (files != null) {
          ArrayList<File> localArrayList2 = new ArrayList<File>();
          ArrayList<File> localArrayList3 = new ArrayList<File>();
          for (File file : files) {
            String str = file.getName().toLowerCase();
            if ((!str.startsWith(".")) && ((paramBoolean) || (!"360yunpan".equals(str)))) {
              if (file.isDirectory())
                localArrayList2.add(file);
              else if (!paramBoolean)
                localArrayList3.add(file);
            }
          }
          Collections.sort(localArrayList2, new FileNameComparator());
          localArrayList1.addAll(localArrayList2);
          Collections.sort(localArrayList3, new FileNameOrderComparator());
          localArrayList1.addAll(localArrayList3); } else {
          localArrayList1 = null;
        }
      }
    }
    return localArrayList1;
  }

  /**
   * Two-decimal size with no space before the unit. For example, 1536 gives "1.50KB" and 500 gives
   * "500.00B"; zero or negative gives "0B".
   */
  public static String formatSize(long paramLong) {
    DecimalFormat localDecimalFormat = new DecimalFormat("#.00");
    String str = "0B";
    if (paramLong > 0L) {
      if (paramLong < 1024L)
        str = new StringBuilder(String.valueOf(localDecimalFormat.format((double) paramLong))).append("B").toString();
      else if (paramLong < 1048576L)
        str = new StringBuilder(String.valueOf(localDecimalFormat.format(paramLong / 1024.0D))).append("KB").toString();
      else if (paramLong < 1073741824L)
        str = new StringBuilder(String.valueOf(localDecimalFormat.format(paramLong / 1048576.0D))).append("MB").toString();
      else
        str = new StringBuilder(String.valueOf(localDecimalFormat.format(paramLong / 1073741824.0D))).append("GB").toString();
    }
    return str;
  }

  /**
   * Resolves the on-device path by reading the stored GroupFile record for the same nid. Returns
   * "" when the file or name is null, when nid or the current qid is empty, when no record exists,
   * or when the lookup throws, including OutOfMemoryError. Callers build a File from the result,
   * so "" simply fails the exists() check.
   */
  public static String getLocalPath(GroupFile personalFile)
  {
    String localFileId = "";
    StringBuffer localStringBuffer = new StringBuffer("");
    String qid = AppConfig.getQid();

    if ((personalFile != null) && (personalFile.getName() != null)) {
      if ((TextUtils.isEmpty(personalFile.nid)) || (TextUtils.isEmpty(qid)))
        return localFileId;

      try {
        GroupFile localPersonalFile = getGroupFileById(personalFile.nid);
        if (localPersonalFile != null) {
          localFileId = localPersonalFile.getLocalPath();
        }
      }
      catch (OutOfMemoryError e)
      {
        e.printStackTrace(); } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    return localFileId;
  }

  /**
   * type 0 treats the string as milliseconds; any other type treats it as seconds and multiplies
   * by 1000, so "86400" with type 1 becomes 86400000 ms. Non-numeric input throws
   * NumberFormatException.
   */
  private static String formatTimestamp(String timestamp, int type) {
    long l = 0L;
    if (type == 0) {
      l = Long.parseLong(timestamp);
    } else {
      l = Long.parseLong(timestamp) * 1000L;
    }
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date localDate = new Date(l);
    return localSimpleDateFormat.format(localDate);
  }

  /**
   * Parses the string as a byte count, so non-numeric input throws NumberFormatException, and then
   * formats it like formatFileSize.
   */
  private static String formatSizeString(String paramString)
  {
    long l = Long.parseLong(paramString);
    return formatFileSize(l);
  }

  /**
   * Recursive byte total: a directory sums its entries by rebuilding each child path, and a plain
   * file returns its length. Missing paths, empty paths, or unlistable directories contribute 0.
   */
  private static long getFileSize(String filePath)
  {
    long l = 0L;
    File localFile;
    if (!TextUtils.isEmpty(filePath)) {
      localFile = new File(filePath);
      if (localFile.exists())
        if (localFile.isDirectory()) {
          String[] arrayOfString = null;
          try {
            arrayOfString = localFile.list();
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (arrayOfString != null)
            for (int i = 0; i < arrayOfString.length; ++i)
              l += getFileSize(filePath + File.separator + arrayOfString[i]);
        }
        else {
          l = localFile.length();
        }
    }
    return l;
  }

  private static ContentValues[] toContentValuesList(List<GroupFile> paramList) {
    ContentValues[] arrayOfContentValues = new ContentValues[paramList.size()];
    GroupFileDao dao = new GroupFileDao(YunpanApp.getApp());
    int i = 0;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      GroupFile localPersonalFile = (GroupFile)localIterator.next();
      arrayOfContentValues[(i++)] = GroupFileDao.toContentValues(localPersonalFile);
    }
    return arrayOfContentValues;
  }

  /**
   * Queries the DAO with a one-element nid list and returns the first row, or null for an empty id
   * or no match.
   */
  public static GroupFile getGroupFileById(String paramString)
  {
    GroupFile localObject = null;
    if (!TextUtils.isEmpty(paramString)) {
      ArrayList<String> localArrayList = new ArrayList<String>();
      localArrayList.add(paramString);
      GroupFileDao localPersonalFileDao = new GroupFileDao(YunpanApp.getApp());
      List localList = localPersonalFileDao.queryFilesByNids(localArrayList);
      if ((localList != null) && (!localList.isEmpty()))
        localObject = (GroupFile)localList.get(0);
    }
    return localObject;
  }

  /**
   * Chooses the unit by size bracket and the decimal places by the whole-unit count, which gives
   * none above 100, one above 10, and two otherwise. For example, 1536 B gives 1.5 KB and is shown
   * as "1.50 KB", while 204800 B gives "200 KB". Anything from 1 to 1023 bytes shows "1 KB", and
   * zero or negative shows "0 KB". Below the TB bracket, values are first rounded to one decimal
   * by roundToOneDecimal.
   */
  public static String formatFileSize(long size)
  {
    String filesize = "";
    if (size <= 0L) {
      filesize = "0 KB";
    } else if (size < 1024L) {
      filesize = "1 KB";
    } else if (size < 1048576L) {
      long sisi = size / 1024L;
      if (sisi > 100L) {
        DecimalFormat df = new DecimalFormat("##0");
        filesize = df.format(roundToOneDecimal(size / 1024.0D)) + " KB";
      } else if (sisi > 10L) {
        DecimalFormat df = new DecimalFormat("##0.0");
        filesize = df.format(roundToOneDecimal(size / 1024.0D)) + " KB";
      } else {
        DecimalFormat df = new DecimalFormat("##0.00");
        filesize = df.format(roundToOneDecimal(size / 1024.0D)) + " KB";
      }
    }
    else if (size < 1073741824L) {
      long MBSize = size / 1048576L;
      if (MBSize > 100L) {
        DecimalFormat df = new DecimalFormat("##0");
        filesize = df.format(roundToOneDecimal(size / 1048576.0D)) + " MB";
      } else if (MBSize > 10L) {
        DecimalFormat df = new DecimalFormat("##0.0");
        filesize = df.format(roundToOneDecimal(size / 1048576.0D)) + " MB";
      } else {
        DecimalFormat df = new DecimalFormat("##0.00");
        filesize = df.format(roundToOneDecimal(size / 1048576.0D)) + " MB";
      }
    }
    else if (size < 1099511627776L) {
      long GBSize = size / 1073741824L;
      if (GBSize > 100L) {
        DecimalFormat df = new DecimalFormat("##0");
        filesize = df.format(roundToOneDecimal(size / 1073741824.0D)) + " GB";
      } else if (GBSize > 10L) {
        DecimalFormat df = new DecimalFormat("##0.0");
        filesize = df.format(roundToOneDecimal(size / 1073741824.0D)) + " GB";
      } else {
        DecimalFormat df = new DecimalFormat("##0.0");
        filesize = df.format(roundToOneDecimal(size / 1073741824.0D)) + " GB";
      }
    }
    else {
      // The TB bracket formats the raw quotient without roundToOneDecimal, so the DecimalFormat
      // pattern alone does the rounding.
      long TBSize = size / 1099511627776L;
      if (TBSize > 100L) {
        DecimalFormat df = new DecimalFormat("##0");
        filesize = df.format(size / 1099511627776.0D) + " TB";
      } else if (TBSize > 10L) {
        DecimalFormat df = new DecimalFormat("##0.0");
        filesize = df.format(size / 1099511627776.0D) + " TB";
      } else {
        DecimalFormat df = new DecimalFormat("##0.00");
        filesize = df.format(size / 1099511627776.0D) + " TB";
      }
    }

    return filesize;
  }

  /**
   * Deletes a file or a whole directory tree when the path exists; the deleteFileTree result is
   * discarded.
   */
  public static void deleteLocalFile(String localPath) {
    File file = new File(localPath);
    if (file.exists())
      deleteFileTree(file);
  }

  /**
   * Returns the parent folder with a trailing slash and works with or without a trailing slash.
   * For example, "/a/b/" and "/a/b" both give "/a/", and "/a" gives "/". Null or empty input also
   * gives "/".
   */
  public static String getParentPath(String paramString)
  {
    Object localObject1 = null;
    if ((paramString == null) || (paramString.length() <= 0)) {
      localObject1 = "/";
    }
    else {
      Object obj = null;
      String str = paramString.substring(0, paramString.length() - 1);
      int pos = str.lastIndexOf("/");
      obj = str.substring(0, pos + 1);
      localObject1 = obj;
      if ((obj == null) || (((String)obj).equals(""))) {
        localObject1 = "/";
      }
    }
    return (String)localObject1;
  }

  /**
   * Returns the name of the folder that directly contains the last path segment, so
   * "/sd/pics/a.jpg" gives "pics". A path without "/" throws inside and yields "".
   */
  public static String getParentDirName(String path) {
    String dirname = "";
    try
    {
      path = path.substring(0, path.lastIndexOf("/"));
      int pos = path.lastIndexOf("/");
      dirname = path.substring(pos + 1, path.length());
    } catch (Exception localException) {
    }
    return dirname;
  }

  /**
   * Launches a VIEW intent for the downloaded copy, but only when queryOpenApps found at least one
   * external viewer and the local file exists; otherwise nothing happens.
   */
  public static void openGroupFile(GroupFile paramPersonalFile, Context paramContext)
  {
    if ((paramPersonalFile != null) && (paramContext != null)) {
      List localList = queryOpenApps(paramPersonalFile.getFname());
      if (localList != null && !localList.isEmpty()) {
        String str1 = getLocalPath(paramPersonalFile);
        File localFile = new File(str1);
        if (localFile.exists()) {
          Intent localIntent = new Intent();
          // NEW_TASK is needed when the Context is not an Activity.
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          localIntent.setAction("android.intent.action.VIEW");
          String mimeType = getMimeType(paramPersonalFile.getFname());
          // getMimeType returns the bare extension when it knows no MIME type, so matching that
          // value against the text list catches extensions such as "bat", and those files are
          // opened as text/plain.
          if ((mimeType != null) && ((mimeType.equals("text/html")) || (matchesExtension("txt_TXT|bat_BAT|bas_BAS|prg_PRG|cmd_CMD|rtf_RTF|ini_INI|log_LOG|dat_DAT|bin_BIN|hex_HEX|lrcx_LRCX|epub_EPUB|umd_UMD", mimeType)))) {
            localIntent.setDataAndType(Uri.fromFile(localFile), "text/plain");
          } else {
            localIntent.setDataAndType(Uri.fromFile(localFile), mimeType);
          }
          paramContext.startActivity(localIntent);
        }
      }
    }
  }

  /**
   * Entry point for non-image, non-video files. If a viewer exists and the local copy is complete,
   * it opens directly. If a viewer exists but the file is not complete, it starts the download
   * screen with the file's identifiers. With no viewer it shows either a recommended-app screen or
   * a failure screen. paramContext must be an Activity whenever the download branch runs.
   */
  public static void openOrDownloadFile(GroupFile paramPersonalFile, Context paramContext, boolean paramBoolean)
  {
    if ((paramPersonalFile != null) && (paramContext != null)) {
      List localList = queryOpenApps(paramPersonalFile.getFname());
      if (localList != null && !localList.isEmpty()) {
        if (isDownloaded(paramPersonalFile, paramContext)) {
          // GroupFileObserver.activity is a shared static. It is set only if unset when opening,
          // but always overwritten before a download so that later file events reach the current
          // screen.
          if (GroupFileObserver.activity == null)
            GroupFileObserver.activity = (Activity)paramContext;
          openGroupFile(paramPersonalFile, paramContext);
        }
        else {
          GroupFileObserver.activity = (Activity)paramContext;
          Intent localIntent = new Intent(paramContext, CloudGFileDownloadActivity.class);
          String str = getLocalPath(paramPersonalFile);
          localIntent.putExtra("localFileName", str);
          localIntent.putExtra("fileName", paramPersonalFile.getFname());
          localIntent.putExtra("filePath", paramPersonalFile.getPath());
          localIntent.putExtra("size", String.valueOf(paramPersonalFile.count_size));
          localIntent.putExtra("hash", paramPersonalFile.file_hash);
          localIntent.putExtra("version", paramPersonalFile.version);
          localIntent.putExtra("nid", paramPersonalFile.nid);
          // isHistory and size are sent as strings; the receiving screen must parse them back.
          localIntent.putExtra("isHistory", String.valueOf(paramBoolean));

          // Sets the icon on the GroupFile itself before sending it, so the caller's object is
          // changed too.
          paramPersonalFile.setIcon_id(getFileIconRes(paramPersonalFile.getExName()));

          localIntent.putExtra("icon", paramPersonalFile.getIcon_id());

          localIntent.putExtra("gcid", paramPersonalFile.gcid);
          localIntent.putExtra("gid", paramPersonalFile.gid);
          paramContext.startActivity(localIntent);
        }
      }
      else {
    	// Despite the variable name this holds the file extension; a non-null format code from
    	// FileTypeMap means an app can be recommended for it.
    	String mimeType = FileUtils.getFileExtension(paramPersonalFile.getFname());
    	String mimeFormat = FileTypeMap.getFormatCodes(mimeType);
    	if (mimeFormat != null) {
    	  Intent localIntent = new Intent(paramContext, RecommendOpenWay.class);
    	  localIntent.putExtra("ExtName", mimeType);
    	  paramContext.startActivity(localIntent);
    	}
    	else {
          Intent localIntent = new Intent(paramContext, GFailedOpenFile.class);
          String str = getLocalPath(paramPersonalFile);
          localIntent.putExtra("localFileName", str);
          localIntent.putExtra("fileName", paramPersonalFile.getFname());
          localIntent.putExtra("filePath", paramPersonalFile.getPath());
          localIntent.putExtra("size", String.valueOf(paramPersonalFile.count_size));
          localIntent.putExtra("hash", paramPersonalFile.file_hash);
          localIntent.putExtra("version", paramPersonalFile.version);
          localIntent.putExtra("nid", paramPersonalFile.nid);

            paramPersonalFile.setIcon_id(getFileIconRes(paramPersonalFile.getExName()));
          localIntent.putExtra("icon", paramPersonalFile.getIcon_id());
          localIntent.putExtra("gcid", paramPersonalFile.gcid);
          localIntent.putExtra("gid", paramPersonalFile.gid);
          paramContext.startActivity(localIntent); }
      }
    }
  }

  /**
   * Counts a file as downloaded only when the local copy exists and its length equals count_size
   * exactly, so a partial or differently sized file returns false.
   */
  public static boolean isDownloaded(GroupFile paramPersonalFile, Context paramContext) {
    boolean flag = false;
    long l = 0L;
    if ((paramPersonalFile != null) && (paramContext != null)) {
      String str = getLocalPath(paramPersonalFile);
      File localFile = new File(str);
      if (localFile.exists()) {
        l = paramPersonalFile.count_size;
        if (localFile.length() == l) {
          flag = true;
        }
      }
    }
    return flag;
  }

  /**
   * Same as openFileByType with the boolean flag fixed to true.
   */
  public static void openImageOrFile(GroupFile paramPersonalFile, List<GroupFile> paramList, Context paramContext, String paramString)
  {
    openFileByType(paramPersonalFile, paramList, paramContext, paramString, true);
  }

  /**
   * Dispatches by extension only for entries where isFile() is true; folders are ignored. Images
   * go to the image browser, videos to openFileWithViewer, and all others to openOrDownloadFile.
   * The flag is forwarded as the history flag.
   */
  public static void openFileByType(GroupFile paramPersonalFile, List<GroupFile> paramList, Context paramContext, String paramString, boolean  paramboolean)
  {
    if (paramPersonalFile.isFile()) {
      if (matchesExtension("bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO", paramPersonalFile.getExName()))
        openImageBrowser(paramPersonalFile, paramList, paramContext, paramString);
      else if (matchesExtension("3gp_3GP|3gpp2_3GPP2|mp4_MP4|wmv_WMV|asf_ASF|avi_AVI|mov_MOV|rmvb_RMVB|swf_SWF|flv_FLV|mkv_MKV|m4v_M4V|mpv_MPV|webm_WEBM|mpg_MPG|f4v_F4V|qt_QT|mpeg4_MPEG4|3g2_3G2|tp_TP|vob_VOB|svcd_SVCD|dvd_DVD", paramPersonalFile.getExName()))
        openFileWithViewer(paramPersonalFile, paramContext,paramboolean);
      else
        openOrDownloadFile(paramPersonalFile, paramContext, paramboolean);
    }
  }

  /**
   * Runs a CheckFileExistTask with all the open parameters and a single empty-string argument.
   */
  private static void executeOpenTask(GroupFile paramPersonalFile, List<GroupFile> paramList, Context paramContext, boolean paramBoolean1, String paramString, boolean paramBoolean2) {
    new CheckFileExistTask(paramPersonalFile,  paramList,  paramContext,  paramBoolean1,  paramString,  paramBoolean2)
        .execute(new String[] { "" });
  }

  /**
   * Hands the sibling list to the browser through the static YunpanApp.allGroupFiles, clearing
   * both shared lists first. The list must therefore not be replaced again before the browser
   * reads it.
   */
  private static void openImageBrowser(GroupFile paramPersonalFile, List<GroupFile> paramList, Context paramContext, String paramString) {
    Intent localIntent = new Intent(paramContext, BrowseGroupImageActivity.class);
    localIntent.putExtra("fileNid", paramPersonalFile.nid);
    localIntent.putExtra("fileName", paramPersonalFile.getFname());
    localIntent.putExtra("flag", paramString);
    YunpanApp.allYunFiles.clear();
    YunpanApp.allGroupFiles.clear();
    YunpanApp.allGroupFiles.addAll(paramList);

    paramContext.startActivity(localIntent);
  }

  //视频文件操作控制
  public static void openFileWithViewer(GroupFile paramPersonalFile,Context context,boolean paramboolean ){
    if (paramPersonalFile != null && context != null){
      if(isDownloaded(paramPersonalFile,context)){
        QvodPlayerHelper.play(context,"file://" + FileUtils.getLocalPath(paramPersonalFile),
                paramPersonalFile,paramboolean);
      }else{
          GroupFileDownloadCallback callback = new GroupFileDownloadCallback(context, paramPersonalFile,paramboolean );
          GroupHttpHelper.getVideoDownloadUrl( (YunActivity)context, callback,paramPersonalFile.gcid,paramPersonalFile.gid,paramPersonalFile.nid);
      }

    }
  }

  /**
   * Removes files first, then each directory after its children. Individual delete results are
   * ignored, so a failure partway leaves the rest of the tree in place.
   */
  private static void deleteFile(File localFile) {
    if (localFile.isFile())
      localFile.delete();
    else if (localFile.isDirectory()) {
      File[] filesIndex = localFile.listFiles();
      if ((filesIndex == null) || (filesIndex.length == 0)) {
        localFile.delete();
        return;
      }
      for (int i = 0; i < filesIndex.length; ++i)
        deleteFile(filesIndex[i]);

      localFile.delete();
    }
  }

  /**
   * Grants management when the current user's qid equals filq, when editable is true, or when it
   * equals the file's own qid. The qid must be non-null or the equals calls throw.
   */
  public static boolean canManageFile(GroupFile file, String filq, boolean editable){
    return AppConfig.getQid().equals(filq) || editable || AppConfig.getQid().equals(file.qid);
  }

  /**
   * Compares the free bytes on the configured SD card root with the requested amount and returns
   * false when that root does not exist.
   */
  public static boolean hasEnoughSdcardSpace(long paramLong) {
    boolean flag = false;
    File localFile = new File(AppConfig.sdCardRoot);
    if (localFile.exists()) {
      StatFs localStatFs = new StatFs(localFile.getPath());
      // getBlockSize() is an int, but multiplying it by the long block count promotes the product
      // to long.
      long l = localStatFs.getAvailableBlocks();
      if (localStatFs.getBlockSize() * l >= paramLong)
        flag = true;
    }
    return flag;
  }

  /**
   * Like hasEnoughSdcardSpace, but for any given path; a null file returns false.
   */
  public static boolean hasEnoughSpace(File paramFile, long used)
  {
    boolean flag = false;
    if (paramFile != null) {
      StatFs localStatFs = new StatFs(paramFile.getPath());

      long l = localStatFs.getAvailableBlocks();
      if (localStatFs.getBlockSize() * l >= used)
        flag = true;
    }
    return flag;
  }

  //Media保存文件
   public static void scanMediaFile(String filePath) {
    // Paths with a hidden segment ("/.") are never added to the media store.
    if (filePath.contains("/."))
      return;
    File file = new File(filePath);
    // EXIF rotation is read before the existence check and is used only for image rows.
    int rotation = ImageUtil.readExifRotation(filePath);
    if (file.exists()) {
      ContentResolver contentResolver = YunpanApp.getAppContext().getContentResolver();
      ContentValues contentValues = new ContentValues();
      String extName = getFileExtension(filePath);

      // Inserts one row into the media table that matches the extension, with DATE_ADDED in
      // seconds and the parent folder name as bucket or album. Extensions in none of the three
      // lists are not inserted.
      if (matchesExtension("bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO", extName)) {
        contentValues.put(MediaStore.MediaColumns.DATA, filePath);
        contentValues.put(MediaStore.MediaColumns.SIZE, Long.valueOf(file.length()));
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, getParentDirName(filePath));
        contentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, Integer.valueOf(rotation));
        contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, Long.valueOf(System.currentTimeMillis() / 1000L));
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
      } else if (matchesExtension("mp3_MP3|adts_ADTS|ac3_AC3|aiff_AIFF|aifc_AIFC|caf_CAF|m4a_M4A|snd_SND|au_AU|sd2_SD2|wav_WAV|wma_WMA|flac_FLAC|ape_APE|aac_AAC|midi_MIDI|ogg_OGG|amr_AMR|dac_DAC|cda_CDA|sam_SAM|svx_SVX|vox_VOX|dwd_DWD|vce_VCE|smp_SMP|voc_VOC", extName)) {
        contentValues.put(MediaStore.MediaColumns.DATA, filePath);
        contentValues.put(MediaStore.MediaColumns.SIZE, Long.valueOf(file.length()));
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Audio.AudioColumns.ALBUM, getParentDirName(filePath));
        contentValues.put(MediaStore.Audio.AudioColumns.DATE_ADDED, Long.valueOf(System.currentTimeMillis() / 1000L));
        contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
      } else if (matchesExtension("3gp_3GP|3gpp2_3GPP2|mp4_MP4|wmv_WMV|asf_ASF|avi_AVI|mov_MOV|rmvb_RMVB|swf_SWF|flv_FLV|mkv_MKV|m4v_M4V|mpv_MPV|webm_WEBM|mpg_MPG|f4v_F4V|qt_QT|mpeg4_MPEG4|3g2_3G2|tp_TP|vob_VOB|svcd_SVCD|dvd_DVD", extName)) {
        contentValues.put(MediaStore.MediaColumns.DATA, filePath);
        contentValues.put(MediaStore.MediaColumns.SIZE, Long.valueOf(file.length()));
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, getParentDirName(filePath));
        contentValues.put(MediaStore.Video.VideoColumns.ALBUM, getParentDirName(filePath));
        contentValues.put(MediaStore.Video.VideoColumns.DATE_ADDED, Long.valueOf(System.currentTimeMillis() / 1000L));
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
      }
    }
  }

  /**
   * Reverses scanMediaFile by deleting rows whose _data column equals the path ignoring case, in
   * the table chosen by the same extension lists.
   */
  private static void removeMediaFile(String filePath) {
    if (filePath.contains("/."))
      return;

    ContentResolver contentResolver = YunpanApp.getAppContext().getContentResolver();
    String extName = getFileExtension(filePath);
    if (matchesExtension("bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO", extName)) {
      contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "LOWER(_data) = LOWER(?)", new String[] { filePath });
    } else if (matchesExtension("mp3_MP3|adts_ADTS|ac3_AC3|aiff_AIFF|aifc_AIFC|caf_CAF|m4a_M4A|snd_SND|au_AU|sd2_SD2|wav_WAV|wma_WMA|flac_FLAC|ape_APE|aac_AAC|midi_MIDI|ogg_OGG|amr_AMR|dac_DAC|cda_CDA|sam_SAM|svx_SVX|vox_VOX|dwd_DWD|vce_VCE|smp_SMP|voc_VOC", extName)) {
      contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "LOWER(_data) = LOWER(?)", new String[] { filePath });
    } else if (matchesExtension("3gp_3GP|3gpp2_3GPP2|mp4_MP4|wmv_WMV|asf_ASF|avi_AVI|mov_MOV|rmvb_RMVB|swf_SWF|flv_FLV|mkv_MKV|m4v_M4V|mpv_MPV|webm_WEBM|mpg_MPG|f4v_F4V|qt_QT|mpeg4_MPEG4|3g2_3G2|tp_TP|vob_VOB|svcd_SVCD|dvd_DVD", extName)) {
      contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "LOWER(_data) = LOWER(?)", new String[] { filePath });
    }
  }

  /**
   * True whenever any path segment starts with a dot, which is the same test scanMediaFile and
   * removeMediaFile apply.
   */
  private static boolean isHiddenPath(String filePath) {
    return filePath.contains("/.");
  }

  /**
   * True only for non-empty paths whose extension is in the image list.
   */
  private static boolean isImagePath(String filePath) {
    boolean flag = false;
    if (!TextUtils.isEmpty(filePath)) {
      String extName = getFileExtension(filePath);
      if (!TextUtils.isEmpty(extName)) {
        flag = matchesExtension("bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO", extName);
      }
    }
    return flag;
  }

  private static boolean isDirectoryPath(String dirPath) {
    boolean flag = false;
    if (TextUtils.isEmpty(dirPath))
      flag = false;
    else {
      File localFile = new File(dirPath);
      flag = localFile.isDirectory();
    }
    return flag;
  }

  /**
   * Builds a File from the URI's full string form and asks whether that path is a directory; a
   * null or empty URI gives false.
   */
  private static boolean isDirectoryUri(Uri paramUri) {
    boolean flag = false;
    if (paramUri != null) {
      String uriString = paramUri.toString();
      if (!TextUtils.isEmpty(uriString)) {
        File filename = new File(uriString);
        flag = filename.isDirectory();
      }
    }
    return flag;
  }

  // activities able to view the file, excluding this app's own handler
  private static List<ResolveInfo> queryOpenApps(String localPath) {
    // The probe intent uses the same VIEW action and type as the real launch, so the activities
    // returned are the ones that would receive it.
    Intent localIntent = new Intent();
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.setAction("android.intent.action.VIEW");
    File file = new File(localPath);
    String str = getMimeType(file.getName());
    List localList = null;

    if ((str != null) &&  !str.equals("")) {
      // When getMimeType fell back to a bare text extension, the lookup uses text/plain so that
      // ordinary text viewers are found.
      str = matchesExtension(TEXT_EXTENSIONS, str) ? "text/plain" : str;
      localIntent.setDataAndType(Uri.fromFile(file), str);
      PackageManager localPackageManager = YunpanApp.getApp().getPackageManager();
      // Only activities that accept the implicit VIEW intent are listed.
      localList = localPackageManager.queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
      if (localList != null) {
        int i = localList.size();
        if (i > 0) {
          // The first entry is the reference. The loop drops the named in-app activity and cuts
          // off everything from the first entry whose priority or isDefault differs from it, so
          // only the top-ranked group remains. Removing an item decrements both i and j so that no
          // entry is skipped. Null is returned when nothing is left.
          ResolveInfo localResolveInfo1 = (ResolveInfo)localList.get(0);
          for (int j = 0; j < i; ++j) {
            ResolveInfo localResolveInfo2 = (ResolveInfo)localList.get(j);
            if ((localResolveInfo2.activityInfo != null) && (localResolveInfo2.activityInfo.name != null) && (localResolveInfo2.activityInfo.name.equals("com.qihoo.yunpan.ThirdPartActivity"))) {
              localList.remove(j);
              --i;
              --j;
            } else if ((localResolveInfo1.priority != localResolveInfo2.priority) || (localResolveInfo1.isDefault != localResolveInfo2.isDefault))
            {
              for (; j < i; --i)
                localList.remove(j);
            }
          }
          if (i > 0)
            return localList;
        }
        localList = null;
      }
    } else {
      localList = null;
    }
    return localList;
  }

  /**
   * Shows the play dialog built by DialogFactory for a group file, passing the flag through;
   * nothing happens for a null file or context.
   */
  private static void showFileDialog(GroupFile localPersonalFile, Context context, boolean paramBoolean) {
    if ((localPersonalFile != null) && (context != null)) {
      DialogFactory localDialogFactory = new DialogFactory();
      localDialogFactory.showGroupFilePlayDialog(localPersonalFile, context,paramBoolean).show();
    }
  }

  /**
   * Path-based variant of openGroupFile: it opens an existing file with VIEW, forcing text/plain
   * for HTML and for text-list extensions. It does not check first whether any viewer exists.
   */
  private static void openLocalFile(String filePath, Context context) {
    if ((!TextUtils.isEmpty(filePath)) && (context != null)) {
      File file = new File(filePath);

      if (file.exists()) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        localIntent.setAction("android.intent.action.VIEW");
        String mimeType = getMimeType(file.getName());

        if ((mimeType != null) && ((mimeType.equals("text/html")) || (matchesExtension("txt_TXT|bat_BAT|bas_BAS|prg_PRG|cmd_CMD|rtf_RTF|ini_INI|log_LOG|dat_DAT|bin_BIN|hex_HEX|lrcx_LRCX|epub_EPUB|umd_UMD", mimeType)))) {
          localIntent.setDataAndType(Uri.fromFile(file), "text/plain");
        }
        else {
          localIntent.setDataAndType(Uri.fromFile(file), mimeType);
        }
        context.startActivity(localIntent);
      }
    }
  }

  /**
   * Lower-cases the text after the last dot. The lookup order is the platform MimeTypeMap first,
   * then fixed types for Word, archive, PowerPoint, Excel, and video lists. When nothing matches,
   * the extension itself is returned, for example "bat" for "run.bat", and callers depend on that
   * fallback.
   */
  private static String getMimeType(String fileName) {
    String extName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    String mimeType = null;
    if (mimeTypeMap.hasExtension(extName)) {
      mimeType = mimeTypeMap.getMimeTypeFromExtension(extName);
    } else if (matchesExtension(DOC_EXTENSIONS, extName)) {
      mimeType = "application/msword";
    } else if (matchesExtension(ARCHIVE_EXTENSIONS, extName)) {
      mimeType = "application/zip";
    } else if (matchesExtension(PPT_EXTENSIONS, extName)) {
      mimeType = "application/vnd.ms-powerpoint";
    } else if (matchesExtension(XLS_EXTENSIONS, extName)) {
      mimeType = "application/vnd.ms-excel";
    } else if (matchesExtension(VIDEO_EXTENSIONS, extName)) {
      mimeType = "video/*";
    } else {
      mimeType = extName;
    }
    return mimeType;
  }
}
