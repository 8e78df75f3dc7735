/*
 * Built by MainActivity on each start, it parses the bundled asset into categories and then loads
 * the favorites file if there is one; any read or parse failure leaves the constructor as an
 * exception. The current category is plain shared state: a category tap sets it and
 * RecipeListActivity reads it. setFavorite keeps the in-memory list and the file in step by
 * rewriting the whole file from the list after each change.
 */
package com.solverex.chocolatecakerecipe.myappmodels;

import android.content.Context;

import com.solverex.chocolatecakerecipe.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The categories shipped in the asset recipes.json, the category the user opened, and the
 * favorites, kept in the file Constants.favoriteFileName under Constants.key_fav.
 */
public class RecipeManager {

    public ArrayList<RecipeCategory> categories = new ArrayList<RecipeCategory>();
    public ArrayList<Recipe> favRecipeList = new ArrayList<Recipe>();

    private RecipeCategory currentCategory;
    private File favoriteFile;

    public RecipeManager(Context context) throws IOException, JSONException {
        // The asset is a top-level array of category objects; getJSONObject throws if an element
        // is not an object.
        JSONArray list = new JSONArray(read(context.getAssets().open("recipes.json")));
        for (int i = 0; i < list.length(); i++) {
            categories.add(new RecipeCategory(list.getJSONObject(i)));
        }

        favoriteFile = new File(context.getFilesDir(), Constants.favoriteFileName);
        // No file means no favorites yet; the first setFavorite creates it.
        if (favoriteFile.exists()) {
            // The file holds one object whose key_fav entry is the array of full recipe objects
            // that setFavorite wrote.
            JSONArray favorites = new JSONObject(read(new FileInputStream(favoriteFile))).getJSONArray(Constants.key_fav);
            for (int i = 0; i < favorites.length(); i++) {
                favRecipeList.add(new Recipe(favorites.getJSONObject(i)));
            }
        }
    }

    public RecipeCategory getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(RecipeCategory currentCategory) {
        this.currentCategory = currentCategory;
    }

    /**
     * Adds the recipe to the favorites or removes it (matched by id), then saves the list.
     */
    public void setFavorite(Recipe recipe, boolean favorite) throws IOException, JSONException {
        // Removing by id first keeps each recipe in the list at most once; adding again moves it
        // to the end.
        favRecipeList.removeIf(r -> r.id == recipe.id);
        if (favorite) {
            favRecipeList.add(recipe);
        }

        JSONArray favorites = new JSONArray();
        for (Recipe r : favRecipeList) {
            favorites.put(r.json);
        }
        // FileOutputStream truncates the file, so each save replaces it entirely;
        // try-with-resources closes it even if the write throws.
        try (FileOutputStream out = new FileOutputStream(favoriteFile)) {
            out.write(new JSONObject().put(Constants.key_fav, favorites).toString().getBytes("UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            // The whole stream is read at once and closed on return or on failure.
            return new String(stream.readAllBytes(), "UTF-8");
        }
    }
}
