/*
 * Robolectric tests of favorites, each run against the local HTTPS content host: a recipe is added
 * or removed on the detail screen, then the favorites screen and the recipe manager's favorites
 * list are checked. Screens are driven through action bar items found by title. Many updates land
 * later, so checks poll through await with a lambda that yields null until the expected state
 * holds.
 */
package com.solverex.chocolatecakerecipe;

import static com.solverex.chocolatecakerecipe.BrowseTest.await;
import static com.solverex.chocolatecakerecipe.BrowseTest.cells;
import static com.solverex.chocolatecakerecipe.BrowseTest.grid;
import static com.solverex.chocolatecakerecipe.BrowseTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solverex.chocolatecakerecipe.myactivities.MainActivity;
import com.solverex.chocolatecakerecipe.myactivities.RecipeDetailActivity;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Adding and removing favorites on the detail screen, and the favorites screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Started before each test and stopped after it, because each start binds the same loopback
     * port 443.
     */
    private HttpsServer host;

    @Before
    public void startHost() throws Exception {
        host = ContentHost.start();
    }

    @After
    public void stopHost() {
        // A delay of 0 stops at once, which frees the port for the next test's start.
        host.stop(0);
    }

    @Test
    public void aRecipeAddedOnTheDetailScreenIsListedAfterARestart() {
        Activity list = DownloadTest.openList().get();
        grid(list).getChildAt(1).performClick();
        // The detail screen is built by hand from the intent the list fired on the click on its
        // second cell.
        Activity detail = Robolectric.buildActivity(RecipeDetailActivity.class, await(() -> shadowOf(list).getNextStartedActivity())).setup().get();
        detail.onOptionsItemSelected(menuItem(detail, "Add to favorites"));
        // menuItem yields null until the menu shows the new title, so this waits until the add has
        // taken effect.
        await(() -> menuItem(detail, "Remove from favorites"));

        // A second MainActivity stands for the restart.
        MainActivity main = BrowseTest.launch();
        main.onOptionsItemSelected(menuItem(main, "Favorites"));
        await(() -> title(main).equals("Favorites") ? true : null);
        assertEquals(List.of("Flourless Chocolate Cake"), cells(main, R.id.title_text_view));

        // The one favorite doesn't match "cup", so the title records the filter and the list comes
        // out empty.
        BrowseTest.type(main, "cup");
        assertEquals("Favorites_filtered(cup)", title(main));
        assertEquals(List.of(), cells(main, R.id.title_text_view));

        main.onBackPressed();
        await(() -> title(main).equals("Categories") ? true : null);
        assertEquals(3, cells(main, R.id.title_text_view).size());
    }

    @Test
    public void aFavoriteRemovedOnTheDetailScreenLeavesTheFavorites() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Marks the first recipe of the third category directly, without the detail screen.
        MyApplication.getInstance().recipeManager.setFavorite(MyApplication.getInstance().recipeManager.categories.get(2).recipes.get(0), true);
        main.onOptionsItemSelected(menuItem(main, "Favorites"));
        await(() -> cells(main, R.id.title_text_view).equals(List.of("Fudge Brownies")) ? true : null);

        grid(main).getChildAt(0).performClick();
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        Activity detail = Robolectric.buildActivity(RecipeDetailActivity.class, next).setup().get();
        detail.onOptionsItemSelected(menuItem(detail, "Remove from favorites"));

        // The pause and resume cycle is what the favorites list is expected to refresh on.
        controller.pause().resume();
        await(() -> cells(main, R.id.title_text_view).isEmpty() ? true : null);
        BrowseTest.launch();
        assertEquals(0, MyApplication.getInstance().recipeManager.favRecipeList.size());
    }

    /** The action bar's item with the given title. */
    private static MenuItem menuItem(Activity activity, String title) {
        // Idles the main looper first, so pending menu rebuilds run before the toolbar menu is
        // read.
        shadowOf(activity.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                return menu.getItem(i);
            }
        }
        // Null when no item has the title, which await treats as not yet.
        return null;
    }
}
