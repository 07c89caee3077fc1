/*
 * Screen whose onCreate does nothing beyond running a HandleScreenTask, which passes the activity
 * to ActivityUtil.handle. The activity is given both as the task's owner and as the context for
 * ContextTask.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gartetor.util.ActivityUtil;
import com.gartetor.util.ContextTask;

public class CategoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // perform is called directly, so handle runs inside onCreate, right after super.onCreate,
        // and no layout has been set before it.
        new HandleScreenTask(this, this).perform();
    }

    /**
     * Context-bound task whose perform step passes the owning activity to ActivityUtil.handle.
     */
    static class HandleScreenTask extends ContextTask {
        final CategoryActivity activity;

        HandleScreenTask(CategoryActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void perform() {
            ActivityUtil.handle(activity);
        }
    }
}
