package com.solverex.chocolatecakerecipe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solverex.chocolatecakerecipe.myactivities.MainActivity;
import com.solverex.chocolatecakerecipe.myappmodels.RecipeManager;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Loaded by MainActivity at start; null until then.
     */
    public RecipeManager recipeManager;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Starts MainActivity afresh, which loads the data again, and ends the given screen.
     */
    public void restartApp(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    /**
     * Cancels the requests whose tag equals the given one (RequestQueue.cancelAll(Object) would
     * match only the same instance, and the callers build their tag strings anew).
     */
    public void cancelPendingRequests(final Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return tag.equals(request.getTag());
                }
            });
        }
    }
}
