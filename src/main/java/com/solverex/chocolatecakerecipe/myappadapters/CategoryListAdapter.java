/*
 * Shows the app's recipe categories as a grid of tappable cards and lets the grid be narrowed by
 * category name. The constructor copies the categories held by the application's recipe manager
 * into a private item list, or restarts the app when they are not loaded. The filter later
 * replaces that item list with its results and redraws the grid. Tapping a card shows a progress
 * dialog and stores the card's category as current in the recipe manager on a worker thread. Back
 * on the UI thread, it opens the recipe list screen with a shared-element transition, or on older
 * devices by passing the card's location.
 */
package com.solverex.chocolatecakerecipe.myappadapters;

import android.app.ProgressDialog;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solverex.chocolatecakerecipe.R;
import com.solverex.chocolatecakerecipe.MyApplication;
import com.solverex.chocolatecakerecipe.Constants;
import com.solverex.chocolatecakerecipe.myactivities.RecipeListActivity;
import com.solverex.chocolatecakerecipe.myactivities.CategoriesFragment;
import com.solverex.chocolatecakerecipe.myactivities.MainActivity;
import com.solverex.chocolatecakerecipe.myappmodels.RecipeCategory;
import com.solverex.chocolatecakerecipe.myapputilities.OrientationUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * This is the only view type getItemViewType returns, so every holder is a MenuItemViewHolder
     * and the cast in onBindViewHolder holds.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static long recipeListAppearCount = -1;
    private int layoutResourceId;
    private AppCompatActivity myActivityContext;

    /**
     * This is the list the grid actually shows. restartItemsFrom always replaces it with a new
     * list, so neither binding nor filtering changes the recipe manager's own category list.
     */
    private ArrayList<Object> items;

    /**
     * Created on the first getFilter call and reused after that, so all queries share one filter.
     */
    private ValueFilter valueFilter;

    /**
     * Set by showRecipeList and dismissed on the UI thread once the current category is stored; a
     * later tap replaces the reference.
     */
    private ProgressDialog progress;

    public CategoryListAdapter(AppCompatActivity myActivityContext, int layoutResourceId) {

        this.layoutResourceId = layoutResourceId;
        this.myActivityContext = myActivityContext;

        // The grid is built only when the recipe manager and its categories both exist. Otherwise
        // the app is restarted and the item list is not created here.
        if (MyApplication.getInstance().recipeManager != null && MyApplication.getInstance().recipeManager.categories != null) {
            restartItemsFrom(MyApplication.getInstance().recipeManager.categories);
        } else {
            MyApplication.getInstance().restartApp(this.myActivityContext);
        }
    }

    /**
     * Copies the given list element by element into a fresh list, so later changes to items never
     * reach the caller's list.
     */
    public void restartItemsFrom(ArrayList list) {
        items = new ArrayList<Object>();
        items.addAll(list);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Any failure while binding, such as an item that is not a RecipeCategory, is only logged
        // with its position. The card then keeps whatever it showed before.
        try {

            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            RecipeCategory category = (RecipeCategory) items.get(position);

            // The thumbnail URL is a fixed prefix plus the category's icon field, e.g. an icon
            // value of "a.png" gives a URL ending in "/thumbs/a.png".
            String imageURL = "https://content-host.example/appcontent/recipes/allrecipes/thumbs/" + category.caticon;

            // The same thumbnail is loaded into all three image views, and each shows the launcher
            // icon until its image arrives.
            Picasso.with(myActivityContext).load(imageURL).placeholder(R.mipmap.ic_launcher).into(menuItemHolder.imageView1);
            Picasso.with(myActivityContext).load(imageURL).placeholder(R.mipmap.ic_launcher).into(menuItemHolder.imageView2);
            Picasso.with(myActivityContext).load(imageURL).placeholder(R.mipmap.ic_launcher).into(menuItemHolder.imageView3);

            menuItemHolder.titleTextView.setText(category.cat_name);
            // The empty-string prefix turns the count into text; passing the int alone would make
            // setText treat it as a string resource id.
            menuItemHolder.totalRecipesTextView.setText("" + category.cat_recipes_count);

            // Kept on the holder so a tap on this card knows which category to open.
            menuItemHolder.category = category;

        } catch (Exception e) {
            Log.e("CategRecipes", "position = " + position + "\n and Error is: " + e.getMessage());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        // The card width comes from a static field of CategoriesFragment, so that fragment must
        // have set it before any card is created.
        int viewWidth = CategoriesFragment.thumbsWidth;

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
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    /**
     * Holds the views of one category card; the card's root view is its own click target.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Assigned on every bind and read by showRecipeList when the card is tapped.
         */
        public RecipeCategory category;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView titleTextView;
        TextView totalRecipesTextView;

        MenuItemViewHolder(View itemView) {
            super(itemView);

            imageView1 = itemView.findViewById(R.id.imageview1);
            imageView2 = itemView.findViewById(R.id.imageview2);
            imageView3 = itemView.findViewById(R.id.imageview3);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            totalRecipesTextView = itemView.findViewById(R.id.totalRecipesTextView);
            //listen for item click
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The count grows by one per tap as soon as the worker thread is started, not when the
            // recipe list screen opens.
            showRecipeList(v);
            MainActivity.getInstance().appearCount++;

        }//onClick END


        public void showRecipeList(final View view) {

            // An indeterminate progress dialog is shown before the worker starts and stays up
            // until the UI-thread step below dismisses it.
            progress = ProgressDialog.show(myActivityContext, "loading recipes", "please wait...", true);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    //setting a reference to the currently selected recipeCategory into the RecipeManager instance
                    MyApplication.getInstance().recipeManager.setCurrentCategory(category);

                    // Views may only be touched on the main thread, so the dismissal and the
                    // screen start are posted back from the worker.
                    myActivityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();

                            Intent intent = new Intent(myActivityContext, RecipeListActivity.class);

                            // Scene transitions need API 21. Older devices instead pass the card's
                            // on-screen location as an extra and turn off the default animation.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                // Example: cat_number 7 gives the category transition prefix
                                // followed by "7", so each card gets its own transition name.
                                String transitionName = Constants.transition_name_category + category.cat_number;
                                view.setTransitionName(transitionName);
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(myActivityContext,
                                        view, transitionName);

                                myActivityContext.startActivity(intent, options.toBundle());
                            } else {
                                intent.putExtra(Constants.VIEW_INFO_EXTRA, OrientationUtils.captureViewLocation(view));

                                myActivityContext.startActivity(intent);
                                // Turns off the system window animation for this activity start.
                                myActivityContext.overridePendingTransition(0, 0);
                            }
                        }
                    });

                }
            });
            thread.start();


        }

    }


    @Override
    public int getItemViewType(int position) {

        return MENU_ITEM_VIEW_TYPE;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // Each query starts from the manager's full category list rather than from the items
            // shown now, so one query never narrows the next.
            ArrayList<RecipeCategory> orgList = MyApplication.getInstance().recipeManager.categories;

            // Matching is a case-insensitive substring test on the name, e.g. "cho" matches
            // "Chocolate Cake". A null or empty query returns the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<RecipeCategory> filterList = new ArrayList<RecipeCategory>();
                for (int i = 0; i < orgList.size(); i++) {
                    RecipeCategory category = orgList.get(i);
                    if (category.cat_name.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(category);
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

            //set the title of the action bar:
            String filterText = constraint != null ? constraint.toString() : null;
            // Example: the query "cake" sets the bar title to "Filter(cake)", and clearing the
            // query restores the title from the string resource.
            if (filterText != null && !filterText.isEmpty()) {
                myActivityContext.getSupportActionBar().setTitle("Filter" + "(" + filterText + ")");
            } else
                myActivityContext.getSupportActionBar().setTitle(myActivityContext.getString(R.string.laa_ylxp));

        }
    }//ValueFilter END
}
