package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * SectionIndexer over consecutive sections given as labels and item counts.
 */
public class PrefixSectionIndexer implements SectionIndexer {
	
    private final String[] sections;
    private final int[] sectionStartPositions;
    private final int totalCount;

    public PrefixSectionIndexer(String[] sectionTexts, int[] sectionCounts) {

        if ((sectionTexts == null) || (sectionCounts == null)) {

            throw new NullPointerException();

        } else if (sectionTexts.length != sectionCounts.length) {

            throw new IllegalArgumentException(

                "The sections and counts arrays must have the same length");

        }

        // Not copied: null labels become "" and others are trimmed in the caller's array.
        this.sections = sectionTexts;

        this.sectionStartPositions = new int[sectionCounts.length];

        int pos = 0;

        for (int i = 0; i < sectionCounts.length; i++) {

            if (sections[i] == null) {

                sections[i] = "";

            } else {

                sections[i] = sections[i].trim();

            }


            // Each start is the sum of the earlier counts. Counts {3, 0, 2} give starts {0, 3, 3}
            // and totalCount 5.
            sectionStartPositions[i] = pos;

            pos += sectionCounts[i];

        }

        this.totalCount = pos;

    }


    @Override
    public Object[] getSections() {

        return sections;

    }


    @Override
    public int getPositionForSection(int sectionIndex) {

        if ((sectionIndex < 0) || (sectionIndex >= sections.length)) {

            return -1;

        }

        

        return sectionStartPositions[sectionIndex];

    }


    @Override
    public int getSectionForPosition(int position) {

    	// Position 0 is always accepted, and positions up to totalCount inclusive.
    	if ((position < 0)

                || ((position != 0) && (position > totalCount))) {

            return -1;

        }

    	// A miss returns -(insertionPoint)-1, so -index-2 is the section before it. With starts
    	// {0, 3, 5}, position 4 gives -3, then 1. When starts repeat, a hit may land on any equal
    	// entry, so the search moves on to the last one, the section that holds the item.
    	int index = Arrays.binarySearch(sectionStartPositions, position);

        while ((index >= 0) && (index + 1 < sectionStartPositions.length)
                && (sectionStartPositions[index + 1] == position)) {

            index++;

        }

        return (index < 0) ? (-index - 2) : index;


    }

}
