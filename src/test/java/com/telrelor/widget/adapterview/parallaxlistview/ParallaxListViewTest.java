/*
 * Tests ParallaxListView as a caller would: it gets a foreground and a background adapter, is set
 * as an activity's content and is laid out by idling the main looper. The test then reads both
 * layers' rows as children of the list and taps the centre of the first foreground row. The tap
 * must reach only the foreground click callback, with position 0.
 */
package com.telrelor.widget.adapterview.parallaxlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The widget library's parallax list, as a caller uses it: two adapters, laid out on a screen, a tap. */
@RunWith(RobolectricTestRunner.class)
public class ParallaxListViewTest {

    @Test
    public void bothLayersAreLaidOutAndATapReachesTheForegroundItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParallaxListView<ArrayAdapter<String>, ArrayAdapter<String>> list = new ParallaxListView<>(activity);
        list.setAdapters(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("front 0", "front 1")),
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("back 0", "back 1")));
        List<Integer> tapped = new ArrayList<>();
        // Background positions are stored as -1 - position, so background row 0 gives -1 and
        // cannot be mistaken for foreground row 0.
        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onForegroundItemClicked(ParallaxListView<?, ?> parent, View view, int position, long id) {
                tapped.add(position);
            }

            @Override
            public void onBackgroundItemClicked(ParallaxListView<?, ?> parent, View view, int position, long id) {
                tapped.add(-1 - position);
            }
        });
        activity.setContentView(list);
        // Idling runs the pending layout, so the rows of both adapters exist as children.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        View front = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i)).getText().toString();
            shown.add(text);
            front = text.equals("front 0") ? list.getChildAt(i) : front;
        }
        // front is set only when "front 0" was found, which this assertion checks before front is
        // used.
        assertTrue(shown.toString(), shown.containsAll(List.of("front 0", "back 0"))); // each as wide as the screen

        float x = (front.getLeft() + front.getRight()) / 2f;
        float y = (front.getTop() + front.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a long press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is delivered after the up event, so the looper is idled again before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), tapped);
    }
}
