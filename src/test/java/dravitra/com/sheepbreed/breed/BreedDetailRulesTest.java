/*
 * Checks BreedDetailFragment's rules. Two tests host the fragment alone: one attaches it to a bare
 * FragmentActivity, and the other calls its highlighting method directly. In both, the
 * package-visible fields sheepDetail and interestedText are set before the fragment is used. A
 * third test starts the full app and adds two rows to the database to see how the breed list and
 * the detail handle a placeholder row and a missing image.
 */
package dravitra.com.sheepbreed.breed;

import static dravitra.com.sheepbreed.Ui.idle;
import static dravitra.com.sheepbreed.Ui.tapRow;
import static dravitra.com.sheepbreed.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import dravitra.com.sheepbreed.BreedTest;
import dravitra.com.sheepbreed.MainActivity;
import dravitra.com.sheepbreed.R;
import dravitra.com.sheepbreed.Ui;
import dravitra.com.sheepbreed.database.SheepBreedDataSource;
import dravitra.com.sheepbreed.database.TBSheepDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BreedDetailRulesTest {

    @Test
    public void unitIsAppendedKeptOrDroppedByItsMarker() {
        TBSheepDetail sheep = new TBSheepDetail();
        sheep.imageName = "dorper";
        sheep.weight = "60";
        sheep.flc = "4 kg";
        sheep.diameter = "Not measured-μm";
        sheep.length = "90";
        sheep.shearing = "Not shorn-months";
        // sheepDetail must be set before the fragment is added, because its view is filled from
        // it.
        BreedDetailFragment fragment = new BreedDetailFragment();
        fragment.sheepDetail = sheep;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle that follows lets its posted
        // setup run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();

        View detail = fragment.getView();
        // A bare number gets its unit plus a space ("60" becomes "60 kg "). A value that already
        // has its unit is kept ("4 kg"). A text ending in "-unit" loses that suffix ("Not
        // measured-μm" becomes "Not measured").
        assertEquals(Arrays.asList("60 kg ", "4 kg", "Not measured", "90 mm ", "Not shorn"), Arrays.asList(
                text(detail, R.id.breed_detail_weight), text(detail, R.id.breed_detail_flc),
                text(detail, R.id.breed_detail_diameter), text(detail, R.id.breed_detail_length),
                text(detail, R.id.breed_detail_shearing)));
    }

    @Test
    public void everyMatchOfTheSearchTermIsHighlightedIgnoringCase() {
        BreedDetailFragment fragment = new BreedDetailFragment();
        fragment.interestedText = "MERINO";
        SpannableString text = fragment.getSpannableForSearchingText("Merino x merino, Merinos");
        List<String> highlighted = new ArrayList<>();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            highlighted.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        highlighted.sort(null);
        // Matching ignores case and also matches inside a longer word ("Merinos" at 17-23). The
        // ranges are sorted as Strings, so "17-23" comes before "9-15".
        assertEquals(Arrays.asList("0-6", "17-23", "9-15"), highlighted);

        fragment.interestedText = "";
        text = fragment.getSpannableForSearchingText("Merino");
        // An empty term produces no highlight at all.
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
    }

    /** Rows read back from the database: the "empty" placeholder shows blank, a breed whose image is missing still shows and opens. */
    @Test
    public void placeholderRowIsBlankAndABreedWithoutItsImageStillShowsAndOpens() throws Exception {
        MainActivity activity = Ui.start();
        SheepBreedDataSource data = new SheepBreedDataSource(activity);
        data.open();
        for (String breed : new String[] {"empty", "Unpictured Merino"}) {
            TBSheepDetail sheep = new TBSheepDetail();
            sheep.categoryName = "Merino";
            sheep.breedType = "Merino";
            sheep.breed = breed;
            // The placeholder is given a real image name, so its blank image comes from the
            // placeholder rule and not from a missing drawable.
            sheep.imageName = breed.equals("empty") ? "poll-merino" : "no-such-image";
            data.addSheepDetail(sheep);
        }
        data.close();

        ListView breeds = BreedTest.openMerino(activity);
        // The two new rows follow the two imported Merino breeds, at positions 2 and 3.
        View placeholder = breeds.getAdapter().getView(2, null, breeds);
        assertEquals("", text(placeholder, R.id.cell_text));
        assertEquals("", text(placeholder, R.id.cell_description));
        assertNull(((ImageView) placeholder.findViewById(R.id.cell_image)).getDrawable());
        // Row 0 is passed as the view to recycle; since it already shows an image, this checks
        // that the missing image clears the drawable rather than keeping the old one.
        View unpictured = breeds.getAdapter().getView(3, breeds.getChildAt(0), breeds);
        assertEquals("Unpictured Merino", text(unpictured, R.id.cell_description));
        assertNull(((ImageView) unpictured.findViewById(R.id.cell_image)).getDrawable());

        // Scrolling row 3 into view is needed because tapRow finds the row through its offset from
        // the first visible position.
        breeds.setSelection(3);
        idle();
        tapRow(breeds, 3);
        ViewGroup panel = activity.findViewById(R.id.breed_list_detail_panel);
        assertEquals("Unpictured Merino", text(panel, R.id.breed_detail_breed));
    }
}
