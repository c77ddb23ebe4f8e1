/*
 * A no-title dialog showing one name, whose remove button is wired to the listener passed in at
 * construction.
 */
package com.qihoo360.groupshare.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/** A receiving phone's name, with a button that sends it away. */
public class ClientPopup extends Dialog {
    private final TextView nameView;

    public ClientPopup(Context context, View.OnClickListener removeListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qihoo_fc_client_popup);
        nameView = (TextView) findViewById(R.id.qihoo_fc_client_popup_name);
        // The popup does not dismiss itself on remove; closing it is left to the listener.
        findViewById(R.id.qihoo_fc_client_popup_remove).setOnClickListener(removeListener);
    }

    /**
     * The name is set before showing, so one popup can be reused for different clients.
     */
    public void show(String name) {
        nameView.setText(name);
        show();
    }
}
