/*
 * Keeps TransferListAdapter's section data in step with its wrapped list. On both a change and an
 * invalidation it zeroes sectionCount, which updateSections only adds to, then rebuilds the titles
 * and counts and replaces the section indexer built from them.
 */
package com.qihoo.yunpan.group.adapter;

import android.database.DataSetObserver;

import com.qihoo.yunpan.adapter.AlphabetSectionIndexer;

final class AdapterDataObserver extends DataSetObserver {
	final TransferListAdapter owner;

	AdapterDataObserver(TransferListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		this.owner.sectionCount = 0;
		this.owner.sectionPositions = new int[] {};
		this.owner.updateSections();
		this.owner.sectionIndexer = new AlphabetSectionIndexer(
				this.owner.sections, this.owner.sectionPositions);
	}

	@Override
	public final void onInvalidated() {
		super.onInvalidated();
		this.owner.sectionCount = 0;
		this.owner.sectionPositions = new int[] {};
		this.owner.updateSections();
		this.owner.sectionIndexer = new AlphabetSectionIndexer(
				this.owner.sections, this.owner.sectionPositions);
	}
}
