/*
 * Empty activity that only calls the base onCreate and sets no layout.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.os.Bundle;

public class MyTestActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
