package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

public class CategoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CategoryActivity$1(this, this).perform();
    }
}
