/*
 * Wraps the trend-feed server calls: list trends, delete one trend by id, delete by Qid, and check
 * whether new trends exist. Each call builds query parameters with HttpUtils.buildParams and its
 * action name, then creates the URI from AppConfig.getApiUrl(). It sends the token as a cookie
 * header, issues a GET, decodes the body with AppConfig.CHARSET_NAME, parses the JSON into a model
 * and calls checkNullValues. getTrendsList first calls isHaveNewTrends with the latest timestamp
 * stored in the DAO and copies that flag into the list result. Exceptions are logged and never
 * thrown. Callers get null, or whatever model had been parsed, on failure.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.IsHaveNewTrendInfo;
import com.qihoo.yunpan.http.model.TrendListInfo;
import com.qihoo.yunpan.json.JsonParser;
import com.qihoo.yunpan.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 动态相关接口
 * 
 */
public final class TrendsApi {
    /**
     * Used only to reach getFileInfoDao for the latest stored timestamp.
     */
    private YunpanApp app;
    /**
     * getTrendsListAction also serves as the log tag. The static methods declare their own local
     * action strings because instance fields cannot be read from a static context.
     */
    private final String getTrendsListAction = "Trends.getTrendsList";
    private final String removeTrendsByIdAction = "Trends.removeTrendsById";
    private final String removeTrendsByQidAction = "Trends.removeTrendsByQid";
    private final String isHaveNewTrendsAction = "Trends.isHaveNewTrends";

    /**
     * Set to SIZE_205_205 in the constructor. The setter ignores null, so no assignment shown
     * leaves this null.
     */
    private ThumbSize thumbSize;

    public TrendsApi(YunpanApp app) {
        thumbSize = ThumbSize.SIZE_205_205;
        this.app = app;
    }

    /**
     * 设置缩略图大小
     * 
     * @param size ThumbSize枚举值
     */
    private void setThumbSize(ThumbSize size) {
        if (size != null) {
            thumbSize = size;
        }
    }

    /**
     * 获取缩略图大小
     * 
     * @return ThumbSize枚举值
     */
    private ThumbSize getThumbSize() {
        return thumbSize;
    }

    /**
     * 添加时间查询参数
     * 
     * @param params 接口参数
     * @param btimestamp 开始时间
     * @param etimestamp 结束时间
     * @return 是否添加成功
     */
    private static boolean addTimestampParams(ArrayList<NameValuePair> params, String btimestamp,
            String etimestamp) {
        // Null or empty timestamps are left out. For example, (params, null, "1400") adds only
        // etimestamp. The method returns true whenever params is non-null, even when nothing was
        // added.
        boolean result = false;
        if (params != null) {
            if (btimestamp != null && !btimestamp.equals("")) {
                params.add(new BasicNameValuePair("btimestamp", btimestamp));
            }
            if (etimestamp != null && !etimestamp.equals("")) {
                params.add(new BasicNameValuePair("etimestamp", etimestamp));
            }
            result = true;
        }
        return result;
    }

    /**
     * @Description : 获取动态列表
     * @param etimestamp 结束时间
     * @return 空或者网络等问题返回null
     */
    public final TrendListInfo getTrendsList(String etimestamp) {
        TrendListInfo info = null;
        boolean isHaveNew = false; // 默认是false
        IsHaveNewTrendInfo isHaveNewInfo = null;
        
        try {
            
            // The new-trends check runs first, using the most recent timestamp the DAO holds.
            String latestStoredTimestamp = app.getFileInfoDao().getLatestTimestamp();
            isHaveNewInfo = isHaveNewTrends(latestStoredTimestamp);
            // When errno is "0", the data flag is kept and the list request goes ahead. When there
            // is no response, the method returns null. For any other errno, it returns a
            // TrendListInfo that carries only that errno, so the caller sees the server error
            // without a list request being made.
            if (null != isHaveNewInfo && null != isHaveNewInfo.errno
                    && isHaveNewInfo.errno.equals("0")) {
                isHaveNew = isHaveNewInfo.data;
            } else {
                if (null == isHaveNewInfo) {
                    return null;
                }
                info = new TrendListInfo();
                info.errno = isHaveNewInfo.errno;
                info.checkNullValues();
                return info;
            }
            
            final String action = getTrendsListAction;
            ArrayList<NameValuePair> params = HttpUtils.buildParams(action);
            HttpUtils httpUtils = new HttpUtils();
            
            // Only the end timestamp is passed, and count is fixed at 21.
            addTimestampParams(params, null, etimestamp);
            params.add(new BasicNameValuePair("count", String.valueOf(21)));
            URI url = HttpUtils.createUri(AppConfig.getApiUrl(), AppConfig.INTERFACE_PHP_PATH, params);
            
            if (url == null) {
                return null;
            }
            
            Map<String, String> entities = new HashMap<String, String>();
            entities.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            // Uses the same filter value that isHaveNewTrends sends.
            entities.put("filter",
                    TrendListInfo.actionTypeToStringBySeparator(null));
            // 缩略图尺寸取枚举名中第一个下划线之后的部分，如 "205_205"
            String sizeName = thumbSize.toString();
            // A name with no underscore, or with one at index 0, sends no size parameter at all.
            if (sizeName != null && !sizeName.equals("") && sizeName.indexOf("_") > 0
                    && sizeName.length() > sizeName.indexOf("_")) {
                entities.put("size", sizeName.substring(sizeName.indexOf("_") + 1));
            }
            
            Map<String, String> headers = new HashMap<String, String>();
            // The token reaches the server through the cookie header built from entities, not
            // through the query string.
            headers = HttpUtils.addCookieHeader(headers, entities);
            
            HttpResult result = HttpUtils.execute((HttpGet) HttpUtils.addHeaders(new HttpGet(url), headers));
            // A missing or empty body returns null rather than an empty model.
            if (result == null || result.body == null || result.body.length <= 0) {
                return null;
            }

            String json = new String(result.body, AppConfig.CHARSET_NAME);
            info = JsonParser.getInstance().parse(TrendListInfo.class, json);
            
            if (info != null) {
                // The flag from the earlier check is copied onto the parsed list.
                info.isHaveNew = isHaveNew;
                info.checkNullValues();
            }
            
        } catch (UnsupportedEncodingException e) {
            // Both catch branches fall through and return info as it stood when the exception was
            // raised.
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.errorWithException(getTrendsListAction, getTrendsListAction, e);
        }
        return info;
    }

    /**
     * @Description : 根据Qid删除云盘动态列表
     * @return 空或者网络等问题返回null
     */
    public static GeneralInfo removeTrendsByQid() {
        // No parameter is sent beyond those from buildParams and the token cookie.
        final String action = "Trends.removeTrendsByQid";
        GeneralInfo info = null;

        try {
            
            ArrayList<NameValuePair> params = HttpUtils.buildParams(action);
            HttpUtils httpUtils = new HttpUtils();
            URI url = HttpUtils.createUri(AppConfig.getApiUrl(), AppConfig.INTERFACE_PHP_PATH, params);
            if (url == null) {
                return null;
            }
            Map<String, String> entities = new HashMap<String, String>();
            entities.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            
            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, entities);
            
            HttpResult result = HttpUtils.execute((HttpGet) HttpUtils.addHeaders(new HttpGet(url), headers));
            if (result == null || result.body == null || result.body.length <= 0) {
                return null;
            }
            String json = new String(result.body, AppConfig.CHARSET_NAME);
            
            info = JsonParser.getInstance().parse(GeneralInfo.class, json);
            if (info != null) {
                info.checkNullValues();
            }
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.errorWithException(action, action, e);
            
        }
        return info;
    }

    /**
     * @Description : 根据动态 id 删除云盘动态列表
     * @param id 动态id
     * @return 空或者网络等问题返回null
     */
    public static GeneralInfo removeTrendsById(String id) {
        GeneralInfo info = null;
        final String action = "Trends.removeTrendsById";
        
        try {
            
            // A null or empty id returns null before any request is made.
            if (id == null || id.equals("")) {
                return null;
            }
            ArrayList<NameValuePair> params = HttpUtils.buildParams(action);
            HttpUtils httpUtils = new HttpUtils();
            // The trend id travels as an "id" query parameter.
            params.add(new BasicNameValuePair("id", id));
            
            URI url = HttpUtils.createUri(AppConfig.getApiUrl(), AppConfig.INTERFACE_PHP_PATH, params);
            if (url == null) {
                return null;
            }
            Map<String, String> entities = new HashMap<String, String>();
            entities.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            
            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, entities);
            
            HttpResult result = HttpUtils.execute((HttpGet) HttpUtils.addHeaders(new HttpGet(url), headers));
            
            if (result == null || result.body == null || result.body.length <= 0) {
                return null;
            }
            String json = new String(result.body, AppConfig.CHARSET_NAME);
            info = JsonParser.getInstance().parse(GeneralInfo.class, json);
            if (info != null) {
                info.checkNullValues();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.errorWithException(action, action, e);
            
        }
        return info;
    }

    /**
     * @Description : 查询动态列表是否有最新消息
     * @param timestamp 起始时间
     * @return 空或者网络等问题返回null
     */
    private static IsHaveNewTrendInfo isHaveNewTrends(String timestamp) {
        IsHaveNewTrendInfo info = null;
        final String action = "Trends.isHaveNewTrends";
        try {
            ArrayList<NameValuePair> params = HttpUtils.buildParams(action);
            // A null or empty timestamp is sent as "0".
            if (timestamp == null || timestamp.equals("")) {
                params.add(new BasicNameValuePair("timestamp", "0"));
            } else {
                params.add(new BasicNameValuePair("timestamp", timestamp));
            }
            HttpUtils httpUtils = new HttpUtils();
            URI url = HttpUtils.createUri(AppConfig.getApiUrl(), AppConfig.INTERFACE_PHP_PATH, params);
            if (url == null) {
                return null;
            }
            
            Map<String, String> entities = new HashMap<String, String>();
            entities.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            entities.put("filter",
                    TrendListInfo.actionTypeToStringBySeparator(null));
            
            Map<String, String> headers = new HashMap<String, String>();
            headers = HttpUtils.addCookieHeader(headers, entities);
            
            HttpResult result = HttpUtils.execute((HttpGet) HttpUtils.addHeaders(new HttpGet(url), headers));
            if (result == null || result.body == null || result.body.length <= 0) {
                return null;
            }
            String json = new String(result.body, AppConfig.CHARSET_NAME);
            info = JsonParser.getInstance().parse(IsHaveNewTrendInfo.class, json);
            if (info != null) {
                info.checkNullValues();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.errorWithException(action, action, e);
        }
        return info;
    }

}
