package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;

/**
 * Rebuilds the section list of a {@link SectionedAdapter} whenever its data changes.
 */
class AdapterObserver extends DataSetObserver {
  final SectionedAdapter adapter;

  AdapterObserver(SectionedAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  /**
   * Both callbacks rebuild the section list, so totalCount is recomputed after every notification.
   */
  @Override
  public void onChanged() {
    this.adapter.updateSectionList();
  }

  @Override
  public void onInvalidated() {
    this.adapter.updateSectionList();
  }

}
