/*
 * Lists the upload photo quality options. Each item is a map with "type", "type_info" and an
 * Integer "type_value", and the row whose type_value equals AppConfig.uploadCounter shows a
 * checked box. Rows are recycled through an UploadQualityViewHolder, and the holder's typeView
 * carries the row's type_value as its tag for UploadQualityItemClickListener.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

final class UploadQualityAdapter extends BaseAdapter {
    final SettingActivity$SetUploadPhotoQualityActivity activity;
    private LayoutInflater inflater;
    /**
     * May be null; getCount then returns 0 and getItem returns null, while getView expects the
     * list to be present.
     */
    private ArrayList<HashMap<String, Object>> items;

    public UploadQualityAdapter(SettingActivity$SetUploadPhotoQualityActivity setUploadPhotoQualityActivity, Context context, ArrayList arrayList) {
        this.activity = setUploadPhotoQualityActivity;
        this.inflater = LayoutInflater.from(context);
        this.items = arrayList;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.items == null ? null : this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        UploadQualityViewHolder uploadQualityViewHolder;
        // A new row is inflated with no parent and its three views are cached in a holder set as
        // the view's tag. A recycled row reuses its holder, so findViewById runs only once per row
        // view.
        if (view == null) {
            view = this.inflater.inflate(R.layout.upload_size_item, (ViewGroup) null);
            UploadQualityViewHolder uploadQualityViewHolder2 = new UploadQualityViewHolder(this.activity);
            uploadQualityViewHolder2.typeView = (TextView) view.findViewById(R.id.tv_type);
            uploadQualityViewHolder2.infoView = (TextView) view.findViewById(R.id.tv_type_info);
            uploadQualityViewHolder2.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(uploadQualityViewHolder2);
            uploadQualityViewHolder = uploadQualityViewHolder2;
        } else {
            uploadQualityViewHolder = (UploadQualityViewHolder) view.getTag();
        }
        uploadQualityViewHolder.typeView.setText(this.items.get(i).get("type").toString());
        uploadQualityViewHolder.infoView.setText(this.items.get(i).get("type_info").toString());
        // type_value must be a non-null Integer, since it is unboxed here. The box is checked only
        // when it equals AppConfig.uploadCounter, so at most one value shows as checked.
        uploadQualityViewHolder.iconView.setBackgroundResource(AppConfig.uploadCounter == ((Integer) this.items.get(i).get("type_value")).intValue() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        // The row's value is stored on typeView, so a click reads it from the row without having
        // to look up the list.
        uploadQualityViewHolder.typeView.setTag(this.items.get(i).get("type_value"));
        return view;
    }
}
