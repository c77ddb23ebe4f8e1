/*
 * Shows a bottom bar with a selection label and one action button whose text and enabled state
 * come from a MenuAdapter for the current position. The layout is inflated into this frame, then
 * selectPosition stores a position and updateView reads all three values from the adapter.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;

public class BottomMenuOperationView
  extends FrameLayout {
  MenuAdapter adapter;
  private Button actionButton;
  int position;
  private TextView selectText;

  public BottomMenuOperationView(Context context) {
    this(context, null);
  }

  public BottomMenuOperationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.album_bottom_pop, this);
    this.selectText = ((TextView)findViewById(R.id.select_to));
    this.actionButton = ((Button)findViewById(R.id.btn_album_bottom));
    this.actionButton.setOnClickListener(new ButtonClickListener(this));
    setOnClickListener(new ViewClickListener(this));
  }

  public void setAdapter(MenuAdapter adapter) {
    this.adapter = adapter;
  }

  public void selectPosition(int position) {
    this.position = position;
    updateView();
  }

  /**
   * setAdapter must have been called first, because each of the three values is asked of the
   * adapter for the stored position.
   */
  public void updateView() {
    this.selectText.setText(this.adapter.getSelectText(this.position));
    this.actionButton.setText(this.adapter.getButtonText(this.position));
    this.actionButton.setEnabled(this.adapter.isButtonEnabled(this.position));
  }
}
