/*
 * Checks the breed data source against five rows that are inserted after open before each test,
 * with close running after each test. One test covers exact column queries, one covers free-text
 * search and its wildcards, and one covers ordering, distinct-value lists and search history. The
 * assertions compare breed lists in order, so the order of the returned rows is part of what is
 * tested.
 */
package dravitra.com.sheepbreed.database;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SheepBreedDataSourceTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own data
     * source object.
     */
    private final SheepBreedDataSource data = new SheepBreedDataSource(RuntimeEnvironment.getApplication());

    @Before
    public void fill() throws Exception {
        data.open();
        // Insertion order matters: the column queries expect rows back in this order, for example
        // Southdown before Dorset Down.
        add("Merino", "Poll Merino", "Merino", "MER", "Australia");
        add("Merino", "Ultrafine Merino", "Merino", "UFM", "Germany");
        add("Downs Wool", "Southdown", "Downs", "SD", "England");
        // Two rows have no breed code; the code list checked in orderingGroupingAndHistory depends
        // on this.
        add("Downs Wool", "Dorset Down", "Downs", null, "England");
        add("Carpet Wool", "Drysdale", "Carpet Wool", null, "New Zealand");
    }

    @After
    public void close() {
        data.close();
    }

    private void add(String category, String breed, String type, String code, String origin) {
        TBSheepDetail sheep = new TBSheepDetail();
        sheep.categoryName = category;
        sheep.breed = breed;
        sheep.breedType = type;
        sheep.awexBreedCode = code;
        sheep.origin = origin;
        data.addSheepDetail(sheep);
    }

    /**
     * Keeps the order of the returned details, so the assertions check ordering as well as
     * membership.
     */
    private static List<String> breeds(List<TBSheepDetail> details) {
        List<String> breeds = new ArrayList<>();
        for (TBSheepDetail detail : details) {
            breeds.add(detail.breed);
        }
        return breeds;
    }

    @Test
    public void columnQueriesMatchWholeValuesWithCase() {
        assertEquals(Arrays.asList("Poll Merino", "Ultrafine Merino"), breeds(data.getAllSheepDetailByCategoryName("Merino")));
        assertEquals(0, data.getAllSheepDetailByCategoryName("merino").size());
        assertEquals(Arrays.asList("Poll Merino"), breeds(data.getAllSheepDetailByBreedCode("MER")));
        assertEquals(0, data.getAllSheepDetailByBreedCode("ME").size());
        assertEquals(Arrays.asList("Southdown", "Dorset Down"), breeds(data.getAllSheepDetailByBreedType("Downs")));
    }

    @Test
    public void searchMatchesAWholeFieldUnlessWildcardedAndIgnoresCase() {
        // Clears the close-guard errors recorded so far, so the final check counts only cursors
        // left open by these searches.
        ShadowCloseGuard.reset();
        assertEquals(Arrays.asList("Poll Merino", "Ultrafine Merino"), breeds(data.getAllSheepDetailBySearch("merino")));
        // Without % a partial word does not match, even though "Southdown" contains "down".
        assertEquals(0, data.getAllSheepDetailBySearch("down").size());
        assertEquals(Arrays.asList("Southdown", "Dorset Down"), breeds(data.getAllSheepDetailBySearch("%down%")));
        // "new%" finds Drysdale through its origin "New Zealand", so search also covers the origin
        // and ignores case.
        assertEquals(Arrays.asList("Drysdale"), breeds(data.getAllSheepDetailBySearch("new%")));
        // Every search closed its cursor.
        assertEquals(0, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void orderingGroupingAndHistory() {
        assertEquals(Arrays.asList("Dorset Down", "Drysdale", "Poll Merino", "Southdown", "Ultrafine Merino"),
                breeds(data.getAllSheepDetailOrderBy("breed")));
        List<String> codes = new ArrayList<>();
        for (TBSheepDetail detail : data.getAllBreedCode()) {
            codes.add(detail.awexBreedCode);
        }
        // String.valueOf turns null into "null", which sorts after "UFM" because lower-case 'n'
        // comes after the upper-case letters.
        codes.sort((a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        // The two null codes appear only once, giving four distinct codes for five rows.
        assertEquals(Arrays.asList("MER", "SD", "UFM", null), codes);
        // Three matches the number of distinct categories, and also the number of distinct breed
        // types, among the five rows.
        assertEquals(3, data.getAllBreed().size());

        data.addSearchHistory("first");
        data.addSearchHistory("second");
        // The newest history entry comes first.
        assertEquals("second", data.getAllSearchHistory().get(0).searchText);
        assertEquals("first", data.getAllSearchHistory().get(1).searchText);
    }
}
