package com.solverex.chocolatecakerecipe.myappmodels;

import org.json.JSONObject;

/**
 * One recipe, read from a JSON object of the shipped data, the favorites file or the content host.
 * The object itself is kept so that the favorites file can store all of it.
 */
public class Recipe {

    public int id;
    public String name;
    public String icon;
    public String servings;
    public JSONObject json;

    public Recipe(JSONObject json) {
        this.json = json;
        id = json.optInt("id");
        name = json.optString("name");
        icon = json.optString("icon");
        servings = json.optString("servings");
    }
}
