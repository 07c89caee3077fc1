/*
 * On creation the activity wraps itself in a context task and runs that task at once; perform
 * passes the activity to ActivityUtil.handle.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gartetor.util.ActivityUtil;
import com.gartetor.util.ContextTask;

public class BookNationwideCollected extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed both as the task's target and as its context.
        new HandleScreenTask(this, this).perform();
    }

    static class HandleScreenTask extends ContextTask {
        final BookNationwideCollected collected;

        HandleScreenTask(BookNationwideCollected collected, Context context) {
            super(context);
            this.collected = collected;
        }

        @Override
        public void perform() {
            ActivityUtil.handle(collected);
        }
    }
}
