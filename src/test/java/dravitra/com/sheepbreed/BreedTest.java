/*
 * Robolectric tests of the BREED tab that start MainActivity through Ui and then tap rows, header
 * buttons and Back the way a user would. After each step they check list contents, drawables,
 * texts and visibilities. Each test starts a fresh activity. start, tap, tapRow and back each idle
 * the main looper for two seconds, so every assertion runs after the posted setups and animations
 * have finished. The static helpers items, openMerino and clearUnticksEveryRow are also used by
 * HeaderMenuRulesTest, MainActivityTest and BreedDetailRulesTest.
 */
package dravitra.com.sheepbreed;

import static dravitra.com.sheepbreed.Ui.back;
import static dravitra.com.sheepbreed.Ui.idle;
import static dravitra.com.sheepbreed.Ui.image;
import static dravitra.com.sheepbreed.Ui.start;
import static dravitra.com.sheepbreed.Ui.tap;
import static dravitra.com.sheepbreed.Ui.tapRow;
import static dravitra.com.sheepbreed.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import dravitra.com.sheepbreed.database.TBSheepDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The BREED tab's jobs, run from MainActivity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class BreedTest {

    /**
     * Returns the label of every adapter position, including rows scrolled out of sight, because
     * it reads getItemAtPosition rather than the laid-out children.
     */
    static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // A breed row gives its breed name; any other item must be a String, such as a popup
            // value or a search suggestion, or the cast throws.
            items.add(item instanceof TBSheepDetail ? ((TBSheepDetail) item).breed : (String) item);
        }
        return items;
    }

    public static ListView openMerino(MainActivity activity) {
        // Position 0 is the MERINO category, as categoryListsItsBreeds checks. The result is null
        // if no breed list opened.
        tapRow(activity.findViewById(R.id.mainCategoryListView), 0);
        return activity.findViewById(R.id.breed_list_content_list);
    }

    /** Taps a popup's Clear: it turns back into Done, every row is unticked and no breed list opens. */
    static void clearUnticksEveryRow(MainActivity activity, int done, ListView rows) {
        // Precondition: the button must currently show Clear, because one tap is expected to turn
        // it back into Done.
        tap(activity, done);
        assertEquals(R.drawable.header_done_button, image(activity.getWindow().getDecorView(), done));
        // Only laid-out children are checked. Rows without a checkbox, such as the section
        // headers, are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.selectable_cell_button) != null) {
                assertEquals(R.drawable.checkbox_outline, image(rows.getChildAt(i), R.id.selectable_cell_button));
            }
        }
        // Clear only unticks the rows; unlike Done, it must not open a breed list.
        assertNull(activity.findViewById(R.id.breed_list_content_list));
    }

    @Test
    public void categoryListsItsBreeds() {
        MainActivity activity = start();
        ListView categories = activity.findViewById(R.id.mainCategoryListView);
        // The list has six categories; getChildAt(0) is position 0 only while the list has not
        // been scrolled.
        assertEquals(6, categories.getCount());
        assertEquals("MERINO", text(categories.getChildAt(0), R.id.cell_text));
        assertEquals(R.drawable.ultrafine_merino, image(categories.getChildAt(0), R.id.cell_image));

        ListView breeds = openMerino(activity);
        assertEquals(Arrays.asList("Ultrafine Merino", "Poll Merino"), items(breeds));
        View row = breeds.getChildAt(1);
        // A breed row shows its category in upper case in cell_text and the breed name in
        // cell_description.
        assertEquals("MERINO", text(row, R.id.cell_text));
        assertEquals("Poll Merino", text(row, R.id.cell_description));
        assertEquals(R.drawable.poll_merino, image(row, R.id.cell_image));
    }

    @Test
    public void breedDetailShowsEveryFieldAndBackClosesIt() {
        MainActivity activity = start();
        tapRow(openMerino(activity), 1);

        ViewGroup panel = activity.findViewById(R.id.breed_list_detail_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.poll_merino, image(panel, R.id.breed_detail_image));
        String[] shown = {text(panel, R.id.breed_detail_category_title), text(panel, R.id.breed_detail_breed),
                text(panel, R.id.breed_detail_awex_code), text(panel, R.id.breed_detail_origin),
                text(panel, R.id.breed_detail_genetics), text(panel, R.id.breed_detail_use),
                text(panel, R.id.breed_detail_features), text(panel, R.id.breed_detail_weight),
                text(panel, R.id.breed_detail_diameter), text(panel, R.id.breed_detail_length),
                text(panel, R.id.breed_detail_flc), text(panel, R.id.breed_detail_shearing),
                text(panel, R.id.breed_detail_pigmentation), text(panel, R.id.breed_detail_medullation)};
        // The unit-bearing fields end in a space, for example "50-80 kg ", because the detail
        // appends the unit with a trailing space, as BreedDetailRulesTest shows for "60". The wool
        // text is checked on its own below.
        assertEquals(Arrays.asList("Merino", "Poll Merino", "MER", "Australia - 1930s", "Merino", "Wool and meat",
                "Hornless, plain bodied, white face.", "50-80 kg ", "19-22 μm", "80-95 mm", "5-7 kg ", "12 months ",
                "Very Low", "Very Low"), Arrays.asList(shown));
        assertEquals("Bright white wool of good length.", text(panel, R.id.breed_detail_wool));

        // The first Back empties the detail panel but keeps the breed list. The second Back
        // removes the list and returns to the categories.
        back(activity);
        assertEquals(0, panel.getChildCount());
        assertNotNull(activity.findViewById(R.id.breed_list_content_list));
        back(activity);
        assertNull(activity.findViewById(R.id.breed_list_content_list));
        assertNotNull(activity.findViewById(R.id.mainCategoryListView));
    }

    @Test
    public void fieldLabelShowsItsDescriptionUntilThePanelIsTapped() {
        MainActivity activity = start();
        tapRow(openMerino(activity), 0);
        View panel = activity.findViewById(R.id.breed_description_panel);

        // Each desc label fills one shared description panel: desc_1 belongs to the breed name and
        // desc_15 to the pigmentation and medullation fields. Tapping a second label replaces the
        // text without closing the panel.
        tap(activity, R.id.breed_detail_desc_1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Commonly used or registered name of sheep breed.", text(activity.getWindow().getDecorView(),
                R.id.breed_description_text));
        tap(activity, R.id.breed_detail_desc_15);
        assertTrue(text(panel, R.id.breed_description_text).startsWith("Separate Pigmented and Medullated fibre"));

        // Tapping the panel itself is what hides it.
        tap(activity, R.id.breed_description_panel);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void sortByBreedListsEveryBreedInOrderAndClearUnticks() {
        MainActivity activity = start();
        tap(activity, R.id.header_sort_button);
        ListView rows = activity.findViewById(R.id.sort_popup_listview);
        assertEquals(Arrays.asList("Breed", "Breed Code"), items(rows));

        // Ticking Breed and pressing Done lists all twelve breeds in natural String order, which
        // sort(null) rebuilds for the comparison.
        tapRow(rows, 0);
        tap(activity, R.id.sort_popup_done);
        List<String> breeds = items(activity.findViewById(R.id.breed_list_content_list));
        List<String> sorted = new ArrayList<>(breeds);
        sorted.sort(null);
        assertEquals(12, breeds.size());
        assertEquals(sorted, breeds);

        back(activity);
        tap(activity, R.id.header_sort_button);
        rows = activity.findViewById(R.id.sort_popup_listview);
        // After these two taps both rows are ticked, so Done shows Clear.
        tapRow(rows, 0);
        tapRow(rows, 1);
        assertEquals(R.drawable.header_clear_button, image(activity.getWindow().getDecorView(), R.id.sort_popup_done));
        assertEquals(R.drawable.checkbox_selected, image(rows.getChildAt(1), R.id.selectable_cell_button));
        clearUnticksEveryRow(activity, R.id.sort_popup_done, rows);
    }

    @Test
    public void filterListsTheDatabaseValuesAndTheBreedsOfTheTickedOne() {
        MainActivity activity = start();
        tap(activity, R.id.header_filter_button);
        ListView rows = activity.findViewById(R.id.filter_popup_listview);
        List<String> items = items(rows);
        // The popup lists a "Breed Code" header followed by the codes, then a "Breed" header
        // followed by the breed types. Each group is in alphabetical order.
        assertEquals(Arrays.asList("Breed Code", "AW", "CHEV", "CORR", "DD", "DOR", "DRY", "ELL", "MER", "RY", "SAMM",
                "SD", "UFM", "Breed", "Carpet Wool", "Comeback", "Crossbred", "Downs", "Dual Purpose", "Merino",
                "Shedding"), items);

        tapRow(rows, items.indexOf("MER"));
        tap(activity, R.id.filter_popup_done);
        // The filter matches the breed code: Ultrafine Merino has code UFM, so ticking MER leaves
        // only Poll Merino.
        assertEquals(Arrays.asList("Poll Merino"), items(activity.findViewById(R.id.breed_list_content_list)));
    }

    @Test
    public void searchSuggestsWordsListsMatchesHighlightsAndKeepsHistory() {
        MainActivity activity = start();
        tap(activity, R.id.header_search_button);
        ((SearchView) activity.findViewById(R.id.search_popup_text)).setQuery("meri", false);
        idle();
        ListView rows = activity.findViewById(R.id.search_popup_listview);
        assertTrue(items(rows).contains("merino"));

        tapRow(rows, items(rows).indexOf("merino"));
        ListView breeds = activity.findViewById(R.id.breed_list_content_list);
        // Prime SAMM and Corriedale do not have "merino" in their names, so the search matches on
        // more than the breed name.
        assertEquals(Arrays.asList("Ultrafine Merino", "Poll Merino", "Prime SAMM", "Corriedale"), items(breeds));
        tapRow(breeds, 0);
        CharSequence breed = ((TextView) activity.findViewById(R.id.breed_detail_breed)).getText();
        BackgroundColorSpan[] spans = ((Spanned) breed).getSpans(0, breed.length(), BackgroundColorSpan.class);
        // One highlight covers the "Merino" in "Ultrafine Merino", although the term was the
        // lower-case "merino".
        assertEquals(1, spans.length);
        assertEquals("Merino", breed.subSequence(((Spanned) breed).getSpanStart(spans[0]),
                ((Spanned) breed).getSpanEnd(spans[0])).toString());

        // The two Backs close the detail and then the result list. When search is reopened with an
        // empty query, it lists the saved history, which now holds only "merino".
        back(activity);
        back(activity);
        tap(activity, R.id.header_search_button);
        assertEquals(Arrays.asList("merino"), items(activity.findViewById(R.id.search_popup_listview)));
    }

    @Test
    public void popUpClosesFromItsButtonOrTheAreaBelowAndScrollingSlidesTheHeader() {
        MainActivity activity = start();
        View window = activity.getWindow().getDecorView();
        View hidePanel = activity.findViewById(R.id.header_hide_panel);

        tap(activity, R.id.header_sort_button);
        assertEquals(View.VISIBLE, hidePanel.getVisibility());
        assertEquals(R.drawable.header_sort_active, image(window, R.id.header_sort_button));
        // A second tap on the same header button closes its popup: the hide panel is gone, the
        // popup panel's height drops to zero and the icon returns to inactive.
        tap(activity, R.id.header_sort_button);
        assertEquals(View.GONE, hidePanel.getVisibility());
        assertEquals(0, activity.findViewById(R.id.header_popup_panel).getHeight());
        assertEquals(R.drawable.header_sort_inactive, image(window, R.id.header_sort_button));

        tap(activity, R.id.header_filter_button);
        // Tapping the area below an open popup closes it too.
        tap(activity, R.id.header_hide_panel);
        assertEquals(View.GONE, hidePanel.getVisibility());
        assertEquals(R.drawable.header_filter_inactive, image(window, R.id.header_filter_button));

        ListView categories = activity.findViewById(R.id.mainCategoryListView);
        View header = activity.findViewById(R.id.headerBarView);
        // Scrolling down 100 px in steps of 20, idling after each step, hides the header bar.
        // Scrolling the same distance back up shows it again.
        for (int i = 0; i < 5; i++) {
            categories.scrollListBy(20);
            idle();
        }
        assertEquals(View.GONE, header.getVisibility());
        for (int i = 0; i < 5; i++) {
            categories.scrollListBy(-20);
            idle();
        }
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void backOnTheCategoriesLeavesTheApp() {
        MainActivity activity = start();
        back(activity);
        // Back on the first screen of the BREED tab finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
