/*
 * Builds the detail screen from the intent alone: the recipe JSON string becomes a Recipe, the
 * list cell layout becomes a page with a text block appended, and the image, title and servings
 * views get transition names keyed by id so that shared-element transitions from the tapped cell
 * can pair with them. The menu label and isFavorite move together: a successful save through the
 * recipe manager flips the flag and rebuilds the menu, so the label names the action the next tap
 * will take.
 */
package com.solverex.chocolatecakerecipe.myactivities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solverex.chocolatecakerecipe.Constants;
import com.solverex.chocolatecakerecipe.MyApplication;
import com.solverex.chocolatecakerecipe.R;
import com.solverex.chocolatecakerecipe.myappmodels.Recipe;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the recipe downloaded by RecipeListAdapter (the extra KEY_SELECTED_RECIPE_STRING): its
 * image, name, servings, ingredients and directions. Its action-bar item adds the recipe to the
 * favorites or removes it.
 */
public class RecipeDetailActivity extends AppCompatActivity {

    private Recipe recipe;
    private boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Recipe reads its fields with opt methods, so an object lacking keys still builds,
            // with 0 or empty strings.
            recipe = new Recipe(new JSONObject(getIntent().getStringExtra(Constants.KEY_SELECTED_RECIPE_STRING)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("The downloaded recipe is not JSON", e);
        }
        // The id extra wins over the JSON's own id, which is only the fallback; tapping the second
        // cell gives 2, so the transition names below end in 2.
        int id = getIntent().getIntExtra(Constants.KEY_ID, recipe.id);
        // Without the extra the recipe counts as not favorite, so the menu offers to add it.
        isFavorite = getIntent().getBooleanExtra(Constants.KEY_ISFAVORITE, false);

        // The recipe list's cell layout with a larger image, followed by the recipe's text.
        ScrollView content = new ScrollView(this);
        // Inflating with the ScrollView as parent but without attaching gives the page layout
        // params from that parent; it is added once, below. The cast needs the root of recipe_item
        // to be a LinearLayout.
        LinearLayout page = (LinearLayout) getLayoutInflater().inflate(R.layout.recipe_item, content, false);
        // The first child, the image, becomes full width and half the screen width tall: on a 1080
        // px wide screen, 1080 by 540 px.
        page.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels / 2));
        TextView details = new TextView(this);
        // optJSONArray gives null for a missing key, which list turns into just the heading and a
        // blank line.
        details.setText(list("Ingredients", recipe.json.optJSONArray("ingredients")) + list("Directions", recipe.json.optJSONArray("directions")));
        page.addView(details);
        content.addView(page);
        setContentView(content);
        getSupportActionBar().setTitle(recipe.name);

        // The names match those RecipeListAdapter gave the tapped cell's views.
        ImageView icon = findViewById(R.id.imageview);
        // The icon file name is appended to the thumbs path; the launcher icon shows until the
        // image arrives.
        Picasso.with(this).load("https://content-host.example/appcontent/recipes/allrecipes/thumbs/" + recipe.icon).placeholder(R.mipmap.ic_launcher).into(icon);
        // Prefix plus id: id 2 gives iconTransition2, as DownloadTest checks; title and servings
        // follow the same rule.
        icon.setTransitionName(Constants.transition_name_icon + id);
        TextView title = findViewById(R.id.title_text_view);
        title.setText(recipe.name);
        title.setTransitionName(Constants.transition_name_title + id);
        TextView servings = findViewById(R.id.servingsTextView);
        // Label and value are joined by a colon with no space, as in Servings:24.
        servings.setText(getString(R.string.dpcgtyrd_etewp) + ":" + recipe.servings);
        servings.setTransitionName(Constants.transition_name_servings + id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(isFavorite ? "Remove from favorites" : "Add to favorites").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            MyApplication.getInstance().recipeManager.setFavorite(recipe, !isFavorite);
            isFavorite = !isFavorite;
            invalidateOptionsMenu();
        } catch (Exception e) {
            // A failed save is only logged; the user sees no message and the label stays
            // unchanged.
            Log.e("Favorites", "The favorites can't be saved: " + e);
        }
        return true;
    }

    /**
     * Numbers the items from 1 and ends with a blank line: heading Ingredients with items a and b
     * gives Ingredients, 1. a, 2. b, each on its own line, then an empty line.
     */
    private static String list(String heading, JSONArray items) {
        StringBuilder text = new StringBuilder(heading).append('\n');
        for (int i = 0; items != null && i < items.length(); i++) {
            text.append(i + 1).append(". ").append(items.optString(i)).append('\n');
        }
        return text.append('\n').toString();
    }
}
