/*
 * Builds a no-title dialog with a nickname field and an avatar grid, and reloads both from
 * AppPreferences each time it is shown. The tapped avatar is tracked in avatarIndex. The OK button
 * writes the values back and refreshes the home screen, and both OK and cancel dismiss the dialog.
 */
package com.qihoo360.groupshare.main;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.view.ViewGroup;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.utils.AppPreferences;
import com.qihoo360.groupshare.utils.AvatarResources;

/**
 * Sheet for who this phone is to others: pick an avatar and, in the editing sheet, type a
 * nickname. Saving updates the home screen's avatar and name.
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final EntryActivity activity;
    private final EditText nameEdit;
    /**
     * Index into AvatarResources.avatars of the highlighted avatar; changes reach preferences only
     * when OK is pressed.
     */
    private int avatarIndex;

    public ActionSheetDialog(EntryActivity activity, boolean avatarOnly) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qihoo_fc_action_sheet_dialog);
        nameEdit = (EditText) findViewById(R.id.qihoo_fc_sheet_name);
        // In avatar-only mode the name field is hidden, and onClick uses that visibility to skip
        // saving the nickname.
        nameEdit.setVisibility(avatarOnly ? View.GONE : View.VISIBLE);
        GridView grid = (GridView) findViewById(R.id.qihoo_fc_sheet_avatars);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return AvatarResources.avatars.length;
            }

            @Override
            public Object getItem(int position) {
                return AvatarResources.avatars[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled view only when it is an ImageView; otherwise a fresh one is
                // built.
                ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                v.setImageResource(AvatarResources.avatars[position]);
                // Marks only the cell matching avatarIndex as selected, so redrawing the grid
                // moves the highlight.
                v.setSelected(position == avatarIndex);
                return v;
            }
        });
        grid.setOnItemClickListener(this);
        findViewById(R.id.qihoo_fc_sheet_ok).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_sheet_cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        // Reading the stored values here rather than in the constructor drops any unsaved picks
        // from an earlier showing that was cancelled.
        avatarIndex = AppPreferences.getHeadIndex(activity);
        nameEdit.setText(AppPreferences.getNickname(activity));
        super.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redrawing every cell clears the old selection and sets the new one.
        avatarIndex = position;
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qihoo_fc_sheet_ok) {
            if (nameEdit.getVisibility() == View.VISIBLE) {
                AppPreferences.setNickname(activity, nameEdit.getText().toString().trim());
            }
            // The avatar is saved in both modes, even when the name field is hidden.
            AppPreferences.setAvatarIndex(activity, avatarIndex);
            EntryActivity.updateAvatarFor(activity, avatarIndex);
        }
        // Any other clicked view, such as cancel, only dismisses the dialog.
        dismiss();
    }
}
