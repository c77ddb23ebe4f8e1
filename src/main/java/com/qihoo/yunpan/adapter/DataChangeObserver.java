/*
 * Keeps UploadAdapter's section data in step with its inner list: on each change or invalidation
 * it clears the count, rebuilds section names and sizes, and assigns a fresh indexer.
 */
package com.qihoo.yunpan.adapter;

import android.database.DataSetObserver;

final class DataChangeObserver extends DataSetObserver {
    final UploadAdapter owner;
    DataChangeObserver(UploadAdapter uploadAdapter) {
        this.owner = uploadAdapter;
    }

    public final void onChanged() {
        super.onChanged();
        // Required because rebuildSections only adds to sectionCount, so counts would pile up
        // across rebuilds.
        this.owner.sectionCount = 0;
        this.owner.sectionPositions = new int[0];
        this.owner.rebuildSections();
        this.owner.sectionIndexer = new AlphabetSectionIndexer(this.owner.sectionNames, this.owner.sectionPositions);
    }

    public final void onInvalidated() {
        super.onInvalidated();
        this.owner.sectionCount = 0;
        this.owner.sectionPositions = new int[0];
        this.owner.rebuildSections();
        this.owner.sectionIndexer = new AlphabetSectionIndexer(this.owner.sectionNames, this.owner.sectionPositions);
    }
}
