/*
 * Sets up and drives a singleton image loader that has memory and disk caches. It also picks icons
 * for file items. Remote images are addressed by a string that joins the image URL, a size tag
 * ("t1" thumbnail or "t2" preview), the item id and the session token with single spaces.
 * hashUrlKey turns that string into a cache key, and openConnection2 splits it back into a URL and
 * a token cookie. initImageLoader must run before any display method, since they all use the
 * singleton it configures.
 */
package com.qihoo.yunpan.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.RequestBuilder;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoaders {

    /**
     * Default options cache in memory and on disk and wait 80 ms before loading. RGB_565 stores 2
     * bytes per pixel instead of 4, and IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4 and similar
     * scales.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).delayBeforeLoading(80)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

    private final static String SEPARATOR = " " ;
    
    public final static String hashUrlKey(String u) {
        if (u == null)
            throw new RuntimeException("url is null");
        
        String url = u;
        String key;
        if (!url.startsWith("http")) {
            key = Integer.toString(url.hashCode());
        } else {
            int begin = url.indexOf(SEPARATOR);
            if (begin == -1)
                key = Integer.toString(url.hashCode());
            else {
                begin += 1;
                int end = url.indexOf(SEPARATOR, begin);
                int end2 = url.indexOf(SEPARATOR, end + 1);
                String id = url.substring(begin, end);
                String size = url.substring(end + 1, end2);
                key = size + "_" + id;
            }
        }
        return key;
    }
    
    /**
     * Builds the same four-part string as a thumbnail from buildDisplayUrl. It reads the token
     * from the current session.
     */
    public static String buildTokenUrl(String url, String id) {
        return url + SEPARATOR + "t1" + SEPARATOR + id + SEPARATOR + GlobalManager.getInstance().getSession().account.credentials.token;
    }
    
    public final static HttpURLConnection openConnection2(String url, int connectTimeout, int readTimeout) throws IOException {
        String token = null;
        HttpURLConnection conn;

        // A URL without a space is opened as it stands. Otherwise the text after the third space
        // is the token, and the text before the first space is the real URL.
        int start = url.indexOf(SEPARATOR);
        if (start == -1) {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } else {
            String key, newUrl;
            int end = url.indexOf(SEPARATOR,start+1);
            end = url.indexOf(SEPARATOR,end+1);
            token = url.substring(end+1);
            key = url.substring(0, start);
            // The allowed-character list keeps reserved characters and existing percent escapes
            // intact, so only characters outside it (such as non-ASCII) are percent-encoded.
            newUrl = Uri.encode(key,"@#&=*+-_.,:!?()/~'%");
            conn = (HttpURLConnection) new URL(newUrl).openConnection();
            // The token is sent as a cookie rather than in the URL.
            conn.setRequestProperty("Cookie", "token=" + token);
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }
    
    public static void loadVideoThumbnail(ContentResolver resolver, ImageView imageview, String filePath) 
    { 
        // Finds MediaStore video rows whose file path equals filePath exactly.
        Cursor cursor = resolver.query( Media.EXTERNAL_CONTENT_URI, null,
                Media.DATA + "=?", new String[] { filePath }, null); 
        try {
        for(cursor.moveToFirst( );!cursor.isAfterLast();cursor.moveToNext())
        { 
            long id = cursor.getLong(cursor.getColumnIndex(Media._ID)); 
            // Tries the system's stored micro thumbnail first and generates one from the file only
            // when none exists. With several matching rows, each one is set in turn and the last
            // one stays. The cursor is closed even if thumbnail loading throws.
            Bitmap bitmap = Thumbnails.getThumbnail(resolver, id,Thumbnails.MICRO_KIND, null); 
           if(bitmap==null){
               bitmap = ThumbnailUtils.createVideoThumbnail(filePath, Thumbnails.MICRO_KIND);
           }

          
            imageview.setImageBitmap(bitmap); 
        }  
        } finally {
            cursor.close();
        }
    }  
    
    public static void initImageLoader(Context context, File directory, 
                                    BitmapDisplayer decoder, 
                                    FileNameGenerator fileNameGenerator, 
                                    ImageDownloader imageDownloader) {
        // The default directory is named after the package with dots turned into underscores, for
        // example "a.b.c" becomes "a_b_c", on external storage. mkdir creates only that last
        // level.
        if (directory == null) {
            directory = new File(Environment.getExternalStorageDirectory().getPath(), 
                    context.getPackageName().replace('.', '_'));
        }
        
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdir();
        }
        
        int cacheSize;
        // Calculate memory cache size
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        int memoryClass = am.getMemoryClass();
        // The cache size follows the per-app heap class. For example, a memoryClass of 96 falls
        // into the second branch and gives 5 × 1024 × 1024 = 5242880 bytes.
        if (memoryClass >= 128) {
            cacheSize = 10 * 1024 * 1024;
        } else if (memoryClass >= 64) {
            cacheSize = 5 * 1024 * 1024;
        } else {
            cacheSize = 1 * 1024 * 1024;
        }
        Logger.d(context.getApplicationInfo().packageName, "Using in memory cache with size of " + cacheSize);
        
        // Starts from the shared defaults and replaces only the displayer when one is given.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cloneFrom(displayOptions);
        if (decoder != null)
            builder.displayer(decoder);
        DisplayImageOptions options = builder.build();
        
        // Uses three loader threads, keeps one size per image in memory, and processes requests
        // LIFO so the newest ones load first. The memory cache strips changing query parameters
        // from keys. The disk cache falls back to hash-based file names.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(imageDownloader == null ? new BaseImageDownloader(context) : imageDownloader)
                .defaultDisplayImageOptions(options)
                .memoryCache(new UrlStrippingBitmapCache(cacheSize))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(directory, null, fileNameGenerator == null ? new HashCodeFileNameGenerator() : fileNameGenerator));

        ImageLoader.getInstance().init(config.build());
    }
    
    
    public static void showFolderIcon(ImageView image) {
        image.setImageResource(R.drawable.ic_type_folder);
    }
    
    public static void displayFile(ImageView image, String path) {
        ImageLoader.getInstance().displayImage("file://" + path, image);
    }
    
    public static void displayFileWithOptions(ImageView image, String path, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage("file://" + path, image, options);
    }
    
    /**
     * Uses the thumbnail form (type 1). The other two item methods use the preview form (type 2).
     */
    public static void displayItem(FileItem item, ImageView image, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(buildDisplayUrl(item, 1), image, listener);
    }
    
    public static void displayItemWithOptions(FileItem item, ImageView image, ImageLoadingListener listener, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(buildDisplayUrl(item, 2), image, options, listener);
    }
    
    public static void displayItemPreview(FileItem item, ImageView image, ImageLoadingListener listener) {
        String url = buildDisplayUrl(item, 2);
        ImageLoader.getInstance().displayImage(url, image, listener);
    }
    
    /**
     * Maps category codes to icons: -1001 archive, 1 image, 2 document, 3 music, 4 video. An
     * unknown code leaves the view untouched and returns false.
     */
    public static boolean showTypeIcon(ImageView image, int type) {
        boolean ret = true;
        switch (type) {
        case -1001:
            image.setImageResource(R.drawable.ic_type_zip);
            break;
        case 2:
            image.setImageResource(R.drawable.ic_type_doc);
            break;
        case 1:
            image.setImageResource(R.drawable.img_default);
            break;
        case 3:
            image.setImageResource(R.drawable.ic_type_music);
            break;
        case 4:
            image.setImageResource(R.drawable.ic_type_video);
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }
    
    public static boolean canShowThumbnail(FileItem item, int type) {
        return false;
    }
    
    /**
     * Checks in this order: folder flag, category code, then a MIME guess from the item's name.
     * The unknown icon is used only when showDefaultIcon is set; otherwise the method returns
     * false with the view unchanged.
     */
    public static boolean showItemIcon(FileItem item, ImageView image, boolean showDefaultIcon) {
        boolean ret = true;
        if (item.dirFlag == 1) { // folder
            showFolderIcon(image);
        } else if (!showTypeIcon(image, item.category) && !showMimeIcon(item.name, image)) {
            if (showDefaultIcon) {
                image.setImageResource(R.drawable.ic_type_unknow);
            } else
                ret = false;
        }
        return ret;
    }
    
    /**
     * The argument is the file name passed by showItemIcon. Matching looks for substrings in a
     * fixed order, so "text/plain" maps to the document icon and "application/zip" to the archive
     * icon.
     */
    public static boolean showMimeIcon(String mime, ImageView view) {
        boolean ret = false;
        String mimeType = CommonUtils.getMimeType(mime);
        if (mimeType != null) {
            if (mimeType.indexOf("image") != -1) {
                ImageLoaders.showTypeIcon(view, 1);
                ret = true;
            } else if (mimeType.indexOf("video") != -1) {
                ImageLoaders.showTypeIcon(view, 4);
                ret = true;
            } else if (mimeType.indexOf("audio") != -1) {
                ImageLoaders.showTypeIcon(view, 3);
                ret = true;
            } else if (mimeType.indexOf("text") != -1
                    || mimeType.indexOf("msword") != -1) {
                ImageLoaders.showTypeIcon(view, 2);
                ret = true;
            } else if (mimeType.indexOf("zip") != -1) {
                ImageLoaders.showTypeIcon(view, -1001);
                ret = true;
            }
        }
        return ret;

    }
    
    /**
     * Builds the image URL once and stores it on the item in thumbUrl or previewUrl, so later
     * calls reuse it. The token is appended again on every call. Any type other than 1 or 2 throws
     * UnsupportedOperationException.
     */
    private static String buildDisplayUrl(FileItem item, int type) {
        GlobalManager mg = GlobalManager.getInstance();
        String url;
        if (type == 1) {
            if (TextUtils.isEmpty(item.thumbUrl))
                item.thumbUrl = RequestBuilder.buildImageUrl(item, type, mg.getSession().account);
            url = item.thumbUrl + SEPARATOR + "t1" + SEPARATOR + item.id + SEPARATOR + mg.getSession().account.credentials.token;
        }
        else if (type == 2) {
            if (TextUtils.isEmpty(item.previewUrl))
                item.previewUrl = RequestBuilder.buildImageUrl(item, type, mg.getSession().account);
            url = item.previewUrl + SEPARATOR  + "t2" + SEPARATOR + item.id + SEPARATOR + mg.getSession().account.credentials.token;
        }
        else 
            throw new UnsupportedOperationException();
        
        return url;
    }
}
