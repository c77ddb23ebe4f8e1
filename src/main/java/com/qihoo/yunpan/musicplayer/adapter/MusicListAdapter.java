/*
 * Adapts a MusicList to a ListView with one TextView per song, and maps songs to the letters of
 * LetterTable for fast scrolling.
 */
package com.qihoo.yunpan.musicplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qihoo.yunpan.musicplayer.d.MusicList;
import com.qihoo.yunpan.musicplayer.util.LetterTable;

/**
 * Rows of a song list, one title each. The A-Z side bar finds the first song of a letter through
 * the SectionIndexer.
 */
public class MusicListAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final MusicList list;

    public MusicListAdapter(Context context, MusicList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, else a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(list.get(position).getTitle());
        return view;
    }

    @Override
    public Object[] getSections() {
        // The letters are boxed into a Character array because getSections returns objects.
        Character[] sections = new Character[LetterTable.LETTERS.length];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = LetterTable.LETTERS[i];
        }
        return sections;
    }

    /**
     * The first song whose title starts with the section's letter; -1 when there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections give -1 without scanning.
        if (section < 0 || section >= LetterTable.LETTERS.length) {
            return -1;
        }
        // A linear scan from the top, so the first match is the lowest position.
        for (int i = 0; i < list.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String title = list.get(position).getTitle();
        // A null or empty title counts as '#'; others use their uppercased first character, so
        // "beat" is looked up as 'B'.
        char first = title == null || title.length() == 0 ? '#' : Character.toUpperCase(title.charAt(0));
        // The search starts at index 1, so index 0 is the fallback for any character not found
        // among the later letters.
        for (int i = 1; i < LetterTable.LETTERS.length; i++) {
            if (LetterTable.LETTERS[i] == first) {
                return i;
            }
        }
        return 0;
    }
}
