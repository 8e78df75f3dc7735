package com.solverex.chocolatecakerecipe.myactivities;

import androidx.fragment.app.Fragment;

public class FavoritesFragment extends Fragment {

    public static int thumbsWidth = CategoriesFragment.thumbsWidth;
}
