/*
 * Sends user feedback by HTTP POST to /care/upload on the host named by the yunpan.server system
 * property and returns the errno integer from the JSON reply, or -999 when input is refused, the
 * reply has no entity or an exception is caught. postFeedback sends a URL-encoded form;
 * postFeedbackWithLog sends multipart data and can attach a zipped copy of the log file. Each call
 * creates its own client and shuts its connection manager down on every exit, so an instance keeps
 * no connection state between calls.
 */
package com.qihoo.yunpan.http;

import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.util.Md5Util;
import com.qihoo.yunpan.util.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public final class FeedbackUploader {
    private final String CONTACT_KEY;
    private final String CONTENT_KEY;
    private final String FEEDBACK_URL;
    private final String LOG_FILE_NAME;
    private final String PROJECT_KEY;
    private final String PROJECT_NAME;
    private final String SYSTEM_KEY;
    private final String TAG_KEY;
    private final String TAG_VALUE;
    private final String VERIFY_KEY;
    private final String VERSION_KEY;
    /**
     * Only tested for null: both senders refuse to run without an activity.
     */
    private YunActivity activity;

    /**
     * A null activity is accepted here, but then every send returns -999 at once.
     */
    public FeedbackUploader(YunActivity activity) {
        this.FEEDBACK_URL = "http://" + System.getProperty("yunpan.server", "feedback.example") + "/care/upload";
        this.PROJECT_KEY = "project";
        this.PROJECT_NAME = "YOUR_PROJECT_ID";
        this.CONTENT_KEY = "content";
        this.VERSION_KEY = "ver";
        this.VERIFY_KEY = "verify";
        this.TAG_KEY = "tag";
        this.TAG_VALUE = "feedback";
        this.SYSTEM_KEY = "sys";
        this.CONTACT_KEY = "contact";
        this.LOG_FILE_NAME = "log.zip";
        this.activity = null;
        this.activity = activity;
    }

    private int postFeedback(String contact, String content) {
        DefaultHttpClient client = null;
        // -999 is the result for refused input and for any failure before errno is read.
        int status = -999;
        StringBuffer input2 = new StringBuffer("");
        // Both contact and content must be non-null and non-empty here, whereas
        // postFeedbackWithLog accepts an empty contact.
        if (this.activity == null || contact == null || contact.equals("") || content == null || content.equals("")) {
            return status;
        }
        try {
            BasicHttpParams params = new BasicHttpParams();
            // Timeouts are in milliseconds: 30 seconds to connect and 30 seconds of silence while
            // reading.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            client = new DefaultHttpClient(params);
            HttpPost httpPost = new HttpPost("http://" + System.getProperty("yunpan.server", "feedback.example") + "/care/upload");
            List parameters = new ArrayList();
            parameters.add(new BasicNameValuePair("content", content));
            parameters.add(new BasicNameValuePair("tag", "feedback"));
            parameters.add(new BasicNameValuePair("ver", AppPrefs.getVersionName()));
            parameters.add(new BasicNameValuePair("project", "YOUR_PROJECT_ID"));
            // verify is the MD5 of the project id, the content and a fixed salt joined in that
            // order, so its value changes with every content.
            parameters.add(new BasicNameValuePair("verify", Md5Util.md5("YOUR_PROJECT_ID" + content + "YOUR_VERIFY_SALT")));
            parameters.add(new BasicNameValuePair("sys", String.valueOf(AppPrefs.getVersionCode())));
            parameters.add(new BasicNameValuePair("contact", contact));
            parameters.add(new BasicNameValuePair("tag", "feedback"));
            // Form fields are encoded with AppConfig.CHARSET_NAME, the same charset later used to
            // decode the reply.
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, AppConfig.CHARSET_NAME));
            HttpResponse response = client.execute(httpPost);
            if (!(response == null || response.getEntity() == null)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), AppConfig.CHARSET_NAME));
                if (input2.length() > 0) {
                    input2.delete(0, input2.length() - 1);
                }
                // readLine drops line breaks, so a reply split over several lines is joined into
                // one string before JSON parsing; a reply of {"errno":0} makes the method return
                // 0.
                while (true) {
                    String input = reader.readLine();
                    if (input == null) {
                        break;
                    }
                    input2.append(input);
                }
                // A reply that is not JSON or has no errno throws JSONException, which the catch
                // below turns into the -999 result.
                status = new JSONObject(input2.toString()).getInt("errno");
            }
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
        } catch (Throwable th) {
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
            throw th;
        }
        return status;
    }

    /**
     * Same exchange as the form sender but as multipart data; here only a null contact is refused,
     * so an empty contact string is sent as is.
     */
    public final int postFeedbackWithLog(String contact, String content, boolean attachLog) {
        DefaultHttpClient client = null;
        int status = -999;
        StringBuffer input2 = new StringBuffer("");
        if (this.activity == null || contact == null || content == null || content.equals("")) {
            return status;
        }
        File attachFile = null;
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            client = new DefaultHttpClient(params);
            HttpPost httpPost = new HttpPost("http://" + System.getProperty("yunpan.server", "feedback.example") + "/care/upload");
            MultipartEntity multiPartEntity = new MultipartEntity();
            // Only the content part is given AppConfig.CHARSET_NAME explicitly; the other string
            // parts use StringBody's default charset.
            multiPartEntity.addPart("content", new StringBody(content, Charset.forName(AppConfig.CHARSET_NAME)));
            multiPartEntity.addPart("tag", new StringBody("feedback"));
            multiPartEntity.addPart("ver", new StringBody(AppPrefs.getVersionName()));
            multiPartEntity.addPart("umsg\"", new StringBody(""));
            multiPartEntity.addPart("project", new StringBody("YOUR_PROJECT_ID"));
            multiPartEntity.addPart("verify", new StringBody(Md5Util.md5("YOUR_PROJECT_ID" + content + "YOUR_VERIFY_SALT")));
            multiPartEntity.addPart("sys", new StringBody(String.valueOf(AppPrefs.getVersionCode())));
            multiPartEntity.addPart("contact", new StringBody(contact));
            // AppConfig.LOG_DIR is joined to the file names with no separator added, so it must
            // end with one.
            File logFile = new File(new StringBuilder(String.valueOf(AppConfig.LOG_DIR)).append("log.txt").toString());
            // The log is attached only when asked for and log.txt exists, and the part file1 is
            // added only if zipFile returns true; otherwise the feedback goes out without a file.
            if (attachLog && logFile.exists()) {
                attachFile = new File(new StringBuilder(String.valueOf(AppConfig.LOG_DIR)).append("log.zip").toString());
                new ZipUtils();
                if (ZipUtils.zipFile(logFile, attachFile)) {
                    multiPartEntity.addPart("file1", new FileBody(attachFile));
                }
            }
            httpPost.setEntity(multiPartEntity);
            HttpResponse response = client.execute(httpPost);
            if (!(response == null || response.getEntity() == null)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), AppConfig.CHARSET_NAME));
                if (input2.length() > 0) {
                    input2.delete(0, input2.length() - 1);
                }
                while (true) {
                    String input = reader.readLine();
                    if (input == null) {
                        break;
                    }
                    input2.append(input);
                }
                status = new JSONObject(input2.toString()).getInt("errno");
            }
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
            // The zip is a temporary copy, removed after the request on the normal path and in
            // both catch blocks, even when zipFile returned false but left a file behind.
            if (attachFile != null && attachFile.exists()) {
                attachFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
            if (attachFile != null && attachFile.exists()) {
                attachFile.delete();
            }
        } catch (Throwable th) {
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
            if (attachFile != null && attachFile.exists()) {
                attachFile.delete();
            }
            throw th;
        }
        return status;
    }
}
