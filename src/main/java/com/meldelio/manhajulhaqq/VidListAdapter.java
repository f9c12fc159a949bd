/*
 * ArrayAdapter keeps the list and recycles rows. getView only replaces the texts of the two lines.
 */
package com.meldelio.manhajulhaqq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the video list: each shows a video's title and, below it, its description.
 */
public class VidListAdapter extends ArrayAdapter<CustomVideoItem> {

    public VidListAdapter(Context context, List<CustomVideoItem> videos) {
        // simple_list_item_2 holds text1 and text2. With text1 as the field, super.getView first
        // writes toString() there, which getView then overwrites.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates a row or reuses convertView, so the texts must be set on every
        // call.
        View row = super.getView(position, convertView, parent);
        CustomVideoItem video = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(video.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(video.getDescription());
        return row;
    }
}
