package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.YunpanVideoDownLoadUrl;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.qvod.QvodPlayerHelper;

import java.util.Map;

/**
 * "MFile.getVideoOutputUrl" for one cloud video: the reply's data maps the nid to its play url,
 * which goes to the player. A dialog the user cancelled meanwhile drops the reply.
 */
final class VideoUrlCallback extends AuthedRequest<YunpanVideoDownLoadUrl> {
    private final Dialog dialog;
    private final String nid;
    private final Context context;
    private final YunFile file;
    private final boolean backAndPause;

    VideoUrlCallback(Class<YunpanVideoDownLoadUrl> beanClass, String method, Map<String, String> params,
            YunActivity activity, Dialog dialog, String nid, Context context, YunFile file, boolean backAndPause) {
        super(beanClass, method, params, activity);
        this.dialog = dialog;
        this.nid = nid;
        this.context = context;
        this.file = file;
        this.backAndPause = backAndPause;
    }

    @Override
    public void onSuccess(YunpanVideoDownLoadUrl reply) {
        if (dialog != null && !dialog.isShowing()) {
            return;
        }
        dismiss();
        String url = reply == null || reply.data == null ? null : reply.data.get(nid);
        if (url == null || url.length() == 0) {
            SystemUtils.showToastText(context, context.getString(R.string.get_video_url_fail));
            return;
        }
        QvodPlayerHelper.play(context, url, file, backAndPause);
    }

    @Override
    public void onErrorCode(int statusCode) {
        if (dialog != null && !dialog.isShowing()) {
            return;
        }
        dismiss();
        SystemUtils.showToastText(context, context.getString(R.string.get_video_url_fail));
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
