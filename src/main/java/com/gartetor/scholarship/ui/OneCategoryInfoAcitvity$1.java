package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityUtil;
import com.gartetor.util.ContextTask;

/**
 * Context-bound task whose perform step passes the owning activity to ActivityUtil.handle, with
 * nothing else.
 */
class OneCategoryInfoAcitvity$1 extends ContextTask {
    final OneCategoryInfoAcitvity activity;

    OneCategoryInfoAcitvity$1(OneCategoryInfoAcitvity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void perform() {
        ActivityUtil.handle(activity);
    }
}
