// Stand-in for the ad SDK's registry of live ad sessions; the SDK itself is not part of this project.
package com.iab.omid.library.startapp.b;

import com.iab.omid.library.startapp.adsession.b;

import java.util.ArrayList;
import java.util.Collection;

public final class a {

    private static final a instance = new a();

    private final ArrayList<b> sessions = new ArrayList<b>();

    public static a a() {
        return instance;
    }

    /**
     * The live sessions; the ad SDK adds and removes them.
     */
    public Collection<b> b() {
        return sessions;
    }
}
