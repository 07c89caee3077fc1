package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityUtil;
import com.gartetor.util.ContextTask;

/**
 * Context-bound task whose perform step passes the owning activity to ActivityUtil.handle.
 */
class JourYearActivity$1 extends ContextTask {
    final JourYearActivity activity;

    JourYearActivity$1(JourYearActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void perform() {
        ActivityUtil.handle(activity);
    }
}
