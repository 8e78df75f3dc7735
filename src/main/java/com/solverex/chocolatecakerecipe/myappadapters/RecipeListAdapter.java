/*
 * Shows a grid of recipes from the application's recipe manager, either the favorites list or the
 * recipes of the current category, and lets them be filtered by name. Tapping a card stores its
 * holder, shows that card's progress bar and fetches the full recipe as JSON through the
 * application's request queue, tagged with the recipe id. On success it opens the detail screen
 * with the raw JSON, the id and the favorites flag as extras, using a shared-element transition
 * while the card still shows that recipe. On a timeout or no-connection error, a dialog offers to
 * retry the last tapped recipe. The host calls onStop so the pending request is cancelled and late
 * answers open nothing.
 */
package com.solverex.chocolatecakerecipe.myappadapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solverex.chocolatecakerecipe.R;
import com.solverex.chocolatecakerecipe.MyApplication;
import com.solverex.chocolatecakerecipe.Constants;
import com.solverex.chocolatecakerecipe.myactivities.RecipeDetailActivity;
import com.solverex.chocolatecakerecipe.myactivities.FavoritesFragment;
import com.solverex.chocolatecakerecipe.myactivities.MainActivity;
import com.solverex.chocolatecakerecipe.myappmodels.Recipe;
import com.solverex.chocolatecakerecipe.myapputilities.DialogUtils;
import com.solverex.chocolatecakerecipe.myapputilities.OrientationUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecipeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * This is the only view type getItemViewType returns, so every holder is a MenuItemViewHolder
     * and the cast in onBindViewHolder holds.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static long recipeDetailsAppearCount = -1;

    private int layoutResourceId;
    private AppCompatActivity myActivityContext;

    /**
     * This is the list the grid shows. It is replaced, never edited, by restartItemsFrom.
     */
    private ArrayList<Object> items;

    /**
     * Fixed at construction. It chooses the source list in getOriginalList, the favorites extra
     * sent to the detail screen and the base title set by the filter.
     */
    private boolean isThisAdapterForFavorites;

    /**
     * The holder tapped last. Each download keeps its own holder, taken from this field when the
     * request is made.
     */
    MenuItemViewHolder selectedViewHolder; //a reference for the selected MenuItemViewHolder

    private ValueFilter valueFilter;

    /**
     * Set by onStop and cleared by each new download; a successful response checks it before
     * opening the detail screen.
     */
    private boolean activityStopped = false;

    //retries the download of the selected recipe
    private DialogInterface.OnClickListener onClickTryAgain = new DialogInterface.OnClickListener() {
        // Shared by both error dialogs. It retries with whichever holder is selected when the
        // button is pressed, which may be a different card from the one whose request failed.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downloadRecipe();
        }
    };


    public RecipeListAdapter(AppCompatActivity myActivityContext, int layoutResourceId,
                             boolean isThisAdapterForFavorites) {

        this.layoutResourceId = layoutResourceId;
        this.myActivityContext = myActivityContext;
        this.isThisAdapterForFavorites = isThisAdapterForFavorites;
        // The adapter is built only when the recipe manager and its categories exist. Otherwise
        // the app is restarted and the item list is not created here.
        if (MyApplication.getInstance().recipeManager != null && MyApplication.getInstance().recipeManager.categories != null) {
            restartItemsFrom(getOriginalList());
        } else {
            MyApplication.getInstance().restartApp(this.myActivityContext);
        }
    }


    /**
     * Returns the manager's own list object, not a copy; restartItemsFrom and the filter only read
     * from it.
     */
    private ArrayList<Recipe> getOriginalList() {
        ArrayList<Recipe> list;

        if (isThisAdapterForFavorites) {
            list = MyApplication.getInstance().recipeManager.favRecipeList;
        } else {
            // This branch relies on the manager holding a current category, which the category
            // grid sets when a card is tapped.
            list = MyApplication.getInstance().recipeManager.getCurrentCategory().recipes;
        }

        return list;
    }

    /**
     * Copies the given list element by element into a fresh list, so items never shares storage
     * with the manager's lists.
     */
    private void restartItemsFrom(ArrayList list) {
        items = new ArrayList<Object>();
        items.addAll(list);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Any failure while binding, such as an item that is not a Recipe, is only logged with its
        // position. The card then keeps its previous content.
        try {

            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            Recipe recipe = (Recipe) items.get(position);

            // The thumbnail URL is a fixed prefix plus the recipe's icon field, e.g. icon "a.png"
            // gives a URL ending in "/thumbs/a.png".
            String imageURL = "https://content-host.example/appcontent/recipes/allrecipes/thumbs/" + recipe.icon;

            Picasso.with(myActivityContext).load(imageURL).placeholder(R.mipmap.ic_launcher).into(menuItemHolder.imageView);
            menuItemHolder.titleTextView.setText(recipe.name);
            // The resource text, a colon and the servings number are joined with no space between
            // them, e.g. the label followed by ":4".
            menuItemHolder.servingsTextView.setText(myActivityContext.getString(R.string.dpcgtyrd_etewp) + ":" + recipe.servings);

            // Kept on the holder so a tap, and later the download response, know which recipe this
            // card shows.
            menuItemHolder.recipe = recipe;

        } catch (Exception e) {
            Log.e("CategRecipes", "position = " + position + "\n and Error is: " + e.getMessage());
        }
    }


    /**
     * Must run only after selectedViewHolder is set, as onClick does, because it reads that
     * holder's recipe id at once.
     */
    private void downloadRecipe() {
        // Stored in final locals so the callbacks, the extras and the request tag keep this row
        // and id even if another row is tapped before the response arrives.
        final MenuItemViewHolder holder = selectedViewHolder;
        final int selectedRecipeID = holder.recipe.id;
        // Only the tapped card shows progress, and both callbacks hide the same bar again.
        holder.progressBar.setVisibility(View.VISIBLE);
        // A tap or a retry means the screen shows again.
        activityStopped = false;

        // Example: id 42 gives "...get_recipe.php?id=42&site=" followed by
        // Constants.sites.allrecipes.
        String url_to_call = "https://content-host.example/apputils/recipes/get_recipe.php?id=" + selectedRecipeID + "&site="+Constants.sites.allrecipes;

        // Request the recipe as JSON from the provided URL.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url_to_call, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        //hide progressbar
                        myActivityContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        });
                        // A response that arrives after the screen stopped opens nothing.
                        if (activityStopped) {
                            return;
                        }
                        // The whole JSON response travels to the detail screen as text, together
                        // with the recipe id and whether this list shows favorites.
                        Intent intent = new Intent(myActivityContext, RecipeDetailActivity.class);
                        intent.putExtra(Constants.KEY_ID, selectedRecipeID);

                        intent.putExtra(Constants.KEY_ISFAVORITE, isThisAdapterForFavorites);
                        intent.putExtra(Constants.KEY_SELECTED_RECIPE_STRING, response.toString());

                        // The holder may have been recycled for another row while the request was
                        // in flight, so its current recipe is compared with the one requested.
                        if (holder.recipe.id != selectedRecipeID) {
                            // The row was rebound to another recipe, so none of its views shows
                            // this one.
                            myActivityContext.startActivity(intent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            // Each shared view is named with its own prefix plus the recipe id,
                            // e.g. id 42 gives the icon prefix followed by "42". All three pairs
                            // go into one scene transition.
                            String iconTransitionName = Constants.transition_name_icon + selectedRecipeID;
                            holder.imageView.setTransitionName(iconTransitionName);

                            String titleTransitionName = Constants.transition_name_title + selectedRecipeID;
                            holder.titleTextView.setTransitionName(titleTransitionName);

                            String servingsTransitionName = Constants.transition_name_servings + selectedRecipeID;
                            holder.servingsTextView.setTransitionName(servingsTransitionName);

                            Pair<View, String> p1 = Pair.create(holder.imageView, iconTransitionName);
                            Pair<View, String> p2 = Pair.create(holder.titleTextView, titleTransitionName);
                            Pair<View, String> p3 = Pair.create(holder.servingsTextView, servingsTransitionName);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(myActivityContext, p1, p2, p3);
                            myActivityContext.startActivity(intent, options.toBundle());

                        } else {
                            // Without scene transitions, the icon's on-screen location is passed
                            // as an extra instead.
                            intent.putExtra(Constants.VIEW_INFO_EXTRA, OrientationUtils.captureViewLocation(holder.imageView));

                            myActivityContext.startActivity(intent);
                            // Turns off the system window animation for this activity start.
                            myActivityContext.overridePendingTransition(0, 0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                //hide progressbar
                myActivityContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
                // A retry dialog appears only for timeouts and lost connections; any other error
                // shows no dialog. While the activity is finishing, nothing is shown or logged.
                if (!myActivityContext.isFinishing()) {

                    if (error instanceof TimeoutError) {

                        DialogUtils.timeoutErrorAlert(myActivityContext, onClickTryAgain);
                    } else if (error instanceof NoConnectionError) {
                        DialogUtils.internetConnectionErrorAlert(myActivityContext, onClickTryAgain);
                    }

                    Log.e("Response_Error", error.toString());
                }
            }
        });

        // The tag is the id as text, e.g. "42". onStop passes the same text to
        // cancelPendingRequests.
        MyApplication.getInstance().addToRequestQueue(jsonRequest, selectedRecipeID + "");
    }

    /**
     * Call from the host's onStop. It cancels the request for the most recently tapped recipe;
     * earlier ones still answer, but open nothing until the next tap or retry.
     */
    public void onStop() {
        // These null checks cover a stop before any card was tapped, when no holder is selected
        // yet.
        if (selectedViewHolder != null && selectedViewHolder.recipe != null)
            MyApplication.getInstance().cancelPendingRequests(selectedViewHolder.recipe.id + "");
        activityStopped = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);

        // The card width comes from FavoritesFragment's static field, whichever list this adapter
        // shows.
        int viewWidth = FavoritesFragment.thumbsWidth;

        //Changing the size of view programmatically
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, (int) (viewWidth * 1.25));
        // Height is width times 1.25, truncated, e.g. width 300 gives 375 and width 301 gives 376;
        // each side gets a 10-pixel margin.
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);

        return new MenuItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // Created on the first getFilter call and reused after that.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    public class MenuItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Assigned on every bind and read when the card is tapped and again when its response
         * arrives.
         */
        public Recipe recipe; //object that holds the recipe

        public ImageView imageView;
        public TextView titleTextView;
        public TextView servingsTextView;

        /**
         * Made visible when this card's download starts and hidden by either the success or the
         * error callback.
         */
        public ProgressBar progressBar;

        MenuItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);
            servingsTextView = itemView.findViewById(R.id.servingsTextView);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            progressBar = itemView.findViewById(R.id.progressBar);

            //listen for item click
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // This must be set before the download starts, because downloadRecipe, the retry
            // listener and onStop all read this field.
            selectedViewHolder = this;
            downloadRecipe();

            // The count grows by one per tap as soon as the request is queued, whether or not the
            // download later succeeds.
            MainActivity.getInstance().appearCount++;

        }//onClick END

    }


    @Override
    public int getItemViewType(int position) {

        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * performFiltering runs on a worker thread and publishResults on the UI thread. Each call gets
     * the constraint of its own run, so the title matches the results even when a later run has
     * already started.
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // Each query starts from the full source list rather than from the items shown now, so
            // one query never narrows the next.
            ArrayList orgList = getOriginalList();

            if (constraint != null && constraint.length() > 0) {
                ArrayList filterList = new ArrayList();
                for (int i = 0; i < orgList.size(); i++) {

                    // Matching is a case-insensitive substring test on the recipe name, e.g.
                    // "choc" matches "Chocolate Fudge". A null or empty query returns the full
                    // list.
                    if (((Recipe) orgList.get(i)).name.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(orgList.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = orgList.size();
                results.values = orgList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Copies the results into a new item list, then redraws every card.
            restartItemsFrom((ArrayList) results.values);//it's generic_object, whatever it is...

            notifyDataSetChanged();

            String title;
            // The base title is a string resource for favorites, or otherwise the current
            // category's name. A non-empty query appends "_filtered(" plus the query, e.g.
            // "Cakes_filtered(choc)".
            if (isThisAdapterForFavorites) {
                title = myActivityContext.getString(R.string.ylg_tepx_qlgzctepd);
            } else {
                title = MyApplication.getInstance().recipeManager.getCurrentCategory().cat_name;
            }
            //set the title of the action bar:
            String filterText = constraint != null ? constraint.toString() : null;
            if (filterText != null && !filterText.isEmpty()) {
                myActivityContext.getSupportActionBar().setTitle(title + "_filtered(" + filterText + ")");
            } else
                myActivityContext.getSupportActionBar().setTitle(title);

        }
    }//ValueFilter END
}
