/*
 * Drives the observer through its whole sequence with real broadcasts on Robolectric's main
 * looper, recording every value passed to the listener in told. The session is added to the
 * collection from a.a().b() at the start and cleared at the end.
 */
package com.iab.omid.library.startapp.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen-state observer as the ad SDK drives it: set the context, register, get broadcasts,
 * stop.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pushesEachChangeOfTheScreenToTheSessionsAndTheListener() {
        com.iab.omid.library.startapp.adsession.b session = new com.iab.omid.library.startapp.adsession.b();
        a.a().b().add(session);
        List<Boolean> told = new ArrayList<>();
        b observer = b.a();
        observer.a(context);
        // The listener is a method reference that appends each reported value to told.
        observer.a(told::add);

        observer.b();
        assertTrue(session.a());

        // After the first screen-off the assertions expect false from both session.a() and
        // observer.d(). The second screen-off in a row adds nothing to told: the list ends as
        // false, true, false, true for five broadcasts.
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(session.a());
        assertFalse(observer.d());
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_USER_PRESENT);
        assertTrue(session.a());
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(List.of(false, true, false, true), told);

        send(Intent.ACTION_SCREEN_OFF);
        // After observer.c() the screen-off just before is the fifth and last value: the later
        // screen-on changes neither session.a() nor told, which stays at five.
        observer.c();
        assertTrue(observer.d());
        send(Intent.ACTION_SCREEN_ON);
        assertFalse(session.a());
        assertEquals(5, told.size());
        a.a().b().clear();
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(action));
        // idle runs the receivers posted to the main looper before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
