/*
 * Binds failed transfer jobs from a cursor into rows showing an icon, the file name, the size and
 * the failure reason. The reason is looked up by error code in the core manager's error messages.
 * When that lookup fails, it falls back to a relative time plus an unknown-error text. reload
 * queries failed jobs again through JobScheduler and swaps them in with changeCursor.
 * releaseCursor closes the cursor last kept in the cursor field.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.api.RelativeTimeFormatter;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.JobScheduler;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoadHelper;

public class TransFailAdapter extends CursorAdapter {

    /**
     * Tracks the adapter's current cursor so releaseCursor can close it; reload keeps it up to
     * date.
     */
    Cursor cursor;
    private RelativeTimeFormatter errorHelper;
    private CoreManager manager;

    public TransFailAdapter(Cursor cursor, Context context, CoreManager manager) {
        super(context, cursor, false);
        this.cursor = cursor;
        this.errorHelper = new RelativeTimeFormatter(context);
        this.manager = manager;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TransFailHolder holder = (TransFailHolder) view.getTag();
        // Fixed column indexes: 10 size, 5 path, 13 error code, 8 status and 11 finish time.
        long size = cursor.getLong(10);
        String path = cursor.getString(5);
        int errorCode = cursor.getInt(13);
        int status = cursor.getInt(8);
        long finished = cursor.getLong(11);

        String name = path;
        final int index = path.lastIndexOf('/');
        if (index != -1) {
            name = path.substring(index + 1);
        }

        if (ViewUtils.isImageFile(path)) {
            holder.icon.setImageResource(R.drawable.img_default);
            ImageLoadHelper.displayLocalFile(holder.icon, path);
        } else {
            // The extension is taken from the bare file name after the last slash.
            String extension = FileTypeUtils.getFileType(name);
            int resource = FileTypeUtils.getIconResource(extension);
            holder.icon.setImageResource(resource);
        }

        holder.name.setText(name);
        holder.size.setText(ViewUtils.formatSize(size));

        // A message found for the code is shown as it is. The fallback applies only when
        // getMessage returns null: if code 504 yields null, the row shows the relative finish time
        // followed by the unknown_error text formatted with 504.
        String content = manager.getErrorMessages().getMessage(String.valueOf(errorCode), "");
        if(content==null)
            content = errorHelper.formatRelative(finished) + " " + context.getString(R.string.unknown_error, errorCode);

        holder.reason.setText(content);

        // The holder keeps the position and status of the row it was last bound to.
        holder.position = cursor.getPosition();
        holder.status = status;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.trans_fail_item, parent, false);

        TransFailHolder holder = new TransFailHolder(this);
        holder.icon = (ImageView) view.findViewById(R.id.img_fail);
        holder.name = (TextView) view.findViewById(R.id.job_name);
        holder.reason = (TextView) view.findViewById(R.id.job_fail_reason);
        holder.size = (TextView) view.findViewById(R.id.job_size);
        view.setTag(holder);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public void reload() {
        // changeCursor closes the previous cursor. The field is updated so that releaseCursor
        // targets the new one.
        Cursor fresh = new JobScheduler(mContext).loadFailed();
        changeCursor(fresh);
        cursor = fresh;
    }

    public void releaseCursor() {
        // Closes the cursor tracked in the field, which is the one from the constructor or from
        // the last reload.
        ViewUtils.closeCursor(cursor);
    }

}
