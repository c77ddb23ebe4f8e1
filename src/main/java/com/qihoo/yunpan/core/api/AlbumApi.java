package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.album.model.CommentBean;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo albums' server calls (Album.*): the user's albums, creating one, the photos of an
 * album, and the likes and comments of a photo. JSON parsing failures are rethrown as
 * ApiException.
 */
public class AlbumApi {

    private static JSONObject call(String method, User user, String... params) {
        ApiResponse response = ApiClient.request(user.userConfig.apiUrl, method, params, null, true, user);
        return ApiClient.toJson(response, true);
    }

    private static Album parseAlbum(JSONObject o) throws JSONException {
        Album album = new Album();
        album.albumId = o.getString("album_id");
        album.name = o.getString("name");
        album.path = o.getString("path");
        album.photoCount = o.optInt("photo_count");
        album.coverUrl = o.optString("cover", "");
        album.createTime = o.optLong("create_time");
        album.ownerQid = o.optString("owner_qid");
        album.code = o.optString("code");
        return album;
    }

    private static ArrayList<Album> parseAlbums(JSONArray list) throws JSONException {
        ArrayList<Album> albums = new ArrayList<Album>();
        for (int i = 0; i < list.length(); i++) {
            albums.add(parseAlbum(list.getJSONObject(i)));
        }
        return albums;
    }

    /** The user's own albums, newest first. */
    public static ArrayList<Album> getAlbumList(User user) {
        try {
            return parseAlbums(call("Album.getAlbumList", user).getJSONArray("album_list"));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** The albums of others that the user has joined, newest first. */
    public static ArrayList<Album> getShareAlbumList(User user) {
        try {
            return parseAlbums(call("Album.getShareList", user).getJSONArray("album_list"));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** Joins the album that has this share code; returns it. */
    public static Album joinAlbum(String code, User user) {
        try {
            return parseAlbum(call("Album.join", user, "code", code));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** The albums that most people like. */
    public static ArrayList<Album> getHotAlbums(User user) {
        try {
            return parseAlbums(call("Album.getHotList", user).getJSONArray("album_list"));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** How many albums the user has, own ones and shared ones: {album_count, share_count}. */
    public static int[] getAlbumInfo(User user) {
        try {
            JSONObject data = call("Album.getAlbumInfo", user);
            return new int[] {data.getInt("album_count"), data.getInt("share_count")};
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** Makes a new album of that name, with its folder in the drive. */
    public static Album createAlbum(String name, User user) {
        try {
            return parseAlbum(call("Album.create", user, "name", name));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** The photos of an album, newest first. */
    public static ArrayList<FileNode> getPhotoList(String albumId, User user) {
        try {
            return BeanParser.parseFileInfoList(call("Album.getPhotoList", user, "album_id", albumId)
                    .getJSONArray("node_list"));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** Likes a photo; returns its count of likes. */
    public static int praise(String albumId, String nid, User user) {
        try {
            return call("Album.praise", user, "album_id", albumId, "nid", nid).getInt("like_count");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** Adds a comment to a photo; returns it as the server keeps it. */
    public static CommentBean addComment(String albumId, String nid, String content, User user) {
        try {
            return parseComment(call("Album.addComment", user, "album_id", albumId, "nid", nid, "content", content));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Reads a photo's likes and comments into node (like_count, comment_count, is_liked,
     * owner_name) and returns its comments, oldest first.
     */
    public static ArrayList<CommentBean> getFileInfo(String albumId, FileNode node, User user) {
        try {
            JSONObject data = call("Album.getFileInfo", user, "album_id", albumId, "nid", node.nid);
            node.like_count = data.getInt("like_count");
            node.comment_count = data.getInt("comment_count");
            node.is_liked = data.getInt("is_liked") != 0;
            node.owner_name = data.optString("owner_name", "");
            ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
            JSONArray list = data.getJSONArray("comment_list");
            for (int i = 0; i < list.length(); i++) {
                comments.add(parseComment(list.getJSONObject(i)));
            }
            return comments;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /** The address of the picture of the user qid. */
    public static String getAvatarUrl(String qid, User user) {
        try {
            return call("Album.getAvatar", user, "qid", qid).getString("url");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    private static CommentBean parseComment(JSONObject o) throws JSONException {
        CommentBean comment = new CommentBean();
        comment.qid = o.getString("qid");
        comment.nickname = o.getString("nickname");
        comment.content = o.getString("content");
        comment.createTime = o.getLong("create_time");
        comment.displayTime = ViewUtils.dateFormat.format(new java.util.Date(comment.createTime * 1000L));
        return comment;
    }
}
