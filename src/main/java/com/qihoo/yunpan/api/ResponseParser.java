/*
 * Turns each reply body into one of the contacts model types: read parses the JSON, stores the
 * errno as the node's id and hands back the data object, and each public parse method then copies
 * the fields it needs from that object. A missing data object reads as empty, so fields fall back
 * to their defaults rather than failing; only text that is not JSON, or a list entry that is not
 * an object, throws JSONException.
 */
package com.qihoo.yunpan.api;

import com.qihoo.yunpan.contacts.model.BaseNode;
import com.qihoo.yunpan.contacts.model.ContactQuery;
import com.qihoo.yunpan.contacts.model.DirListing;
import com.qihoo.yunpan.contacts.model.FileListing;
import com.qihoo.yunpan.contacts.model.FileNode;
import com.qihoo.yunpan.contacts.model.FolderNode;
import com.qihoo.yunpan.contacts.model.NodeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON replies of the contacts backup service, {errno, errmsg, data}: the id of each
 * result is the errno ("0" when the call succeeded).
 */
public class ResponseParser {

    public BaseNode parseBaseNode(String json) throws JSONException {
        BaseNode node = new BaseNode();
        read(json, node);
        return node;
    }

    /** getToken: fileName is the token. */
    public FileNode parseFileNode(String json) throws JSONException {
        FileNode node = new FileNode();
        // A reply without a token yields an empty fileName, so the id, not fileName, tells whether
        // the call succeeded.
        node.fileName = read(json, node).optString("token");
        return node;
    }

    /** getDeviceList: the phones that have backups; a phone's path is its model. */
    public FolderNode parseFolderNode(String json) throws JSONException {
        FolderNode node = new FolderNode();
        JSONObject data = read(json, node);
        node.count = data.optInt("total");
        JSONArray items = data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            NodeInfo info = new NodeInfo();
            info.name = item.optString("title");
            info.path = item.optString("path");
            node.nodes.add(info);
        }
        return node;
    }

    /** getVersionList, getVersionListFromAll: the stored backups, newest first. */
    public DirListing parseDirListing(String json) throws JSONException {
        DirListing listing = new DirListing();
        JSONObject data = read(json, listing);
        // count is the server's total, not the number of folders read here, so the two can differ.
        listing.count = data.optInt("total");
        JSONArray folders = data.optJSONArray("folders");
        for (int i = 0; folders != null && i < folders.length(); i++) {
            JSONObject folder = folders.getJSONObject(i);
            ContactQuery query = new ContactQuery();
            query.id = folder.optString("vid");
            // versionId repeats the vid; a folder without time gets "0" and one without count gets
            // 0.
            query.versionId = query.id;
            query.model = folder.optString("model");
            query.timestamp = folder.optString("time", "0");
            query.contactCount = folder.optInt("count");
            listing.dirs.add(query);
        }
        return listing;
    }

    /** insert: the stored backup. */
    public FileListing parseFileListing(String json) throws JSONException {
        FileListing listing = new FileListing();
        listing.count = read(json, listing).optInt("total");
        return listing;
    }

    private static JSONObject read(String json, BaseNode node) throws JSONException {
        JSONObject reply = new JSONObject(json);
        // A reply without errno gets id "-1"; for example {"errno":0,"data":{...}} gives id "0".
        node.id = String.valueOf(reply.optInt("errno", -1));
        JSONObject data = reply.optJSONObject("data");
        // An empty object replaces missing or non-object data, so callers read it with optX calls
        // and no null checks.
        return data == null ? new JSONObject() : data;
    }
}
