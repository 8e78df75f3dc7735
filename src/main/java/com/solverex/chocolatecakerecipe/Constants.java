/*
 * Holds app-wide constants: server endpoints and image base addresses, keys for extras and stored
 * data, shared-element transition names, thresholds for the rating prompt and interstitial ads,
 * favorite storage names and default animation settings. Most values are static final; the strings
 * in images_sizes and sites are static but not final, so any code could reassign them.
 */
package com.solverex.chocolatecakerecipe;

import android.view.animation.AccelerateDecelerateInterpolator;

public class Constants {

    //------ ------ ------ Suggestions ------ ------ ------//
    public static final String suggestionsPHP = "https://recipes-server.example/AppsRelated/android/get_suggestions_in_json.php";

    // Base addresses of the recipe images on the server, by size
    public static final String allrecipes_thumbs_base_address     = "https://recipes-server.example/WallsForApps/recipes/allrecipes/thumbs/"   ;
    public static final String cookpad_icons_thumbs_base_address  = "https://recipes-server.example/WallsForApps/recipes/cookpad/icons???_thumbs/";
    public static final String allrecipes_full_base_address       = "https://recipes-server.example/WallsForApps/recipes/allrecipes/full/"      ;
    public static final String cookpad_icons_full_base_address    = "https://recipes-server.example/WallsForApps/recipes/cookpad/icons???_full/"   ;

    /**
     * The values match the thumbs and full path segments of the allrecipes base addresses above.
     */
    public static class images_sizes
    {
        public static String thumbs = "thumbs";
        public static String full   = "full";
    }

    /**
     * The values match the allrecipes and cookpad path segments of the image base addresses.
     */
    public static class sites
    {
        public static String cookpad     = "cookpad";
        public static String allrecipes   = "allrecipes";
    }

    // Server endpoint for a single recipe
    public static final String singleRecipePHP   = "https://recipes-server.example/serverutils/recipes/get_recipe.php";


    // Keys
    public static final String KEY_ID              = "KEY_ID";
    public static final String KEY_SELECTED_RECIPE_STRING = "KEY_SELECTED_RECIPE_STRING";
    /**
     * Stored key strings must stay exactly as written; changing a value would stop code from
     * finding data saved under the old key.
     */
    public static final String KEY_SUGGESTIONS_ENTRIES_JSON = "suggestionEntries";
    public static final String KEY_SUGGESTIONS_TIME = "seggestionsTimeKey";

    // Notification Keys
    public static final String Notification_SuggestionEntriesUpdatedInPreferences = "Notification_SuggestionEntriesUpdatedInPreferences";

    // View transitions
    public static final String transition_name_icon       = "iconTransition";
    /**
     * On Android a shared-element transition pairs views whose transition names are equal, so both
     * screens must use these same strings.
     */
    public static final String transition_name_title      = "titleTransition";
    public static final String transition_name_category   = "categoryTransition";
    public static final String transition_name_servings   = "servingsTransition";



    // Parameters related to the rating prompt and interstitials
    public static final int LAUNCHES_UNTIL_PROMPT = 7;
    public static final int DAYS_UNTIL_PROMPT = 2;
    /**
     * Click thresholds differ per screen: 6 for the detail screen, 5 for the list screen.
     */
    public static final int NUMBER_OF_CLICKS_BEFORE_INTERSTITIAL_SHOWN_For_RECIPE_DETAIL = 6;
    public static final int NUMBER_OF_CLICKS_BEFORE_INTERSTITIAL_SHOWN_For_RECIPE_LIST = 5;

    public static final String  RecipeDetailAppearCountKey = "RecipeDetailAppearCountKey";
    public static final String  RecipeListAppearCountKey   = "RecipeListAppearCountKey";


    // Keys related to RecipeList
    public static final String KEY_POSITION                = "position";

    // Keys related to RecipeDetail
    public static final String  KEY_ISFAVORITE               = "isfavorite";

    // Keys related to Favorite and ShoppingList
    public static final String  favoriteFileName  = "favorite.json";
    public static final String  key_fav           = "Favorites";
    public static final String  key_shopping_list = "ShoppingList";

    // Store-related values
    public static final String default_store = "play";
    public static final String storeSeparator = "..";

    // Developer information
    public static final String developer_name  = "Sample Cookbook Studio";
    public static final String developer_email = "developer@mail.example";

    // -------------------------- Nice Presentation -----------------------//
    public static final String VIEW_INFO_EXTRA = "VIEW_INFO_EXTRA";
    /**
     * Keys for the position and size of a view, one per value.
     */
    public static final String view_x = "view_x";
    public static final String view_y = "view_y";
    public static final String view_w = "view_w";
    public static final String view_h = "view_h";
    /**
     * Taken as milliseconds when passed to Android animation APIs, so 120 is 0.12 s.
     */
    public static final int DEFAULT_DURATION = 120;
    /**
     * One interpolator instance shared by every user of this constant; it starts and ends slowly
     * and is fastest in the middle.
     */
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    // -------------------------- delay values -----------------------//
    public static final int MINUTES_BETWEEN_SUGGESTIONS_REQUEST= 3*24*60;
}
