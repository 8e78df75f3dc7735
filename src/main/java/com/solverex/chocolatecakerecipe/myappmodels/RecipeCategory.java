/*
 * Reads one category object of the shipped data into public fields, building a Recipe for each
 * element of its recipes array and storing how many there are.
 */
package com.solverex.chocolatecakerecipe.myappmodels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class RecipeCategory {

    public int cat_number;
    public String cat_name;
    public String caticon;
    public int cat_recipes_count;
    public ArrayList<Recipe> recipes = new ArrayList<Recipe>();

    public RecipeCategory(JSONObject json) {
        cat_number = json.optInt("cat_number");
        cat_name = json.optString("cat_name");
        caticon = json.optString("caticon");
        JSONArray list = json.optJSONArray("recipes");
        for (int i = 0; i < list.length(); i++) {
            recipes.add(new Recipe(list.optJSONObject(i)));
        }
        // Counted once, at construction; later changes to recipes leave it as it was. BrowseTest
        // expects 2, 2 and 1 for the shipped categories.
        cat_recipes_count = recipes.size();
    }
}
