/*
 * Handles the server's answer to moving one cloud file into the safe box for AllFileFrag.
 * AuthedEntityRequest builds and sends the request from the given result class, method and
 * parameters. Both callbacks act on the fragment's shared state, and both close its loading dialog
 * first.
 */
package com.qihoo.yunpan.fragment;

import android.app.Activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedEntityRequest;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.Map;

/** Authority.transportToSafeBox for one file: on success the file leaves the list. */
final class SafeBoxTask extends AuthedEntityRequest<GeneralInfo> {
    final AllFileFrag fragment;
    private final YunFile file;

    SafeBoxTask(AllFileFrag fragment, Class<GeneralInfo> resultClass, String method, Map<String, String> params,
            Activity activity, YunFile file) {
        super(resultClass, method, params, activity);
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void onSuccess(GeneralInfo info) {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }
        // Success needs a non-null body whose errno is exactly "0". Any other errno shows the
        // server's message instead.
        if (info != null && "0".equals(info.errno)) {
            // The row is dropped from the fragment's own list, and that same list is handed back
            // to showFiles so the view redraws without it.
            this.fragment.currentFiles.remove(this.file);
            this.fragment.showFiles(this.fragment.currentFiles, true);
            SystemUtils.showToastRes(this.fragment.activity, R.string.safebox_moved);
        } else {
            SystemUtils.showToastText(this.fragment.activity, info == null ? "" : info.getErrorMsg());
        }
    }

    @Override
    public final void onErrorCode(int statusCode) {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }
        // Every status code reaching here gets the same network message, whatever its value.
        SystemUtils.showToastRes(this.fragment.activity, R.string.p2_none_network_check_setttings);
    }
}
