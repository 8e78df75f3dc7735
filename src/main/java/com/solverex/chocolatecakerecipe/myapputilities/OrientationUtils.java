package com.solverex.chocolatecakerecipe.myapputilities;

import android.os.Bundle;
import android.view.View;

import com.solverex.chocolatecakerecipe.Constants;

public class OrientationUtils {

    /**
     * The view's place on screen and its size, for a screen that animates from it.
     */
    public static Bundle captureViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.view_x, location[0]);
        bundle.putInt(Constants.view_y, location[1]);
        bundle.putInt(Constants.view_w, view.getWidth());
        bundle.putInt(Constants.view_h, view.getHeight());
        return bundle;
    }
}
