/*
 * Tests the rules behind the sort, filter and search popups: when Done becomes Clear, the order
 * used when nothing is ticked, and how search history is kept. They reuse BreedTest's items and
 * clearUnticksEveryRow, and they act through Ui, so each step is checked after the looper has
 * idled.
 */
package dravitra.com.sheepbreed;

import static dravitra.com.sheepbreed.BreedTest.clearUnticksEveryRow;
import static dravitra.com.sheepbreed.BreedTest.items;
import static dravitra.com.sheepbreed.Ui.back;
import static dravitra.com.sheepbreed.Ui.image;
import static dravitra.com.sheepbreed.Ui.start;
import static dravitra.com.sheepbreed.Ui.tap;
import static dravitra.com.sheepbreed.Ui.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The rules under the sort, filter and search popups. */
@RunWith(RobolectricTestRunner.class)
public class HeaderMenuRulesTest {

    @Test
    public void filterDoneTurnsIntoClearOnlyWhileEveryValueIsTicked() {
        MainActivity activity = start();
        View window = activity.getWindow().getDecorView();
        tap(activity, R.id.header_filter_button);
        ListView rows = activity.findViewById(R.id.filter_popup_listview);
        List<String> items = items(rows);
        // Every row is tapped in turn, including the two section headers.
        for (int i = 0; i < items.size(); i++) {
            tapRow(rows, i);
        }
        // The section headers "Breed Code" and "Breed" were tapped too, and count for nothing.
        assertEquals(R.drawable.header_clear_button, image(window, R.id.filter_popup_done));
        // Unticking one value, AW at position 1, turns Clear back into Done. Ticking it again
        // brings Clear back, which clearUnticksEveryRow requires.
        tapRow(rows, 1);
        assertEquals(R.drawable.header_done_button, image(window, R.id.filter_popup_done));
        tapRow(rows, 1);
        assertEquals(R.drawable.checkbox_selected, image(rows.getChildAt(1), R.id.selectable_cell_button));
        clearUnticksEveryRow(activity, R.id.filter_popup_done, rows);
    }

    @Test
    public void sortWithNothingTickedOrdersByBreedCode() {
        MainActivity activity = start();
        tap(activity, R.id.header_sort_button);
        tap(activity, R.id.sort_popup_done);
        // The breeds are in code order, AW, CHEV, CORR, DD, DOR, and so on, which is why Dorset
        // Down (DD) comes before Dorper (DOR).
        assertEquals(Arrays.asList("Australian White", "Cheviot", "Corriedale", "Dorset Down", "Dorper", "Drysdale",
                "Elliottdale", "Poll Merino", "Romney", "Prime SAMM", "Southdown", "Ultrafine Merino"),
                items(activity.findViewById(R.id.breed_list_content_list)));
    }

    @Test
    public void searchHistoryIsNewestFirstAndAnEmptyTermIsNotSaved() {
        MainActivity activity = start();
        tap(activity, R.id.header_search_button);
        SearchView search = activity.findViewById(R.id.search_popup_text);
        search.setQuery("drysdale", false);
        tap(activity, R.id.search_popup_done);
        assertEquals(Arrays.asList("Drysdale"), items(activity.findViewById(R.id.breed_list_content_list)));
        back(activity);

        tap(activity, R.id.header_search_button);
        search = activity.findViewById(R.id.search_popup_text);
        search.setQuery("zzz", false);
        // A term with no matches shows a "No data" toast and opens no breed list, so the popup
        // stays open with the same SearchView.
        tap(activity, R.id.search_popup_done);
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.breed_list_content_list));
        search.setQuery("", false);
        // An empty term lists all twelve breeds, but it is not saved to history.
        tap(activity, R.id.search_popup_done);
        assertEquals(12, items(activity.findViewById(R.id.breed_list_content_list)).size());
        back(activity);

        tap(activity, R.id.header_search_button);
        // History is newest first: "zzz" is saved even though it had no matches, and the empty
        // term is absent.
        assertEquals(Arrays.asList("zzz", "drysdale"), items(activity.findViewById(R.id.search_popup_listview)));
    }
}
