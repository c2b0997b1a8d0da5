package com.obveria.jmyx.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Places for the errand pick-up point; the same rows as SelectAddressAdapter.
 */
public class PaotuiQuAdapter extends SelectAddressAdapter {

    public PaotuiQuAdapter(Context context, List<PoiInfo> objects) {
        super(context, objects);
    }
}
