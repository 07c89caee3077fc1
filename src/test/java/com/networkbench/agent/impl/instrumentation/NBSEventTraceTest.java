/*
 * Checks how NBSEventTrace turns view touches, clicks and app state changes into entries in the
 * static Harvest action list. Each entry is read back as its first three strings joined by spaces.
 * setUp empties the list first, so each test sees only what it recorded itself.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.harvest.Harvest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NBSEventTraceTest {
    private View view;

    @Before
    public void setUp() {
        Harvest.getActions().clear();
        view = new View(RuntimeEnvironment.getApplication());
        // The id appears in the record as this hex text. A TextView without setId reports
        // View.NO_ID, which shows below as 0xffffffff.
        view.setId(0x7f0a0012);
        view.setTag("tag");
    }

    private static List<String> recorded() {
        List<String> out = new ArrayList<>();
        for (String[] action : Harvest.getActions()) {
            out.add(action[0] + " " + action[1] + " " + action[2]);
        }
        return out;
    }

    private void touch(int action) {
        // The event is built at pixel 1,1 with no meta state, so only the action differs between
        // calls.
        NBSEventTrace.onTouchEvent(view, MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void touchUpReplacesTouchDown() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_MOVE);
        touch(MotionEvent.ACTION_UP);
        // A null view and event add nothing, so down, move and up leave a single entry, for the
        // up.
        NBSEventTrace.onTouchEvent(null, null);
        assertEquals(List.of("OnTouchUp 0x7f0a0012 tag"), recorded());
    }

    @Test
    public void clickLabelPrefersDescriptionThenTextThenTag() {
        NBSEventTrace.onClickEventEnter(view);
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // Sixty characters of text, of which the record keeps the first fifty. Once a content
        // description is set, it wins over the text, and the null view records nothing.
        text.setText("0123456789".repeat(6));
        NBSEventTrace.onClickEventEnter(text);
        text.setContentDescription("described");
        NBSEventTrace.onClickEventEnter(text);
        NBSEventTrace.onClickEventEnter(null);
        assertEquals(List.of("OnClick 0x7f0a0012 tag", "OnClick 0xffffffff " + "0123456789".repeat(5),
                "OnClick 0xffffffff described"), recorded());
    }

    @Test
    public void applicationStateChangesAreRecorded() {
        NBSEventTrace.onApplicationInBackgroundEvent();
        NBSEventTrace.onApplicationInForegroundEvent();
        assertEquals(List.of("ApplicationInBackground null null", "ApplicationInForeground null null"), recorded());
    }
}
