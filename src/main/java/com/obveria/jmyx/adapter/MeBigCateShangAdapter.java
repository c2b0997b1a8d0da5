package com.obveria.jmyx.adapter;

import android.content.Context;

import com.obveria.jmyx.entity.MeBigCateEntity;

import java.util.List;

/**
 * The upper menu grid of the me tab; same tiles as MeBigCateAdapter.
 */
public class MeBigCateShangAdapter extends MeBigCateAdapter {

    public MeBigCateShangAdapter(Context context, List<MeBigCateEntity> objects) {
        super(context, objects);
    }
}
