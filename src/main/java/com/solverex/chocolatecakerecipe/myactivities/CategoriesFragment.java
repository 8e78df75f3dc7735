package com.solverex.chocolatecakerecipe.myactivities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solverex.chocolatecakerecipe.R;
import com.solverex.chocolatecakerecipe.myappadapters.CategoryListAdapter;

/**
 * The grid of categories shown by MainActivity, with a search field that filters it.
 */
public class CategoriesFragment extends Fragment {

    /**
     * Width of a cell in pixels: half the screen, less the 10 px margins on each side.
     */
    public static int thumbsWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2 - 20;

    private CategoryListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(R.string.laa_ylxp);
        adapter = new CategoryListAdapter(activity, R.layout.category_item);
        return grid(activity, adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        addSearch((AppCompatActivity) getActivity(), menu, adapter);
    }

    /**
     * A two-column grid of the adapter's cells; every list screen shows one.
     */
    public static RecyclerView grid(Context context, RecyclerView.Adapter adapter) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new GridLayoutManager(context, 2));
        view.setAdapter(adapter);
        return view;
    }

    /**
     * Adds a search field to the action bar; each change of its text filters the list.
     */
    public static void addSearch(AppCompatActivity activity, Menu menu, final Filterable filterable) {
        SearchView searchView = new SearchView(activity.getSupportActionBar().getThemedContext());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterable.getFilter().filter(newText);
                return true;
            }
        });
        menu.add(android.R.string.search_go).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
