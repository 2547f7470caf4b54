package dravitra.com.sheepbreed.breed;

import static dravitra.com.sheepbreed.Ui.idle;
import static dravitra.com.sheepbreed.Ui.text;
import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import dravitra.com.sheepbreed.R;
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
        BreedDetailFragment fragment = new BreedDetailFragment();
        fragment.sheepDetail = sheep;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();

        View detail = fragment.getView();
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
        assertEquals(Arrays.asList("0-6", "17-23", "9-15"), highlighted);

        fragment.interestedText = "";
        text = fragment.getSpannableForSearchingText("Merino");
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
    }
}
