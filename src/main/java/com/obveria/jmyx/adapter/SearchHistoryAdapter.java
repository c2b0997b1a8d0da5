/*
 * Shows search terms in the one-line platform row and reports a tap on a whole row to the single
 * onItemClickLis set through setOnItemClick.
 */
package com.obveria.jmyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of recent search terms; a tapped row reports its position and text.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {
    private onItemClickLis lis;

    public interface onItemClickLis {
        void OnItemClick(int position, String text);
    }

    public SearchHistoryAdapter(Context context, List<String> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    public void setOnItemClick(onItemClickLis lis) {
        this.lis = lis;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A new listener on every bind keeps a reused row from reporting an old position; the text
        // is read at click time, so it matches the current list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lis != null) {
                    lis.OnItemClick(position, getItem(position));
                }
            }
        });
        return view;
    }
}
