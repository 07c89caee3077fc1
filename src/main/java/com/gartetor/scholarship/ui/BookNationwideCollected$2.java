package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityUtil;
import com.gartetor.util.ContextTask;

/**
 * Context-bound task whose perform step passes the owning screen to ActivityUtil.handle.
 */
class BookNationwideCollected$2 extends ContextTask {
    final BookNationwideCollected collected;

    BookNationwideCollected$2(BookNationwideCollected collected, Context context) {
        super(context);
        this.collected = collected;
    }

    /**
     * Keeps no state of its own, so running it more than once repeats the same handle call.
     */
    @Override
    public void perform() {
        ActivityUtil.handle(collected);
    }
}
