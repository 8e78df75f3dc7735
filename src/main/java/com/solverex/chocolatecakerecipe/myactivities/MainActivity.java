package com.solverex.chocolatecakerecipe.myactivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solverex.chocolatecakerecipe.MyApplication;
import com.solverex.chocolatecakerecipe.myappmodels.RecipeManager;

/**
 * The launcher: loads the recipe data into the recipe manager and shows the categories.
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
            throw new RuntimeException("The shipped recipe data can't be read", e);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new CategoriesFragment()).commit();
        }
    }
}
