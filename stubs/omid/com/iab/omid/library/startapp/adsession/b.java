// Stand-in for the ad SDK's ad session; the SDK itself is not part of this project.
package com.iab.omid.library.startapp.adsession;

public final class b {

    private boolean active;

    /**
     * The part of the session that is told the screen state: here the session itself.
     */
    public b f() {
        return this;
    }

    public void a(boolean active) {
        this.active = active;
    }

    public boolean a() {
        return active;
    }
}
