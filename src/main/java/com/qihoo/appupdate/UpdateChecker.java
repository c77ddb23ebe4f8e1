/*
 * Fetches an update description over HTTP and turns its first line into an UpdateInfo. checkUpdate
 * asks openStream for the response body of the configured URL, reads one UTF-8 line and hands it
 * to parseUpdateInfo. openStream applies optional proxy settings and 60-second connect and read
 * timeouts. Every failure along this path ends in a null result rather than a thrown exception.
 * setUpdateUrl and setProxyConfig change the fields read by the next checkUpdate call.
 */
package com.qihoo.appupdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    public ProxyConfig proxyConfig;
    /**
     * The host comes from the yunpan.server system property, or the fallback, and is read once
     * when the instance is built.
     */
    private String updateUrl = "http://" + System.getProperty("yunpan.server", "update.cloud-drive.example") + "/update_check.html";
    private static final String USER_AGENT = "Appupdate model";
    private static final boolean DEBUG = BuildConfig.DEBUG;
    public static final Logger LOGGER = Logger.getLogger(UpdateChecker.class.getName());

    /**
     * Returns null for null input, malformed JSON or a missing required field, and otherwise a
     * filled UpdateInfo.
     */
    private static UpdateInfo parseUpdateInfo(String str) {
        if (str != null) {
            UpdateInfo info = new UpdateInfo();
            if (DEBUG) {
                LOGGER.warning(str);
            }
            try {
                JSONObject json = new JSONObject(str);
                // The -1 default makes a missing verCode fail the positive-code check below.
                int vc = json.optInt("verCode", -1);
                String vn = json.optString("verName");
                String url = json.optString("url");
                // optString gives an empty string for absent keys, so the length checks reject
                // them; for example, {"verCode":3,"verName":"1.2"} has no url and yields null.
                if (vc <= 0 || vn == null || url == null || vn.length() == 0 || url.length() == 0) {
                    return null;
                }
                info.versionCode = vc;
                info.versionName = vn;
                info.url = url;
                info.description = json.optString("description");
                info.md5 = json.optString("md5");
                // An absent minVerCode becomes -1 here, replacing UpdateInfo's field default of 0.
                info.minVersionCode = json.optInt("minVerCode", -1);
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the body stream only for status 200, and null for any other status or any thrown
     * error.
     */
    private InputStream openStream(String url) {
        try {
            HttpUriRequest get = new HttpGet(url);
            BasicHttpParams param = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(param, 60000);
            HttpConnectionParams.setSoTimeout(param, 60000);
            HttpClient client = new DefaultHttpClient(param);
            // Reads the field once so that the null check and the use see the same object.
            ProxyConfig proxyConfig = this.proxyConfig;
            if (proxyConfig != null) {
                String host = proxyConfig.getHost();
                int port = proxyConfig.getPort();
                // The proxy is set only with a non-null host and a positive port; otherwise the
                // client connects directly.
                if (!(host == null || port <= 0)) {
                    HttpHost proxy = new HttpHost(host, port, "http");
                    client.getParams().setParameter("http.route.default-proxy", proxy);
                }
            }
            get.setHeader("User-Agent", USER_AGENT);
            HttpResponse response = client.execute(get);
            int resCode = response.getStatusLine().getStatusCode();
            if (DEBUG) {
                LOGGER.info("Get response for " + get.getURI() + ", status:" + resCode);
            }
            // The caller owns this stream and must close it.
            if (resCode == 200) {
                return response.getEntity().getContent();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * versionName appears only in a debug log message.
     */
    public final UpdateInfo checkUpdate(String versionName) {
        UpdateInfo info = null;
        InputStream stream = openStream(this.updateUrl);
        if (stream != null) {
            String line = null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                // Only the first line is read, so the JSON must fit on one line; the rest of the
                // body is ignored.
                line = reader.readLine();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IOException e22) {
                e22.printStackTrace();
            } finally {
                // Closing the reader also closes the underlying response stream.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            // If reading failed, line is still null here, and parsing then returns null.
            info = parseUpdateInfo(line);
        } else {
            if (DEBUG) {
                LOGGER.warning("Network error when checking update");
            }
            if (DEBUG) {
                LOGGER.warning("Response format error when checking update for pkg:" + versionName);
            }
        }
        return info;

    }

    public final String getUpdateUrl() {
        return this.updateUrl;
    }

    public final void setProxyConfig(ProxyConfig proxyconfig) {
        this.proxyConfig = proxyconfig;
    }

    /**
     * The new URL replaces the one built at construction for later checks.
     */
    public final void setUpdateUrl(String url) {
        this.updateUrl = url;
    }
}
