package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

public class BookNationwideCollected extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BookNationwideCollected$2(this, this).perform();
    }
}
