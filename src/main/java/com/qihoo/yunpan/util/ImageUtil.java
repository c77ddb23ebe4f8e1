/*
 * Decodes, resizes, rotates, composites and saves Android bitmaps, and fetches images over HTTP.
 * File decoders first read only the image bounds, or the file length, to choose a power-of-two or
 * tiered sample size, then decode from a stream they always close. Rotation helpers read the EXIF
 * orientation tag and turn it into 0, 90, 180 or 270 degrees for a Matrix rotation. Most methods
 * catch their own exceptions and errors, log or print them, and return null, the input unchanged,
 * false or an empty result instead of throwing, so callers must check what comes back.
 */
package com.qihoo.yunpan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.api.UriRequest;
import com.qihoo.yunpan.http.model.BitmapInfo;
import com.qihoo.yunpan.log.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片压缩、处理读取等工具类
 *
 */
public final class ImageUtil {
	
	private static final String TAG = "ImageUtil";
	
	private ImageUtil() {
	}

	/**
	 * Maps an encoded size in bytes to a sample factor by whole kilobytes. For example 2,500,000
	 * bytes is floor(2441.4) = 2441 KB, which falls in the 3000 KB tier and gives 2. Sizes up to
	 * 200 KB give 0, which decodeSampledRotated reads as "no options"; BitmapFactory treats any
	 * inSampleSize below 1 as 1.
	 */
	private static int sampleSizeFor(double bytesSize) {
		int sampleSize = 1;
		double kbSize = Math.floor(bytesSize / 1024d);
		if (kbSize <= 200) {
			sampleSize = 0;
		} else if (kbSize <= 500) {
			sampleSize = 1;
		} else if (kbSize <= 1000) {
			sampleSize = 1;
		} else if (kbSize <= 3000) {
			sampleSize = 2;
		} else if (kbSize <= 8000) {
			sampleSize = 3;
		} else {
			sampleSize = 4;
		}
		return sampleSize;
	}

	/**
	 * 读取图片exif文件中带有的旋转信息
	 * 
	 * @param imagePath
	 * @return
	 */
	public static int readExifRotation(String imagePath){
		// Stays 0 when the file is missing, the tag is absent or unrecognised, or reading throws,
		// so callers never see an error.
		int rotateDegree = 0;
		try {
			File file = new File(imagePath);
			if(file.exists()){
				ExifInterface exifInterface = new ExifInterface(
						imagePath);
				int orientation = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotateDegree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotateDegree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotateDegree = 270;
					break;
				default:
					rotateDegree = 0;
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
		return rotateDegree;
	}
	
	/**
	 * 将本身的位图旋转特定角度
	 * 
	 * @param sourceBitmap
	 * @param rotateDegree
	 * @return bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap sourceBitmap, int rotateDegree){
		// Zero degrees or a null bitmap skip all work and return the input as is.
		if (rotateDegree != 0 && sourceBitmap != null) {
			Matrix matrix = new Matrix();
			// Rotating about the centre keeps the content centred; createBitmap then sizes the
			// result to the rotated bounds, so 90 or 270 degrees swaps width and height.
			matrix.setRotate(rotateDegree, sourceBitmap.getWidth() / 2.0f,
					sourceBitmap.getHeight() / 2.0f);
			try {
				Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
						sourceBitmap.getWidth(), sourceBitmap.getHeight(),
						matrix, true);
				// The source is recycled only when createBitmap built a new bitmap, so a caller
				// must not use its old reference after a real rotation.
				if (sourceBitmap != rotatedBitmap) {
					sourceBitmap.recycle();
					sourceBitmap = rotatedBitmap;
				}
			} catch (OutOfMemoryError ex) {
				//out of memory
			}
		}
		return sourceBitmap;
	}
	
	/**
	 * Scales each axis on its own to exactly destWidth by destHeight, so the aspect ratio can
	 * change. Null input or a non-positive target returns the source untouched. The source is not
	 * recycled.
	 */
	private static Bitmap scaleBitmap(Bitmap sourceBitmap, int destWidth,
			int destHeight) {
		if (sourceBitmap == null || destWidth <= 0 || destHeight <= 0) {
			return sourceBitmap;
		}
		try {
			int width = sourceBitmap.getWidth();
			int height = sourceBitmap.getHeight();
			Matrix matrix = new Matrix();
			float sx = (float) destWidth / width;
			float sy = (float) destHeight / height;
			matrix.postScale(sx, sy);// 长和宽放大缩小的比例
			sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width,
					height, matrix, true);
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
		return sourceBitmap;
	}
	
	/**
	 * 将ImageA覆盖的显示在ImageB上
	 * 
	 * @param sourceBitmap :底层Bitmap
	 * @param destBitmap   :覆盖的Bitmap
	 * @param sourceX      :覆盖图在底图X坐标位置
	 * @param sourceY      :覆盖图在底图Y坐标位置
	 * @return
	 */
	private static Bitmap overlayBitmap(Bitmap sourceBitmap, Bitmap destBitmap,
			int sourceX, int sourceY) {
		Bitmap resultBitmap = null;
		if (sourceBitmap == null || destBitmap == null) {
			return null;
		}
		try {
			// Draws onto a mutable ARGB_8888 copy, so the base bitmap is left unchanged and the
			// caller owns the returned copy.
			resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(resultBitmap);
			Paint paint = new Paint();
			// The overlay's top-left corner goes at (sourceX, sourceY) in the base bitmap's
			// pixels, with no clipping or scaling.
			canvas.drawBitmap(destBitmap, sourceX, sourceY, paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			resultBitmap = null;
		}
		return resultBitmap;
	}
	
	private static Bitmap createTextBitmap(Bitmap sourceBitmap, String text) {
		if (sourceBitmap == null) {
			return null;
		}
		Bitmap resultBitmap = null;
		try {
			// A null text throws here; the catch below turns that into a null result, the same as
			// empty text.
			if (text.equals("")) {
				return null;
			}
			resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(resultBitmap);
			Paint paint = new Paint();
			canvas.drawBitmap(sourceBitmap, 0, 0, paint);
			paint.setColor(Color.WHITE);
			// Text size is the width times 3/8, truncated to an int; a 96-pixel-wide bitmap gets
			// 36.
			paint.setTextSize((int) (sourceBitmap.getWidth() / (8d / 3d)));
			paint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
			int textX = 0;
			int textY = 0;
			// Only texts of one to three characters get a position; any other length returns null.
			// The baseline is always at two thirds of the height. The left offset grows as the
			// text gets shorter: for width 96, 3 characters start at 16, 2 at 27 and 1 at 38.
			if (text.length() == 3) {
				textX = sourceBitmap.getWidth() / 6;
				textY = (int) (sourceBitmap.getHeight() / 1.5d);
			} else if (text.length() == 2) {
				textX = (int) (sourceBitmap.getWidth() / 3.5d);
				textY = (int) (sourceBitmap.getHeight() / 1.5d);
			} else if (text.length() == 1) {
				textX = (int) (sourceBitmap.getWidth() / 2.5d);
				textY = (int) (sourceBitmap.getHeight() / 1.5d);
			} else {
				return null;
			}

			canvas.drawText(text, textX, textY, paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			resultBitmap = null;
		}
		return resultBitmap;
	}

	/**
	 * 将Drawable转化为Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}
	
	private static Bitmap decodeSampledFile(String path, int maxWidth,
			int maxHeight) {
		// Non-positive limits are rejected outright, because the doubling loop below would never
		// find a factor small enough to end on.
		if (path == null || path.equals("") || maxWidth <= 0 || maxHeight <= 0) {
			return null;
		}
		FileInputStream fis = null;
		Bitmap resultBitmap = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated. If the file cannot be decoded they come back -1, and the loop ends at
			// once with factor 1.
			BitmapFactory.decodeFile(path, options);
			int actualWidth = options.outWidth;
			int actualHeight = options.outHeight;

			// 采样率按2倍递增，直到宽不超过maxWidth的两倍且高不超过maxHeight的两倍
			int inSampleSize = 1;
			
			// Example: a 4000x3000 image with limits 500x500 tries 1 (4000 > 1000), 2 (2000 >
			// 1000), then 4 (1000 and 750 both within 1000), so it decodes at a quarter of the
			// size. The result may still be up to twice the limits.
			while (true) {
				if (actualWidth / inSampleSize <= maxWidth * 2
						&& actualHeight / inSampleSize <= maxHeight * 2) {
					break;
				}
				inSampleSize *= 2;
			} 
		
			// The file is opened only after the bounds pass, because that pass consumes nothing
			// from this stream.
			fis = new FileInputStream(file);

			// Factor 1 decodes with default options, so the bitmap config is left to BitmapFactory
			// rather than forced to ARGB_8888.
			if (inSampleSize > 1) {
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = inSampleSize;
				resultBitmap = BitmapFactory.decodeStream(fis, null, options);
			} else {
				resultBitmap = BitmapFactory.decodeStream(fis);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultBitmap;
	}

	/**
	 * 图片校正旋转角度
	 * 
	 * @param imagePath
	 * @param sourceBitmap
	 * @return bitmap
	 */
    public static Bitmap correctRotation(String imagePath, Bitmap sourceBitmap){
    	// Starts as the input so that a missing file returns it unrotated. Any exception while
    	// reading EXIF turns the result into null instead.
    	Bitmap correctBitmap = sourceBitmap;
		try {
			File file = new File(imagePath);
			if(file.exists()){
				ExifInterface exifInterface = new ExifInterface(
						imagePath);
				int rotateDegree = 0;
				int orientation = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotateDegree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotateDegree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotateDegree = 270;
					break;
				default:
					rotateDegree = 0;
				}
	
				// Rotating may recycle sourceBitmap, so callers should keep only the returned
				// bitmap.
				correctBitmap = rotateBitmap(sourceBitmap, rotateDegree);
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			correctBitmap = null;
		}
		return correctBitmap;
	}
    
    /**
     * Decodes the whole file with the given options, or with defaults when options is null. A null
     * or empty path or a missing file yields null, and the stream is always closed.
     */
    private static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options){
    	FileInputStream fis = null;
    	Bitmap btPhoto = null;
    	try {
			if(path != null && !path.equals("")){
				File file = new File(path);
				if(file.exists()){
					fis = new FileInputStream(file);
					try {
						if (options != null) {
							btPhoto = BitmapFactory.decodeStream(fis, null,
									options);
						} else {
							btPhoto = BitmapFactory.decodeStream(fis);
						}
					} catch (Exception e) {
						LogUtils.error(TAG, e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					LogUtils.error(TAG, e.getMessage());
				}
			}
		}
    	
    	return btPhoto;
    }
    
    private static Bitmap decodeBytes(byte[] txtData) {
		Bitmap btPhoto = null;
		try {
			if (txtData != null && txtData.length > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The sample factor comes from the array's length in bytes, not from the image
				// dimensions, so a small but highly compressed image is decoded at full size.
				options.inSampleSize = sampleSizeFor(txtData.length);
				btPhoto = decodeBytesWithOptions(txtData, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return btPhoto;
	}
    
    private static Bitmap decodeBytesWithOptions(byte[] data, BitmapFactory.Options options){
    	Bitmap btPhoto = null;
    	try {
			if (data != null && data.length > 0) {
				if (options != null) {
					btPhoto = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
				} else {
					btPhoto = BitmapFactory.decodeByteArray(data, 0,
							data.length);
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
    	
    	return btPhoto;
    }

	/**
	 * A positive w takes the bounded, power-of-two sampled path, which also needs a positive h or
	 * it returns null. Any other w decodes the full image. The bitmap is then written as JPEG; the
	 * destination File is returned only if saving succeeds, otherwise null.
	 */
	public static File createThumbnail(String src, String dest, int w, int h) {
		Bitmap bitmap = null;
		if (w > 0) {
			bitmap = decodeSampledFile(src, w, h);
		} else {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(src);
				bitmap = BitmapFactory.decodeStream(fis);
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		File result = null;
		if (bitmap != null) {
			File destFile = new File(dest);
			boolean isSaveJpegSucc = saveJpeg(bitmap, destFile);
			if (isSaveJpegSucc) {
				result = destFile;
			}
		}
		return result;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80, replacing any existing file and creating missing
	 * parent directories. It reports true once the stream has opened and compress has returned
	 * without throwing. A null destFile does nothing and returns false.
	 */
	public static boolean saveJpeg(Bitmap bitmap, File destFile) {
		boolean isSaveJpegSucc = false;
		BufferedOutputStream bos = null;
		if (destFile != null) {
			try {
				if (destFile.exists()) {
					destFile.delete();
				} else {
					if(!destFile.getParentFile().exists()){
						destFile.getParentFile().mkdirs();
					}
				}
				destFile.createNewFile();
				bos = new BufferedOutputStream(new FileOutputStream(destFile));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				isSaveJpegSucc = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						// Flushing before closing makes sure the buffered JPEG bytes reach the
						// file.
						bos.flush();
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isSaveJpegSucc;
	}

    /**
	 * 将位图压缩转化成字节
	 * 
	 * @param bitmap
	 * @return byte []
	 */
	private static byte[] bitmapToJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream os = null;
		byte[] bytes = null;
		if (bitmap != null) {
			try {
				os = new ByteArrayOutputStream();
				// Uses quality 100, unlike saveJpeg's 80, so these bytes are larger but keep more
				// detail.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				bytes = os.toByteArray();
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
			}
			return bytes;
		}
		return null;
	}

	private static Bitmap scaleToWidth(Bitmap sourceBitmap, int width) {
		if (sourceBitmap == null || width <= 0) {
			return sourceBitmap;
		}
		try {
			int oWidth = sourceBitmap.getWidth();
			int oHeight = sourceBitmap.getHeight();

			// Keeps the aspect ratio by integer arithmetic: 800x600 scaled to width 400 gives
			// height 400*600/800 = 300. The division truncates, so odd sizes lose up to one pixel.
			int toHeight = width * oHeight / oWidth;
			Matrix matrix = new Matrix();
			float sx = (float) width / oWidth;
			float sy = (float) toHeight / oHeight;
			matrix.postScale(sx, sy);// 长和宽放大缩小的比例

			sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, oWidth,
					oHeight, matrix, true);
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
		return sourceBitmap;
	}
	
	public static Bitmap decodeSampledRotated(String filePath) {
		Bitmap btPhoto = null;
		try {
			if (filePath != null && !filePath.equals("")) {
				BitmapFactory.Options options = null;
				File file = new File(filePath);
				if (file.exists()) {
					// The sample factor is chosen from the file's byte length, so files of 200 KB
					// or less get null options and a full-size decode.
					long size = file.length();
					int sampleSize = sampleSizeFor(size);
					if (sampleSize > 0) {
						options = new BitmapFactory.Options();
						options.inSampleSize = sampleSize;
					}
					btPhoto = decodeFileWithOptions(filePath, options);
					ExifInterface exifInterface = new ExifInterface(filePath);
					// Only ORIENTATION_ROTATE_90 leads to a rotation; images tagged 180 or 270 are
					// returned as decoded. A failed decode leaves btPhoto null, and rotateBitmap
					// passes that null through.
					int orientation = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, -1);
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						return rotateBitmap(btPhoto, 90);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			btPhoto = null;
		}
		return btPhoto;
	}

	private static Bitmap decodeFileBounded(String path, int maxWidth,
			int maxHeight) {
		if (path == null || path.equals("")) {
			return null;
		}
		FileInputStream fis = null;
		Bitmap resultBitmap = null;
		// Same bounds-first scheme as decodeSampledFile, but with no check on the limits and with
		// a cap on the factor.
		int finalSampleSizeMultiple = 2;
		try {
			File file = new File(path);
			if (!file.exists()) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int actualWidth = options.outWidth;
			int actualHeight = options.outHeight;

			int inSampleSize = 1;
			while (true) {

				// The cap is tested only after a failed fit, so the factor tops out at 64: once 32
				// still doesn't fit, it doubles to 64 and the next pass stops because 64 > 32.
				if ((actualWidth / inSampleSize <= maxWidth * 2
						&& actualHeight / inSampleSize <= maxHeight * 2)
						|| inSampleSize > 32) {
					break;
				}
				inSampleSize *= finalSampleSizeMultiple;
			}

			fis = new FileInputStream(file);

			if (inSampleSize > 1) {
				options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = inSampleSize;
				resultBitmap = BitmapFactory.decodeStream(fis, null, options);
			} else {
				resultBitmap = BitmapFactory.decodeStream(fis);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultBitmap;
	}

	/**
	 * 图片旋转
	 * 
	 * @param sourceBitmap
	 * @param bitmapSign
	 * @return bitmap
	 */
	private static Bitmap rotateMatrix(Bitmap sourceBitmap, int bitmapSign) {
		// Rotates about the origin with an unchecked angle; createBitmap moves the result back
		// into positive space. A null source throws inside the try, and the method returns null.
		Bitmap rBitmap = null;
		try {
			Matrix matrix = new Matrix();
			matrix.setRotate(bitmapSign);
			rBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
					true);
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
		return rBitmap;
	}
	

	/**
	 * 将图片转化为Bitmap
	 * 
	 * @param urlpath
	 * @return bitmap
	 * */
	public static Bitmap downloadBitmap(String urlpath) {
		Bitmap bitmap = null;
		try {
			UriRequest request = new UriRequest(urlpath);
			// A null byte array makes bis.length throw, and the broad catch turns that into a null
			// bitmap. inSampleSize 1 always decodes at full size.
			byte[] bis = request.readBytes();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opts.inSampleSize = 1;
			bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length, opts);
		} catch (java.lang.OutOfMemoryError e) {
			LogUtils.error(TAG, "OutOfMemoryError:" + e.toString());
		} catch (Exception e) {
			LogUtils.error("Exception", e.toString());
		}

		return bitmap;
	}
	
	/**
	 * Always returns a BitmapInfo, never null; its bt field gets a bitmap only after a 200
	 * response whose headers allow a preview.
	 */
	public static BitmapInfo fetchBitmapInfo(String urlpath){
		InputStream inputStream = null;
		BitmapInfo bitmapInfo = new BitmapInfo();
		if(urlpath != null && !urlpath.equals("")){
			HttpClient httpclient = null;
			try {
				URI uri = new URI(urlpath);
				HttpGet httpGet = new HttpGet(uri);
				// When a token is set, it is sent as a cookie named by TOKEN_KEY, with the value
				// URL-encoded in the configured charset.
				if (AppConfig.getToken() != null && !"".equals(AppConfig.getToken())) {
					StringBuilder sb = new StringBuilder();
					sb.append(AppConfig.TOKEN_KEY);
					sb.append("=");
					sb.append(URLEncoder.encode(AppConfig.getToken(), AppConfig.CHARSET_NAME));
					httpGet.addHeader("Cookie", sb.toString());
				}
				
				httpclient = new DefaultHttpClient();
				// Connection setup may take up to 15 seconds and each socket read may wait up to
				// 10 seconds before timing out.
				httpclient.getParams().setParameter(
						"http.connection.timeout", 15000);
				httpclient.getParams().setParameter(
						"http.socket.timeout", 10000);
				HttpResponse httpResponse = httpclient.execute(httpGet);
				if (httpResponse != null && httpResponse.getStatusLine() != null
						&& httpResponse.getStatusLine().getStatusCode() == 200) {
					String preview = "";
					String errno = "";
					try {
						if (httpResponse.getFirstHeader("Preview") != null) {
							preview = httpResponse.getFirstHeader("Preview").getValue();
							// Boolean.valueOf yields true only for "true", in any letter case; any
							// other header value gives false.
							bitmapInfo.preview = Boolean.valueOf(preview);
						}
					} catch (Exception e) {
						e.printStackTrace();
						bitmapInfo.preview = false;
					}

					if (httpResponse.getFirstHeader(AppConfig.ERRNO_KEY) != null) {
						errno = httpResponse.getFirstHeader(AppConfig.ERRNO_KEY)
								.getValue();
					}
					
					// The body is decoded only when preview is true and the errno header is
					// absent, empty or "0"; otherwise the stream is left unread.
					if (bitmapInfo.preview
							&& (errno.equals("") || errno.equals("0"))) {
						HttpEntity httpEntity = httpResponse.getEntity();
						if(httpEntity!=null){
							inputStream = httpEntity.getContent();
							if (inputStream != null) {
								bitmapInfo.bt = BitmapFactory.decodeStream(inputStream);
							}
						}
					}
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed before the connection manager is shut down. A single shared
				// catch means a failure while closing can skip the shutdown.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if(httpclient != null){
						httpclient.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return bitmapInfo;
	}
}
