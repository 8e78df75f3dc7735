package com.solverex.chocolatecakerecipe.myactivities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.solverex.chocolatecakerecipe.MyApplication;
import com.solverex.chocolatecakerecipe.R;
import com.solverex.chocolatecakerecipe.myappmodels.RecipeManager;

/**
 * The launcher: loads the recipe data into the recipe manager and shows the categories, and the
 * favorites from its action bar.
 */
public class MainActivity extends AppCompatActivity {

    private static MainActivity instance;

    /**
     * Counts the taps that open a recipe list or a recipe.
     */
    public long appearCount;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        try {
            MyApplication.getInstance().recipeManager = new RecipeManager(this);
        } catch (Exception e) {
            throw new RuntimeException("The recipe data or the favorites can't be read", e);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new CategoriesFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.ylg_tepx_qlgzctepd);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FavoritesFragment()).addToBackStack(null).commit();
        return true;
    }
}
