package com.qihoo.yunpan.album;

import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.album.model.AlbumOptions;
import com.qihoo.yunpan.core.api.AlbumApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The photo albums: reads and changes them on the server in the background and hands each result
 * to its callback on the main thread (onSuccess with the data, onFailure with the ApiException).
 * Listeners added for an action id hear when the albums change (275251201).
 */
public class AlbumManager extends MessageDispatcher {
    /** Sent with the new album when an album was made. */
    public static final int ACTION_ALBUMS_CHANGED = 275251201;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** The server call of one request; its result goes to onSuccess. */
    private interface Call {
        Object run(User user);
    }

    private void post(final ResultCallback callback, final Call call) {
        final User user = CoreManager.getInstance().getUser();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                boolean ok;
                try {
                    result = call.run(user);
                    ok = true;
                } catch (RuntimeException e) {
                    result = e instanceof ApiException ? e : new ApiException(e);
                    ok = false;
                }
                deliver(callback, ok, result);
            }
        });
    }

    private void deliver(final ResultCallback callback, final boolean ok, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        });
    }

    /** Tells the listeners of the albums of the album a call made or joined, then the callback. */
    private ResultCallback changed(final ResultCallback callback) {
        return new ResultCallback() {
            @Override
            public Object onSuccess(Object album) {
                dispatchAction(ACTION_ALBUMS_CHANGED, album);
                return callback == null ? null : callback.onSuccess(album);
            }

            @Override
            public Object onFailure(Object error) {
                return callback == null ? null : callback.onFailure(error);
            }
        };
    }

    public void addActionListener(ActionListener listener, int... actions) {
        addListener(listener, actions);
    }

    public void removeActionListener(ActionListener listener) {
        removeListener(listener);
    }

    /** The user's albums, an ArrayList of Album. */
    public void loadAlbumList(ResultCallback callback, boolean forUpdate) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.getAlbumList(user);
            }
        });
    }

    /** The counts of the user's albums: int[] {own albums, shared albums}. */
    public void requestAlbumInfo(ResultCallback callback, boolean forUpdate) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.getAlbumInfo(user);
            }
        });
    }

    /** The albums of others the user has joined, an ArrayList of Album. */
    public void loadShareAlbums(ResultCallback callback) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.getShareAlbumList(user);
            }
        });
    }

    /** Joins the album of that share code; the Album goes to the callback and to the listeners of the albums. */
    public void joinAlbum(final String code, final ResultCallback callback) {
        post(changed(callback), new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.joinAlbum(code, user);
            }
        });
    }

    /** The albums most liked, an ArrayList of Album. */
    public void loadHotAlbums(ResultCallback callback, boolean isFirst) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.getHotAlbums(user);
            }
        });
    }

    /** Makes an album; the new Album goes to the callback and to the listeners of the albums. */
    public void createAlbum(final String name, final ResultCallback callback) {
        post(changed(callback), new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.createAlbum(name, user);
            }
        });
    }

    /** The photos of an album, an ArrayList of FileNode. */
    public void loadPhotos(final Album album, ResultCallback callback) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.getPhotoList(album.albumId, user);
            }
        });
    }

    /** Likes the photo; the callback gets its new count of likes (Integer). */
    public void praise(ResultCallback callback, final AlbumOptions options, final FileNode node, int position) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.praise(options.albumId, node.nid, user);
            }
        });
    }

    /** Comments on the photo; the callback gets the comment (CommentBean). */
    public void sendComment(ResultCallback callback, final AlbumOptions options, final FileNode node,
            final String content, Object replyTo) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.addComment(options.albumId, node.nid, content, user);
            }
        });
    }

    /**
     * Reads the likes and comments of the photo into node; the callback gets the comments (an
     * ArrayList of CommentBean).
     */
    public void loadFileInfo(ResultCallback callback, final AlbumOptions options, final FileNode node) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.getFileInfo(options.albumId, node, user);
            }
        });
    }

    /** The address of a user's picture, for the callback to show. */
    public void loadAvatar(ResultCallback callback, final String qid) {
        post(callback, new Call() {
            @Override
            public Object run(User user) {
                return AlbumApi.getAvatarUrl(qid, user);
            }
        });
    }
}
