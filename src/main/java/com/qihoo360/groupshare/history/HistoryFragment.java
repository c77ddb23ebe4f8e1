/*
 * Base for the history pages: inflates a list with a progress bar, an empty view and a save tip,
 * and lets a HistoryAdapter render the records. The view is built once and kept in rootView, so
 * when the pager asks for it again it is taken off its old parent and reused. The file type from
 * the arguments chooses which of the host's records this page works with, through filterRecords,
 * in edit mode and hasRecords. The static resend and markChecked let the adapter reach the private
 * sendSelected and updateIcon; sendSelected hands one file to ApManager and opens SendingActivity.
 */
package com.qihoo360.groupshare.history;

import com.qihoo.yunpan.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.groupshare.main.SendingActivity;
import com.qihoo360.groupshare.utils.MimeTypeUtils;
import com.qihoo360.groupshare.utils.MimeTypeUtils$MimeType$Category;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import com.qihoo360.groupshare.utils.ThumbnailManager;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.history.DismissTipsListener;
import com.qihoo360.groupshare.history.HistoryAdapter;
import com.qihoo360.groupshare.core.HistoryRecord;
import com.qihoo360.groupshare.widget.ShareNoticeDialog;
import com.qihoo360.groupshare.utils.AppUtils;
import com.qihoo360.groupshare.utils.FormatUtils;
import com.qihoo360.groupshare.utils.ToastUtils;
import com.qihoo360.groupshare.view.FloatViewHelper;

public abstract class HistoryFragment extends Fragment {

    protected View rootView;

    public ListView listView;

    protected View emptyView;

    public HistoryAdapter adapter;

    public HashMap<String, HistoryRecord> recordsByPath = new HashMap<String, HistoryRecord>();

    protected List<HistoryRecord> records = new ArrayList<HistoryRecord>();

    protected TextView tipsText;

    protected View tipsWrapper;

    /**
     * lastContainer and selectedRecord are reset together by clearSelection.
     */
    public ViewGroup lastContainer = null;

    public HistoryRecord selectedRecord = null;

    public boolean editMode = false;

    /**
     * Set only when attached to a HistoryActivity; sendSelected passes it to the share notice
     * dialog.
     */
    public HistoryActivity host = null;

    public static final String FILE_TYPE_ARG = "bundle_file_type";

    private ThumbnailManager imageLoader;

    protected ProgressBar progressBar;

    private Context context;

    /**
     * -1 means no type argument: filterRecords then returns every record, and showSaveTips shows
     * the tip only in this case.
     */
    private int fileType = -1;

    // accessors for the list adapter
    public static void resend(HistoryFragment fragment, HistoryRecord record) {
        fragment.sendSelected(record);
    }

    public static void markChecked(HistoryFragment fragment, int category, ImageView thumb, boolean check) {
        fragment.updateIcon(category, thumb, check);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof HistoryActivity) {
            this.host = (HistoryActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity's shared loader, so this fragment must be attached to HistoryActivity.
        imageLoader = ((HistoryActivity) getActivity()).getImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the kept view is removed from its previous parent first, because a view
        // can have only one parent and adding it again would throw.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.qihoo_fc_history_file_fragment, null);
            initViews();
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // fileType and context are set only here, and setEditMode and hasRecords rely on both.
            fileType = args.getInt(FILE_TYPE_ARG, -1);
        }
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        // Any page being destroyed releases the FileReceiver singleton.
        FileReceiver.releaseInstance();
        super.onDestroy();
    }

    private void initViews() {

        progressBar = (ProgressBar) rootView.findViewById(R.id.qihoo_fc__history_progress);

        tipsWrapper = rootView.findViewById(R.id.qihoo_fc_tips_wrapper);
        tipsText = (TextView) rootView.findViewById(R.id.qihoo_fc_tips_txt);

        listView = (ListView) rootView.findViewById(R.id.qihoo_fc_history_list);
        listView.setVisibility(View.INVISIBLE);// 初始化后，先隐藏listview

        emptyView = rootView.findViewById(R.id.qihoo_fc_history_empty_view);

        rootView.findViewById(R.id.qihoo_fc_ikonw).setOnClickListener(new DismissTipsListener(this));

        adapter = new HistoryAdapter(this, getActivity());

        listView.setAdapter(adapter);
    }

    /** 显示保存提示 */
    public void showSaveTips(long fileSize, String fileName) {
        // Does nothing unless attached, resumed and with its views built.
        if (!this.isDetached() && this.tipsText != null && this.isResumed()) {
            // Shows the tip only for a positive size on the all-types page; the format string gets
            // the formatted size, then the file name, and is rendered as HTML.
            if (fileSize > 0 && fileType == -1) {

                String size = FormatUtils.formatSize(fileSize);

                String res = String.format(getResources()
                        .getString(R.string.qihoo_fc_receive_save_tips), size, fileName);

                this.tipsText.setText(Html.fromHtml(res));
                this.tipsWrapper.setVisibility(View.VISIBLE);
            } else {
                this.tipsWrapper.setVisibility(View.GONE);
            }
        }

    }

    /**
     * tipsWrapper is used directly, so initViews must have run.
     */
    public void setTipsVisible(boolean isVisible) {
        if (isVisible) {
            this.tipsWrapper.setVisibility(View.VISIBLE);
        } else {
            this.tipsWrapper.setVisibility(View.GONE);
        }
    }

    public void clearSelection() {
        lastContainer = null;
        selectedRecord = null;
    }

    public void scrollToView(View v, ListView listView, int position) {
        // Scrolls only if the row's bottom plus one more row height passes the list's bottom:
        // bottom 900, height 120 and list bottom 960 give 1020 > 960, a scroll of 60 px over 400
        // ms.
        if (v.getBottom() + v.getHeight() > listView.getBottom()) {
            // Smooth scrolling is used on API 8 and later while rows remain below the last visible
            // one; at the end of the list or on older versions it jumps with setSelection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && listView.getLastVisiblePosition() < listView.getAdapter().getCount() - 1) {
                invokeScroll(
                        listView,
                        "smoothScrollBy",
                        v.getBottom() + v.getHeight() - listView.getBottom(),
                        400
                );
            } else {
                listView.setSelection(position);
            }
        }
    }

    /** 通过反射调用ListView的滚动方法 */
    public void invokeScroll(ListView listView, String methodname, int by, int duration) {
        // Looks up a public method by name with two int parameters; if it is missing or fails, the
        // stack trace is printed and nothing scrolls.
        Class<?> listViewClazz = listView.getClass();
        Method method;
        try {
            method = listViewClazz.getMethod(methodname, int.class, int.class);
            method.invoke(listView, by, duration);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the host with the total from its size load; each page decides how to show it.
     */
    protected abstract void onSizeLoaded(long totalSize);

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Casts context, so onActivityCreated must have run under HistoryActivity.
        Vector<HistoryRecord> fileInfos = ((HistoryActivity) this.context).filterRecords(this.fileType);

        if (this.adapter != null) {
            // The checked set is cleared first; entering edit mode then checks every record of
            // this page's type, so edit mode starts with all selected and leaving it ends with
            // none in the adapter.
            this.adapter.clearChecked();
        }

        if (editMode) {
            for (HistoryRecord info : fileInfos) {
                info.checked = editMode;
                this.adapter.putChecked(info.path, info);
            }
        }

        if (adapter != null) {
            this.adapter.updateCheckedCount();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasRecords() {
        // True when the host has at least one record of this page's type; with type -1 any record
        // counts.
        int size = ((HistoryActivity) this.context).filterRecords(this.fileType).size();
        return size > 0;
    }

    private void updateIcon(int category, ImageView thumbImage, boolean check) {
        // For 303, 306 and 307 a checked or unchecked overlay is shown; other categories only
        // clear the mark when unchecked, and checking them draws nothing here.
        switch (category) {
            case 303:
            case 306:
            case 307:
                if (check) {
                    FloatViewHelper.showChecked(thumbImage);
                } else {
                    FloatViewHelper.showUnchecked(thumbImage);
                }
                break;
            default:
                if (!check) {
                    FloatViewHelper.clearCheckMark(thumbImage);
                }
                break;
        }
    }

    private boolean isApk(Uri uri) {
        MimeTypeUtils$MimeType$Category category = MimeTypeUtils.getCategory(new File(uri.getPath()));
        return category == MimeTypeUtils$MimeType$Category.APK;
    }

    private boolean isAppInstalled(String action) {
        return AppUtils.isInstalled(getActivity(), action);
    }

    /** 重新分享该记录对应的文件 */
    private void sendSelected(HistoryRecord record) {
        // Does nothing unless the notice dialog allows sharing.
        ShareNoticeDialog shareNotice = ShareNoticeDialog.getInstance(this.host);
        if (shareNotice.canShare()) {
            File file = new File(record.path);
            if (!file.exists()) {
                ToastUtils.show(getActivity(), R.string.qihoo_fc_your_file_2_share_not_exist);
            } else {
                ApManager manager = ApManager.getInstance(getActivity());
                PictureInfo shareFile = new PictureInfo(file.getName(), file.getAbsolutePath(), record.type);
                shareFile.setSize(record.size);

                List<PictureInfo> shareFileList = new ArrayList<PictureInfo>();
                // The thumbnail path is attached only when it is non-empty and the file still
                // exists.
                String logoPath = record.getThumbPath();
                if (!TextUtils.isEmpty(logoPath)) {
                    File thumbFile = new File(logoPath);
                    if (thumbFile.exists()) {
                        shareFile.setThumbPath(logoPath);
                    }
                }
                shareFileList.add(shareFile);
                // A one-item send list is set on ApManager before SendingActivity opens.
                manager.setSendList(shareFileList);

                Intent i = new Intent(getActivity(), SendingActivity.class);
                startActivity(i);
            }
        }
    }
}
