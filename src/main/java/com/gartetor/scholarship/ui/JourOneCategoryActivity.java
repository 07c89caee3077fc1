package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

public class JourOneCategoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new JourOneCategoryActivity$1(this, this).perform();
    }
}
