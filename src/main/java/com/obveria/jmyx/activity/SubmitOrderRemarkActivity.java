/*
 * Activity that only calls the base onCreate; it sets no layout and holds no state.
 */
package com.obveria.jmyx.activity;

import android.os.Bundle;

import com.obveria.jmyx.base.BaseActivity;

public class SubmitOrderRemarkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
