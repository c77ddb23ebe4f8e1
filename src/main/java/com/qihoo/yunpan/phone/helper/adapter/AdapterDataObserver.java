/*
 * Rebuilds the owning RecentFileAdapter's section titles, sizes and indexer whenever the wrapped
 * entry adapter reports a change or an invalidation, so section lookups follow the current
 * entries.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final RecentFileAdapter owner;

    AdapterDataObserver(RecentFileAdapter fileAdapter) {
        owner = fileAdapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // This count must be zeroed first because refreshSections only increments it, so counts
        // from the previous build would otherwise add up.
        owner.sectionCount = 0;
        owner.sectionSizes = new int[0];
        owner.refreshSections();
        owner.sectionIndexHelper = new PrefixSectionIndexer(owner.sectionTitles, owner.sectionSizes);
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        owner.sectionCount = 0;
        owner.sectionSizes = new int[0];
        owner.refreshSections();
        owner.sectionIndexHelper = new PrefixSectionIndexer(owner.sectionTitles, owner.sectionSizes);
    }
}
