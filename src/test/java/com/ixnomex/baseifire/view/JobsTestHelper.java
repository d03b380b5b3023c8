package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: waiting for a condition while the main looper runs, opening the screen last started, and a list's row texts. */
public final class JobsTestHelper {
    private JobsTestHelper() {
    }

    /** Runs the main looper until done holds (15 s at most), then asserts it. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The screen started last, which must be cls, built and shown. */
    public static <A extends Activity> A started(Class<A> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The screen started last, which must be cls, built, shown and then recreated as a rotation recreates it. */
    public static <A extends Activity> A recreated(Class<A> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().recreate().get();
    }

    /** The text of view id in each row of the adapter. */
    public static List<String> texts(ListAbsAdapter<?> adapter, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, null).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A date of seed.json (yyyy-MM-dd..., written around its today 2026-12-16) as the stand-in serves it, moved to the real today. */
    public static String seedDay(String date) {
        return LocalDate.parse(date.substring(0, 10)).plusDays(ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 16), LocalDate.now())) + date.substring(10);
    }

    /** The row texts once the adapter has rows. */
    public static List<String> awaitTexts(final ListAbsAdapter<?> adapter, int id) throws Exception {
        await(() -> adapter.getCount() > 0);
        return texts(adapter, id);
    }
}
