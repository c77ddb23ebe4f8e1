/*
 * Sends user feedback to a remote feedback endpoint as one multipart HTTP POST and reports the
 * server's errno back to the caller. send validates input, builds the request URL from the product
 * id and version name, adds the text fields and, if asked, a zip of the crash and logcat files,
 * then reads the whole response body as JSON. The connection manager is shut down and the
 * temporary zip deleted on every exit path after validation. The returned value is the server
 * errno, or -999 whenever no errno could be read.
 */
package com.qihoo.yunpan.feedback;

import android.app.Activity;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.archive.ZipCompressor;
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class FeedbackSender {

    /**
     * The host comes from the "yunpan.server" system property and falls back to
     * "feedback.example"; the query string is appended in send.
     */
    private final String feedbackUrl = "http://" + System.getProperty("yunpan.server", "feedback.example") + "/yunpan/feedback?";
    private final String optionKey = "opt_1";
    private final String textKey = "txt_1";
    private final String appKey = "app";
    private final String contactKey = "contact";
    private final String contactTextKey = "contact_text";
    private final String attachKey = "attach";
    private final String sysKey = "sys";
    private final String logFileName = "log.zip";

    private Activity activity = null;

    public FeedbackSender(Activity activity) {
        this.activity = activity;
    }

    public int send(String contact, String feedback, boolean containLog) {
        // Sentinel kept when input is rejected, no response or entity arrives, or any exception is
        // thrown.
        int status = -999;
        DefaultHttpClient httpClient = null;
        File log = null;
        HttpPost httpPost;
        MultipartEntity multiPart;
        StringBuffer buffer = new StringBuffer("");
        // An empty contact is accepted, but empty feedback is not; nothing is sent and no client
        // is created in that case.
        if (activity == null || contact == null || feedback == null
                || feedback.equals("")) {
            return status;
        }

        try {

            BasicHttpParams http_params = new BasicHttpParams();
            // Both the connect and the read timeouts are 30 seconds.
            HttpConnectionParams.setConnectionTimeout(http_params, 30000);
            HttpConnectionParams.setSoTimeout(http_params, 30000);
            httpClient = new DefaultHttpClient(http_params);
            // For example, with product id P and version 1.0 this yields
            // ".../yunpan/feedback?pid=P&ver=1.0".
            String uriString = feedbackUrl + "pid=" + AppConfig.PRODUCT_ID + "&ver="
                    + AppConfig.versionName;

            httpPost = new HttpPost(uriString);
            multiPart = new MultipartEntity();
            multiPart.addPart(optionKey, new StringBody("1"));
            // Only the free-text parts (feedback, contact, system info) are encoded as UTF-8; the
            // fixed parts use StringBody's default charset.
            multiPart.addPart(textKey,
                    new StringBody(feedback, Charset.forName("UTF-8")));
            multiPart.addPart(appKey, new StringBody("yunpanfeedback"));
            multiPart.addPart(contactKey, new StringBody("5"));
            multiPart.addPart(
                    contactTextKey,
                    new StringBody(contact, Charset.forName("UTF-8")));
            multiPart.addPart(
                    sysKey,
                    new StringBody(CommonUtils.getSystemInfo(), Charset
                            .forName("UTF-8")));

            // zip the log files together
            if (containLog && AppConfig.logDir.exists()) {
                // The zip is written inside the log directory itself and attached only if zipFiles
                // reports success; otherwise the request goes out without an attachment.
                log = new File(AppConfig.logDir, logFileName);

                File target[] = { AppConfig.crashFile,
                        AppConfig.logcatFile };

                if (new ZipCompressor().zipFiles(target, log)) {
                    multiPart.addPart(attachKey, new FileBody(log));
                }
            }

            httpPost.setEntity(multiPart);
            HttpResponse response = httpClient.execute(httpPost);
            if (response != null) {
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(resEntity.getContent(),
                                    AppConstants.CHARSET));

                    String line = null;
                    if (buffer != null && buffer.length() > 0) {
                        buffer.delete(0, buffer.length() - 1);
                    }

                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                    // The full body must be a JSON object holding an integer "errno"; a parse
                    // failure or a missing key throws and ends in the catch block with -999.
                    JSONObject json = new JSONObject(buffer.toString());
                    if (json != null) {
                        status = json.getInt("errno");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block below still runs after this return.
            return status;
        } finally {
            if (httpClient != null
                    && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }

            // Deletes the zip even if zipping failed partway and left a file behind, so no log.zip
            // outlives the call.
            if (log != null && log.exists()) {
                log.delete();
            }
        }

        return status;
    }
}
