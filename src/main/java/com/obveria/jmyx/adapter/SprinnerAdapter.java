/*
 * Wraps a string array for a spinner; unless setDropDownViewResource is called, the open list uses
 * the same row layout.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner of plain strings.
 */
public class SprinnerAdapter extends ArrayAdapter<String> {

    public SprinnerAdapter(Context context, String[] objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
    }
}
