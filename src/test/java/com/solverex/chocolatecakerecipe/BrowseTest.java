/*
 * Runs the app under Robolectric on the shipped recipes.json and reads the screen as a user would:
 * the action-bar title and the text of each grid cell. The static helpers serve DownloadTest and
 * AppStart too; launch, type, settle and await all advance the main looper, since fragment
 * commits, filter results and download results arrive through it. The expected values pin the
 * shipped data, three categories with 2, 2 and 1 recipes, and the titles that filtering produces.
 */
package com.solverex.chocolatecakerecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solverex.chocolatecakerecipe.myactivities.MainActivity;
import com.solverex.chocolatecakerecipe.myactivities.RecipeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The category grid, its search field, opening a category and its recipe list, and the restart.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void startShowsTheShippedCategories() {
        MainActivity main = launch();

        assertEquals("Categories", title(main));
        assertEquals(List.of("Chocolate Cakes", "Cupcakes", "Brownies"), cells(main, R.id.title_text_view));
        assertEquals(List.of("2", "2", "1"), cells(main, R.id.totalRecipesTextView));
    }

    @Test
    public void searchFieldFiltersTheCategoriesIgnoringCase() {
        MainActivity main = launch();

        // Matching ignores case: CUP keeps Cupcakes, and the title shows the query, here
        // Filter(CUP).
        type(main, "CUP");
        assertEquals(List.of("Cupcakes"), cells(main, R.id.title_text_view));
        assertEquals("Filter(CUP)", title(main));

        // An empty query brings back all three categories and the plain title.
        type(main, "");
        assertEquals(3, cells(main, R.id.title_text_view).size());
        assertEquals("Categories", title(main));
    }

    @Test
    public void tappingACategoryOpensItsRecipesWhichFilterToo() {
        MainActivity main = launch();
        // Child 1 is the second category, Cupcakes; a progress dialog shows at once, and the next
        // activity starts later on the looper.
        grid(main).getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(RecipeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cupcakes", MyApplication.getInstance().recipeManager.getCurrentCategory().cat_name);
        // A fresh MainActivity starts at 0, so one tap gives 1.
        assertEquals(1, main.appearCount);

        // The started intent is replayed into a real RecipeListActivity, which reads the current
        // category the tap set.
        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, next).setup().get();
        assertEquals("Cupcakes", title(list));
        assertEquals("categoryTransition2", grid(list).getTransitionName());
        assertEquals(List.of("Mocha Cupcakes", "Chocolate Chip Cupcakes"), cells(list, R.id.title_text_view));
        assertEquals(List.of("Servings:24", "Servings:18"), cells(list, R.id.servingsTextView));

        type(list, "chip");
        assertEquals(List.of("Chocolate Chip Cupcakes"), cells(list, R.id.title_text_view));
        // A filtered recipe list is titled with the category name, _filtered and the query in
        // parentheses.
        assertEquals("Cupcakes_filtered(chip)", title(list));
    }

    @Test
    public void aListBuiltWithoutTheDataRestartsTheApp() {
        launch();
        // Two kinds of missing data, the categories gone and then the whole manager gone; each
        // must restart the app.
        MyApplication.getInstance().recipeManager.categories = null;
        assertRestarts();

        MyApplication.getInstance().recipeManager = null;
        assertRestarts();
    }

    private static void assertRestarts() {
        // Built with no intent; the missing data makes the activity finish and start MainActivity
        // with exactly the new-task and clear-task flags that restartApp sets.
        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        assertTrue(list.isFinishing());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, such as the fragment commit, so the grid exists before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    static RecyclerView grid(Activity activity) {
        // The grid is the only child placed in android.R.id.content, whether by the fragment or by
        // setContentView.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The text of the given view in each cell the grid shows. */
    static List<String> cells(Activity activity, int id) {
        RecyclerView grid = grid(activity);
        List<String> texts = new ArrayList<>();
        // Only cells attached to the RecyclerView are read, so items laid out off screen are not
        // included.
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Types into the action bar's search field and waits for the filter. */
    static void type(Activity activity, String text) {
        TextView field = activity.findViewById(androidx.appcompat.R.id.search_src_text);
        CharSequence before = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        field.setText(text);
        // The filter publishes later; the title object changes when it does, so the wait compares
        // by reference. A filter that leaves the title unchanged times out.
        await(() -> ((AppCompatActivity) activity).getSupportActionBar().getTitle() != before ? true : null);
    }

    /** Runs the main looper for the given time, while other threads work. */
    static void settle(long millis) {
        // Wall-clock time, so background threads such as network calls keep running while the
        // looper advances.
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end ? true : null);
    }

    /** Runs the main looper until the condition gives a value, for ten seconds at most. */
    static <T> T await(Callable<T> condition) {
        try {
            // Up to 1000 rounds of 10 ms of looper time plus a 10 ms sleep that gives other
            // threads real time. A null result means not yet, so conditions return null, never
            // false.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                T value = condition.call();
                if (value != null) {
                    return value;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Any exception from the condition or the sleep becomes a test failure.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }
}
