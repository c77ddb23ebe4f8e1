/*
 * Handles debounced clicks on the photo grid screen's controls, dispatching on view id. The upload
 * button starts the upload directly or first shows a two-option choice dialog. The select layout
 * opens or closes a filter popup. The three filter buttons switch the grid between all,
 * not-uploaded and already-uploaded albums, each using the same order of steps.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.UserExperience;

final class UploadPhotoGridClickListener extends DebouncedClickListener
{
    public final void onDebouncedClick(View view)
    {
        CheckBox checkbox;
        switch(view.getId())
        {
        case R.id.right_btn:
            // An uploadState of 0 selects everything and 1 clears the selection. Any other value
            // changes nothing, but the button is still refreshed below.
            if(activity.uploadState == 0)
                activity.selectAll();
            else
            if(activity.uploadState == 1)
                activity.clearSelection();
            activity.updateSelectAllButton();
            break;


        case R.id.left_btn:
            activity.backToUploadPhoto();
            break;
        case R.id.photo_upload_button:
            (new UserExperience(activity)).loadSettings();
            // When isChooseUpload returns true, the upload starts without showing the dialog.
            if(activity.uploadHelper.isChooseUpload())
            {
                activity.startUpload();
            } else
            {
                // Both arrays are read at indexes 0 and 1, so each needs at least two entries.
                // Each detail entry pairs with the title at the same index.
                String as[] = activity.getResources().getStringArray(R.array.upload_choose);
                String as1[] = activity.getResources().getStringArray(R.array.upload_choose_detail);
                // The dialog is stored on the activity so the option listeners can dismiss it
                // after starting the upload.
                activity.progressDialog = new Dialog(activity, R.style.menuUploadDialog);
                View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_upload_choose_list, null);
                activity.progressDialog.setContentView(view1);
                checkbox = (CheckBox)view1.findViewById(R.id.btnCheck);
                RelativeLayout relativelayout = (RelativeLayout)view1.findViewById(R.id.layout_one);
                // Both option listeners share this one checkbox, so its state is read at the
                // moment either option is tapped.
                relativelayout.setOnClickListener(new UploadChooseOneListener(this, checkbox));
                // An empty title hides that option's row. For example, if the first title is "",
                // only the second row is offered.
                if(!as[0].equals(""))
                {
                    TextView textview = (TextView)view1.findViewById(R.id.oneTV);
                    textview.setText(as[0]);
                    TextView textview1 = (TextView)view1.findViewById(R.id.oneDetail);
                    textview1.setText(as1[0]);
                } else
                {
                    relativelayout.setVisibility(View.GONE);
                }
                RelativeLayout relativelayout1 = (RelativeLayout)view1.findViewById(R.id.layout_two);
                relativelayout1.setOnClickListener(new UploadChooseTwoListener(this, checkbox));
                if(!as[1].equals(""))
                {
                    TextView textview2 = (TextView)view1.findViewById(R.id.twoTV);
                    textview2.setText(as[1]);
                    TextView textview3 = (TextView)view1.findViewById(R.id.twoDetail);
                    textview3.setText(as1[1]);
                } else
                {
                    relativelayout1.setVisibility(View.GONE);
                }
                activity.progressDialog.show();
            }
            break;

        case R.id.selectLayout:
            // Tapping the selector while the popup is showing closes it, so one control both opens
            // and closes the menu.
            if(activity.backupMenuPopup != null && activity.backupMenuPopup.isShowing())
            {
                activity.backupMenuPopup.dismiss();
            } else
            {
                // Show the filter menu just below the status bar and title bar
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int i = rect.top;
                int k = (int)activity.getResources().getDimension(R.dimen.title_bar_height);
                int l = i + k;
                View view2 = activity.findViewById(R.id.upload_phot_grid);
                // With a status bar of 50 and a title bar of 96,
                // y = 145, one pixel above the title bar's bottom, at x = 40.
                activity.backupMenuPopup.showAtLocation(view2, Gravity.TOP | Gravity.LEFT, 40, -1 + l);
            }
            break;
        case R.id.selectUploadPathLayout:
            activity.selectUploadPath();
            break;
        case R.id.btnAll:
            // The app-wide selection is kept only when the same filter is chosen again. Switching
            // filters clears it, so items from the previous list do not stay selected.
            if(activity.albumFilter != 0)
                activity.app.photoAlbums.clear();
            activity.albumFilter = 0;
            activity.titleText.setText(R.string.photo_album_all);
            int j3;
            // The select-all button is shown only when the chosen list has items.
            if(activity.allAlbums.isEmpty())
                j3 = View.GONE;
            else
                j3 = View.VISIBLE;
            activity.selectAllButton.setVisibility(j3);
            activity.setPhotoList(activity.allAlbums);
            // The empty check reads albumItems after setPhotoList has been given the chosen list.
            if(activity.albumItems.isEmpty())
            {
                activity.noFileText.setText(R.string.photo_album_all_null);
                activity.showPageState(UploadPageState.Empty);
            } else
            {
                activity.photoAdapter.notifyDataSetChanged();
                activity.showPageState(UploadPageState.List);
            }
            // These run after the list swap, so the button and count reflect the new list and any
            // cleared selection.
            activity.updateSelectAllButton();
            activity.updateSelectedCount(activity.app.photoAlbums.size());
            // The popup is dismissed only if it exists and is showing.
            if(activity.backupMenuPopup != null && activity.backupMenuPopup.isShowing())
                activity.backupMenuPopup.dismiss();
            break;
        case R.id.btnNoBackup:
            // Same steps as the all-albums branch, using filter 1 and the not-uploaded list.
            if(activity.albumFilter != 1)
                activity.app.photoAlbums.clear();
            activity.albumFilter = 1;
            activity.titleText.setText(R.string.photo_album_upload_none);
            int i3;
            if(activity.notUploadedAlbums.isEmpty())
                i3 = View.GONE;
            else
                i3 = View.VISIBLE;
            activity.selectAllButton.setVisibility(i3);
            activity.setPhotoList(activity.notUploadedAlbums);
            if(activity.albumItems.isEmpty())
            {
                activity.noFileText.setText(R.string.photo_album_upload_none_null);
                activity.showPageState(UploadPageState.Empty);
            } else
            {
                activity.photoAdapter.notifyDataSetChanged();
                activity.showPageState(UploadPageState.List);
            }
            activity.updateSelectAllButton();
            activity.updateSelectedCount(activity.app.photoAlbums.size());
            if(activity.backupMenuPopup != null && activity.backupMenuPopup.isShowing())
                activity.backupMenuPopup.dismiss();
            break;
        case R.id.btnAlready:
            // Same steps as the all-albums branch, using filter 2 and the already-uploaded list.
            if(activity.albumFilter != 2)
                activity.app.photoAlbums.clear();
            activity.albumFilter = 2;
            activity.titleText.setText(R.string.photo_album_uploaded);
            int l3;
            if(activity.uploadedAlbums.isEmpty())
                l3 = View.GONE;
            else
                l3 = View.VISIBLE;
            activity.selectAllButton.setVisibility(l3);
            activity.setPhotoList(activity.uploadedAlbums);
            if(activity.albumItems.isEmpty())
            {
                activity.noFileText.setText(R.string.photo_album_uploaded_null);
                activity.showPageState(UploadPageState.Empty);
            } else
            {
                activity.photoAdapter.notifyDataSetChanged();
                activity.showPageState(UploadPageState.List);
            }
            activity.updateSelectAllButton();
            activity.updateSelectedCount(activity.app.photoAlbums.size());
            if(activity.backupMenuPopup != null && activity.backupMenuPopup.isShowing())
                activity.backupMenuPopup.dismiss();
            break;

        }
    }

    final UploadPhotoGridActivity activity;

    UploadPhotoGridClickListener(UploadPhotoGridActivity uploadphotogridactivity)
    {
        super();
        activity = uploadphotogridactivity;
    }
}
