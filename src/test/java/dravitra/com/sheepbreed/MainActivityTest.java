/*
 * Robolectric tests of MainActivity as a whole: switching tabs, importing the breed data into the
 * database, and surviving lifecycle changes while a detail is still being set up. The database
 * checks open their own SheepBreedDataSource on the test application after the activity has
 * started, and they close it when done.
 */
package dravitra.com.sheepbreed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import dravitra.com.sheepbreed.database.SheepBreedDataSource;
import dravitra.com.sheepbreed.database.TBCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBothTabsAndStoresThePlistOnce() throws Exception {
        MainActivity activity = Ui.start();
        // tabHost is static, so it is read from the class rather than from the activity.
        assertEquals("BREED", MainActivity.tabHost.getCurrentTabTag());

        Button breed = activity.findViewById(R.id.tab_breed_button);
        Button wool = activity.findViewById(R.id.tab_wool_button);
        Ui.tap(activity, R.id.tab_wool_button);
        assertEquals("WOOLS", MainActivity.tabHost.getCurrentTabTag());
        // The selected tab gets the tab_active background and the other tab gets tab_inactive with
        // light grey text.
        assertEquals(R.drawable.tab_active, shadowOf(wool.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tab_inactive, shadowOf(breed.getBackground()).getCreatedFromResId());
        assertEquals(Color.LTGRAY, breed.getCurrentTextColor());
        Ui.tap(activity, R.id.tab_breed_button);
        assertEquals("BREED", MainActivity.tabHost.getCurrentTabTag());
        assertEquals(R.drawable.tab_active, shadowOf(breed.getBackground()).getCreatedFromResId());
        assertEquals(Color.LTGRAY, wool.getCurrentTextColor());

        // A second start runs the import again. The category names and the count of twelve details
        // below show that it added no duplicates.
        Ui.start();

        SheepBreedDataSource data = new SheepBreedDataSource(RuntimeEnvironment.getApplication());
        data.open();
        List<String> names = new ArrayList<>();
        for (TBCategory category : data.getAllCategories()) {
            names.add(category.name);
        }
        names.sort(null);
        assertEquals(Arrays.asList("Carpet Wool", "Crossbreds", "Downs Wool", "Dual Purpose / Comeback", "Merino",
                "Shedding/Hair Sheep"), names);
        assertEquals(12, data.getAllSheepDetailOrderBy(null).size());
        // Merino holds exactly two breeds, Ultrafine Merino and Poll Merino.
        assertEquals(2, data.getAllSheepDetailByCategoryName("Merino").size());
        data.close();
    }

    /**
     * Closes the app, or switches tabs, as soon as a breed or document detail shows: the steps that the detail and
     * its list have posted (sizing, panel animation, reveal) must lapse without a crash.
     */
    @Test
    public void leavingADetailAsSoonAsItShowsLetsItsPendingStepsLapse() {
        for (int detail = 0; detail < 4; detail++) {
            for (boolean closeApp : new boolean[] {true, false}) {
                ActivityController<MainActivity> app = Ui.launch();
                MainActivity activity = app.get();
                ListView list;
                ViewGroup panel;
                // Detail 0 is the Poll Merino breed detail (row 1); details 1 to 3 are documents
                // at rows 0 to 2. Each is run once with the app closing and once with a tab
                // switch, eight runs in all.
                int row = detail == 0 ? 1 : detail - 1;
                if (detail == 0) {
                    list = BreedTest.openMerino(activity);
                    panel = activity.findViewById(R.id.breed_list_detail_panel);
                } else {
                    Ui.tap(activity, R.id.tab_wool_button);
                    list = activity.findViewById(R.id.document_content_list);
                    panel = activity.findViewById(R.id.document_list_detail_panel);
                }
                // The click goes straight to performItemClick without idling, so none of the
                // posted steps have run yet.
                list.performItemClick(list.getChildAt(row), row, row);
                // Runs main-looper tasks one at a time until the detail view is attached, which
                // leaves its later posted steps still pending.
                while (panel.getChildCount() == 0) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
                if (closeApp) {
                    app.pause().stop().destroy();
                } else {
                    activity.findViewById(detail == 0 ? R.id.tab_wool_button : R.id.tab_breed_button).performClick();
                }
                // Idling now runs the pending steps against a destroyed activity or a hidden tab;
                // the test passes if none of them throws.
                Ui.idle();
            }
        }
    }

    @Test
    public void aStoredCategoryThatThePlistNoLongerHoldsDoesNotStopTheImport() throws Exception {
        SheepBreedDataSource data = new SheepBreedDataSource(RuntimeEnvironment.getApplication());
        data.open();
        // Adds a category that the import data does not contain.
        data.addCategory("Retired Category");
        data.close();

        Ui.start();
        data.open();
        // The import still stores all twelve details despite the extra category.
        assertEquals(12, data.getAllSheepDetailOrderBy(null).size());
        data.close();
    }
}
