package com.solverex.chocolatecakerecipe.myactivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solverex.chocolatecakerecipe.R;
import com.solverex.chocolatecakerecipe.myappadapters.RecipeListAdapter;

/**
 * The favorite recipes, shown by MainActivity from its action bar, with a search field that
 * filters them.
 */
public class FavoritesFragment extends Fragment {

    public static int thumbsWidth = CategoriesFragment.thumbsWidth;

    private RecipeListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        adapter = new RecipeListAdapter((AppCompatActivity) getActivity(), R.layout.recipe_item, true);
        return CategoriesFragment.grid(getActivity(), adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CategoriesFragment.addSearch((AppCompatActivity) getActivity(), menu, adapter);
    }

    /**
     * An empty filter shows the favorites as they are now, under the favorites title, each time
     * the screen shows (the detail screen may have changed them).
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.getFilter().filter(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.onStop();
    }
}
