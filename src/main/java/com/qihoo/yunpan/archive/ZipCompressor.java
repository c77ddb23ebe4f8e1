/*
 * Packs one file or several files into a new zip archive, storing each file as a top-level entry
 * under its bare name. Both methods follow the same steps: check the inputs, delete any old
 * destination or create missing parent folders, then copy each source through a 1 KB buffer into
 * the archive. Any exception is printed and gives false.
 */
package com.qihoo.yunpan.archive;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {  
    /**
     * 1024*1 is 1024 bytes, so a 3000-byte file is copied in reads of 1024, 1024 and 952 bytes.
     */
    private static final int BUFFER_SIZE = 1024*1;  
    
	public boolean zipFile(File srcFile, File dstZipFile) {
		boolean retValue = false;
		if (srcFile == null || !srcFile.exists()
				|| dstZipFile == null)
			return retValue;
		ZipOutputStream zipOut = null;
		BufferedInputStream inputStream = null;
		try {
			if (dstZipFile.exists()) {
				dstZipFile.delete();
			} else if (!dstZipFile.getParentFile().exists()) {
				dstZipFile.getParentFile().mkdirs();
			}
			dstZipFile.createNewFile();

			zipOut = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(dstZipFile), BUFFER_SIZE));

			byte[] dataBuffer = new byte[BUFFER_SIZE];
			inputStream = new BufferedInputStream(new FileInputStream(srcFile), BUFFER_SIZE);
			// The directory path is dropped, so the entry sits at the archive root.
			zipOut.putNextEntry(new ZipEntry(srcFile.getName()));
            int count;  
            while((count = inputStream.read(dataBuffer)) != -1) {  
            	zipOut.write(dataBuffer, 0 , count);  
            } 
            zipOut.flush();
            retValue = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (zipOut != null) {
					zipOut.closeEntry();
					zipOut.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}
	
	public boolean zipFiles(File[] srcFiles, File dstZipFile) {
		boolean retValue = false;
		if (srcFiles == null || dstZipFile == null) {
			return retValue;
		}

		// nothing to do unless at least one source file exists
		boolean isNeedHandle = false;
		for (File f : srcFiles) {
			if (f.exists()) {
				isNeedHandle = true;
				break;
			}
		}
		if (!isNeedHandle) {
			return retValue;
		}
		
		ZipOutputStream zipOut = null;
		BufferedInputStream inputStream = null;
		try {
			if (dstZipFile.exists()) {
				dstZipFile.delete();
			} else if (!dstZipFile.getParentFile().exists()) {
				dstZipFile.getParentFile().mkdirs();
			}
			dstZipFile.createNewFile();

			zipOut = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(dstZipFile), BUFFER_SIZE));

			byte[] dataBuffer = new byte[BUFFER_SIZE];
			// Missing sources are skipped, so true can come back with fewer entries than files
			// given. Two sources sharing a name make putNextEntry throw, and the call then returns
			// false.
			for (File f : srcFiles) {
				if (!f.exists()) {
					continue;
				}
				
				zipOut.putNextEntry(new ZipEntry(f.getName()));
				inputStream = new BufferedInputStream(new FileInputStream(f), BUFFER_SIZE);
				int count;
				while ((count = inputStream.read(dataBuffer)) != -1) {
					zipOut.write(dataBuffer, 0, count);
				}
				// Closing here keeps one file open at a time. The finally block still covers a
				// copy that throws midway.
				inputStream.close();
			}
			zipOut.flush();
			retValue = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (zipOut != null) {
					zipOut.closeEntry();
					zipOut.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}
}
