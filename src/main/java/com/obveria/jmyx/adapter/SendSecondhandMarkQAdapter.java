package com.obveria.jmyx.adapter;

import android.content.Context;

import com.obveria.jmyx.entity.AreaListEntity;

/**
 * Rows of the street names of one district.
 */
public class SendSecondhandMarkQAdapter extends SendSecondhanRegionAdapter {

    public SendSecondhandMarkQAdapter(Context context, AreaListEntity area) {
        super(context, area.getSon());
    }
}
