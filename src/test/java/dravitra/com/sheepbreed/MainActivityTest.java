package dravitra.com.sheepbreed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.Button;

import dravitra.com.sheepbreed.database.SheepBreedDataSource;
import dravitra.com.sheepbreed.database.TBCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBothTabsAndStoresThePlistOnce() throws Exception {
        MainActivity activity = Ui.start();
        assertEquals("BREED", MainActivity.tabHost.getCurrentTabTag());

        Button breed = activity.findViewById(R.id.tab_breed_button);
        Button wool = activity.findViewById(R.id.tab_wool_button);
        Ui.tap(activity, R.id.tab_wool_button);
        assertEquals("WOOLS", MainActivity.tabHost.getCurrentTabTag());
        assertEquals(R.drawable.tab_active, shadowOf(wool.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tab_inactive, shadowOf(breed.getBackground()).getCreatedFromResId());
        assertEquals(Color.LTGRAY, breed.getCurrentTextColor());
        Ui.tap(activity, R.id.tab_breed_button);
        assertEquals("BREED", MainActivity.tabHost.getCurrentTabTag());
        assertEquals(R.drawable.tab_active, shadowOf(breed.getBackground()).getCreatedFromResId());
        assertEquals(Color.LTGRAY, wool.getCurrentTextColor());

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
        assertEquals(2, data.getAllSheepDetailByCategoryName("Merino").size());
        data.close();
    }
}
