/*
 * Shows the grid of the category the recipe manager holds as current, which a category tap in
 * MainActivity sets before this screen starts. The adapter is built before the finishing check
 * because building it is what finds missing data and restarts the app; the rest would fail on a
 * null manager or category. Stopping the screen passes the stop to the adapter, which DownloadTest
 * shows cancels a pending download.
 */
package com.solverex.chocolatecakerecipe.myactivities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solverex.chocolatecakerecipe.Constants;
import com.solverex.chocolatecakerecipe.MyApplication;
import com.solverex.chocolatecakerecipe.R;
import com.solverex.chocolatecakerecipe.myappadapters.RecipeListAdapter;
import com.solverex.chocolatecakerecipe.myappmodels.RecipeCategory;

/**
 * The recipes of the recipe manager's current category, with a search field that filters them.
 */
public class RecipeListActivity extends AppCompatActivity {

    private RecipeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RecipeListAdapter(this, R.layout.recipe_item, false);
        // Without the loaded data the adapter restarts the app and this screen is finishing.
        if (isFinishing()) {
            return;
        }

        // Set by the category tap; after tapping the second cell the tests expect Cupcakes here.
        RecipeCategory category = MyApplication.getInstance().recipeManager.getCurrentCategory();
        getSupportActionBar().setTitle(category.cat_name);
        View content = CategoriesFragment.grid(this, adapter);
        // Category number 2 gives categoryTransition2, pairing the grid with the tapped category
        // cell.
        content.setTransitionName(Constants.transition_name_category + category.cat_number);
        setContentView(content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CategoriesFragment.addSearch(this, menu, adapter);
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onStop();
    }
}
