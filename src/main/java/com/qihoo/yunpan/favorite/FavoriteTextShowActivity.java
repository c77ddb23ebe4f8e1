/*
 * Shows one saved text item, passed in the intent as a serializable CategoryItem, as HTML in a
 * WebView with JavaScript off and no caching. The title bar's right zone copies the full text to
 * the clipboard. Bottom-menu actions reach actionPerformed, which shares the item, deletes it or
 * opens its referer URL. With no item in the intent, a placeholder text is shown, copying shows a
 * failure toast, and actionPerformed does nothing and returns null.
 */
package com.qihoo.yunpan.favorite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.delete.FavoriteDeleteFragment;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.ShareTextTask;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏文本管理---文本显示窗口
 */
public class FavoriteTextShowActivity extends ActivityBase implements View.OnClickListener, ActionListener {


    //========== Constants ==========
    public final String tag = "FavoriteTextShowActivity";
    /**
     * Of these modes, only MODE_DELETE is used here, to build the delete callback.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DOWNLOAD = 1;
    public static final int MODE_SHARE = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_SELECT = 4;

    /**
     * Extra key under which the caller must put the CategoryItem to display.
     */
    public static final String CONTENT_KEY = "content_key";
    private CategoryItem favorite;

    private WebView webView;
    private final String mimeType = "text/html";
    private final String encoding = "utf-8";

    private CoreManager manager;
    private FavoriteFileBottomMenu bottomMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_text_show);

        //view初始化
        initViews();

        //数据初始化
        Intent intent = getIntent();
        favorite = (CategoryItem) intent.getSerializableExtra(CONTENT_KEY);
        // A missing extra falls back to the placeholder string, so the viewer never loads a null
        // source.
        String source = favorite == null ? getString(R.string.favorite_text_empty) : favorite.content;
        // toHtml escapes the plain text, so markup in the content shows literally, e.g. "<b>"
        // appears as text, and line breaks become HTML breaks.
        source = Html.toHtml(SpannableString.valueOf(source));
        webView.loadDataWithBaseURL(null, source, mimeType, encoding, null);

        //初始化
        manager = CoreManager.getInstance();
    }

    //view初始化
    private void initViews() {
        findViewById(R.id.left_zone).setOnClickListener(this);
        findViewById(R.id.right_zone).setOnClickListener(this);

        findViewById(R.id.right_zone).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_right_txt)).setText(R.string.favorite_text_copy_all);

        ((TextView) findViewById(R.id.title)).setText(R.string.reading_text);

        webView = (WebView) findViewById(R.id.article_view);
        WebSettings settings = webView.getSettings();
        // JavaScript is disabled and caching is off for content loaded from the item's text.
        settings.setJavaScriptEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        bottomMenu = (FavoriteFileBottomMenu) findViewById(R.id.text_show_bottom_menu);
        bottomMenu.setActionListener(this);

        // The bottom menu's open button is relabelled and given a new icon to open the item's
        // source page.
        TextWithDrawable res = (TextWithDrawable) bottomMenu.findViewById(R.id.btnOpen);
        res.setText(R.string.favorite_text_open_referer);
        res.setDrawable(R.drawable.menu_open_referer);
    }

    // 复制文本到剪贴板
    private void copyText(String content) {
        try {
            // Any exception from the clipboard call is caught and turned into the failure toast.
            ViewCompat.copyToClipboard(this, content);
            Toast.makeText(this, R.string.favorite_text_copy_success, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ViewUtils.showToast(this, R.string.favorite_text_copy_failed);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_zone:
                onBackPressed();
                break;
            case R.id.right_zone:
                if (favorite == null) {
                    ViewUtils.showToast(this, R.string.favorite_text_copy_failed);
                } else {
                    copyText(favorite.content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object actionPerformed(int what, Object... params) {
        // Stays null when there is no item or the action code is not handled here.
        Boolean result = null;
        if (favorite != null) {
            ArrayList<FileNode> items = new ArrayList<FileNode>();
            items.add(favorite);

            switch (what) {
                case 406323212:
                    //	分享
                    new ShareTextTask(this, ViewUtils.toCategoryItems(items), manager, loadCallback).start();
                    result = true;
                    break;
                case 406323211:
                    //	删除
                    new FavoriteDeleteFragment(this, items, manager, createTaskCallback(MODE_DELETE)).start();
                    result = true;
                    break;
                case 406323210:
                    //	跳转原始url
                    if (TextUtils.isEmpty(favorite.referer)) {
                        ViewUtils.showToast(this, R.string.favorite_text_no_referer);
                    } else {
                        FileTypeUtils.openUrl(Uri.parse(favorite.referer), this);
                    }
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    // 删除事件
    private OperationListenerAdapter<List<FileNode>> createTaskCallback(final int mode) {
        return new FavoriteShowLoadCallback(this, mode);
    }

    /**
     * Callback passed to ShareTextTask; it holds a reference back to this activity.
     */
    OperationListener<List<CategoryItem>> loadCallback = new FavoriteShowListCallback(this);

}
