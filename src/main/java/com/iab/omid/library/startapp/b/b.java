/*
 * Tracks whether the device screen is on through a singleton that listens for screen-off,
 * screen-on and user-present broadcasts. a(Context) must run before b(), because b() registers the
 * receiver on the stored application context. c() unregisters the receiver and resets the state
 * and the listener. While registered, each real change of the screen state pushes the active flag
 * (the inverse of e) to each session yielded by a.a().b(), then to the optional listener. b() also
 * pushes the current flag once right after registering.
 */
package com.iab.omid.library.startapp.b;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public final class b {
    /**
     * The singleton keeps only the application context set in a(Context), not an activity's.
     */
    @SuppressLint("StaticFieldLeak")
    private static b instance = new b();

    private Context context;

    private BroadcastReceiver receiver;

    /**
     * Listener told of each state change while registered; c() clears it.
     */
    a f;

    /**
     * True between b() and c(); while false, screen changes still update e but nothing is
     * notified.
     */
    boolean d;

    // true while the screen is considered off
    boolean e;

    public interface a {
        void a(boolean active);
    }

    private b() {

    }

    public static b a() {
        return instance;
    }

    /**
     * Reads active as !e, so after a fresh start or c() the sessions are told the screen is
     * active.
     */
    final void e() {
        boolean active = !e;

        for (com.iab.omid.library.startapp.adsession.b session : com.iab.omid.library.startapp.b.a.a().b()) {
            session.f().a(active);
        }
    }

    public final void a(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public final void a(a f) {
        this.f = f;
    }

    public final void b() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent carries no action, so it is ignored.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                boolean screenOff;
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    screenOff = true;
                } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                    screenOff = false;
                } else {
                    // Any other action leaves the state untouched.
                    return;
                }

                // React only to an actual change of the screen state
                if (e != screenOff) {
                    e = screenOff;
                    if (d) {
                        e();
                        a listener = f;
                        if (listener != null) {
                            listener.a(d());
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        context.registerReceiver(receiver, intentFilter);
        d = true;

        // Sends the current state once so sessions start in step without waiting for a broadcast.
        e();
    }

    public final void c() {
        // Guards c() running before b() or twice; then only the fields are reset.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        d = false;
        // Resets to screen-on, so the next b() starts out reporting active.
        e = false;
        f = null;
    }

    public final boolean d() {
        return !e;
    }
}
