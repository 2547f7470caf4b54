/*
 * Robolectric tests of the WOOLS tab: the document list, the three document details, and the
 * layout rules of each detail. openDocument switches to the tab and opens one document. rows and
 * title read the children of document one's content list, in which each title TextView is followed
 * by its description view. Every step idles the looper through Ui, so positions and sizes are read
 * after layout and animations have finished.
 */
package dravitra.com.sheepbreed;

import static dravitra.com.sheepbreed.Ui.back;
import static dravitra.com.sheepbreed.Ui.image;
import static dravitra.com.sheepbreed.Ui.start;
import static dravitra.com.sheepbreed.Ui.tap;
import static dravitra.com.sheepbreed.Ui.tapRow;
import static dravitra.com.sheepbreed.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dravitra.com.sheepbreed.documents.DocumentOneContentFragment;
import dravitra.com.sheepbreed.documents.DocumentOneDetailFragment;
import dravitra.com.sheepbreed.documents.DocumentThreeDetailFragment;
import dravitra.com.sheepbreed.documents.DocumentTwoDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The WOOLS tab's jobs, run from MainActivity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Position 0, 1 or 2 opens document one, two or three, as the woolsLists test checks.
     */
    public static MainActivity openDocument(int position) {
        MainActivity activity = start();
        tap(activity, R.id.tab_wool_button);
        tapRow(activity.findViewById(R.id.document_content_list), position);
        return activity;
    }

    /** The titles in documentone_content_list, each followed by "+" while its description shows. */
    public static List<String> rows(MainActivity activity) {
        ViewGroup list = activity.findViewById(R.id.documentone_content_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Descriptions are the children laid out at MATCH_PARENT width. Each description adds
            // "+" to the preceding title if it is visible, so the first child must be a title, or
            // rows.size() - 1 is -1 and the call throws.
            if (row.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                rows.set(rows.size() - 1, rows.get(rows.size() - 1) + (row.getVisibility() == View.VISIBLE ? "+" : ""));
            } else {
                rows.add(((TextView) row).getText().toString());
            }
        }
        return rows;
    }

    public static TextView title(MainActivity activity, String title) {
        ViewGroup list = activity.findViewById(R.id.documentone_content_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is cast to TextView before its text is compared, so descriptions must be
            // TextViews too. A missing title fails the test with an AssertionError that carries
            // the title.
            if (title.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                return (TextView) list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void woolsListsTheThreeDocumentsAndEachOpensItsDetail() {
        Class<?>[] details = {DocumentOneDetailFragment.class, DocumentTwoDetailFragment.class,
                DocumentThreeDetailFragment.class};
        int[] images = {R.drawable.doc_1, R.drawable.doc_2, R.drawable.doc_3};
        String[] titles = {"WOOL CHARACTERISTICS", "WOOL TESTING", "FIBRE DIAMETER CLASSES"};
        MainActivity activity = start();
        tap(activity, R.id.tab_wool_button);
        ListView documents = activity.findViewById(R.id.document_content_list);
        ViewGroup panel = activity.findViewById(R.id.document_list_detail_panel);
        for (int i = 0; i < 3; i++) {
            View cell = documents.getChildAt(i);
            assertEquals(titles[i], text(cell, R.id.cell_text));
            assertEquals(images[i], image(cell, R.id.cell_image));
            // A positive height shows that the cell image was sized, and not only given a
            // drawable.
            assertTrue(cell.findViewById(R.id.cell_image).getHeight() > 0);

            tapRow(documents, i);
            assertEquals(View.VISIBLE, panel.getVisibility());
            // The fragment_container_view_tag on the panel's first child holds the fragment shown
            // there, so its class identifies which detail opened.
            assertEquals(details[i], panel.getChildAt(0).getTag(androidx.fragment.R.id.fragment_container_view_tag)
                    .getClass());
            // Back must empty the panel so that the next pass of the loop opens the next document
            // from the list.
            back(activity);
            assertEquals(0, panel.getChildCount());
        }
    }

    @Test
    public void documentOneTogglesWorstedCategoriesAndRegroupsForWoollen() {
        MainActivity activity = openDocument(0);
        List<String> worsted = Arrays.asList("Mean Fibre Diameter", "Yield", "Vegetable Matter", "Scoured Colour",
                "Staple Length", "Staple Strength", "Position of Staple Break", "Coloured/Dark Fibres", "Medullation",
                "Resistance to Compression/Crimp", "Fibre Diameter Variability", "Cotts", "Staple Tip",
                "Character/Handle", "Age/Breed");
        assertEquals(worsted, rows(activity));
        View majorLabel = activity.findViewById(R.id.major_text);
        // The major label sits 20% of its own height above the "Coloured/Dark Fibres" title,
        // within 1 px.
        assertEquals(title(activity, "Coloured/Dark Fibres").getY() - majorLabel.getMeasuredHeight() * 0.2f,
                majorLabel.getY(), 1);

        title(activity, "Yield").performClick();
        Ui.idle();
        // One tap on Yield shows the descriptions of the first two rows and leaves the third
        // hidden; a second tap hides them again.
        assertEquals(Arrays.asList("Mean Fibre Diameter+", "Yield+", "Vegetable Matter"), rows(activity).subList(0, 3));
        title(activity, "Yield").performClick();
        Ui.idle();
        assertEquals(worsted, rows(activity));

        tap(activity, R.id.document_one_woollen);
        // Woollen moves "Resistance to Compression/Crimp" from tenth place to fifth and keeps the
        // other rows in worsted order.
        assertEquals(Arrays.asList("Mean Fibre Diameter", "Yield", "Vegetable Matter", "Scoured Colour",
                "Resistance to Compression/Crimp", "Staple Length", "Staple Strength", "Position of Staple Break",
                "Coloured/Dark Fibres", "Medullation", "Fibre Diameter Variability", "Cotts", "Staple Tip",
                "Character/Handle", "Age/Breed"), rows(activity));
        View secondaryLabel = activity.findViewById(R.id.secondary_text);
        assertEquals(title(activity, "Fibre Diameter Variability").getY()
                - secondaryLabel.getMeasuredHeight() * 0.2f, secondaryLabel.getY(), 1);
        title(activity, "Yield").performClick();
        Ui.idle();
        // Toggling a description adds or removes no titles; there are still fifteen.
        assertEquals(15, rows(activity).size());

        tap(activity, R.id.document_one_worsted);
        assertEquals(worsted, rows(activity));
        // Switching back to worsted restores its order and turns the worsted label black.
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.document_one_worsted)).getCurrentTextColor());
    }

    @Test
    public void documentOneKeepsOneContentWhenItsTabComesBack() {
        MainActivity activity = openDocument(0);
        tap(activity, R.id.tab_breed_button);
        tap(activity, R.id.tab_wool_button);
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        int contents = 0;
        // Walks the whole fragment tree breadth-first: each child manager's fragments are appended
        // to the list being walked, and size() is read again on every pass.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
            contents += fragments.get(i) instanceof DocumentOneContentFragment ? 1 : 0;
        }
        // Exactly one content fragment means that returning to the tab did not add a second one.
        assertEquals(1, contents);
    }

    @Test
    public void documentTwoTogglesItsPopupAndSizesItsImages() {
        MainActivity activity = openDocument(1);
        View popup = activity.findViewById(R.id.document_two_popup);
        tap(activity, R.id.document_two_show_popup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        tap(activity, R.id.document_two_show_popup);
        assertEquals(View.GONE, popup.getVisibility());

        View main = activity.findViewById(R.id.document_two_image);
        // The main image's height is three quarters of its width, with integer division: for a
        // width of 400 the height is 300.
        assertEquals(main.getWidth() * 3 / 4, main.getHeight());
        int[] images = {R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4};
        int[] heightsPer400Wide = {200, 250, 300, 400};
        for (int i = 0; i < 4; i++) {
            View image = activity.findViewById(images[i]);
            // Each image keeps the ratio of height to a 400 width. For example, a 480-wide second
            // image must be 480 * 250 / 400 = 300 high.
            assertEquals(image.getWidth() * heightsPer400Wide[i] / 400, image.getHeight());
        }
    }

    @Test
    public void documentThreeDrawsAGreyLineUnderEachSummaryRow() {
        MainActivity activity = openDocument(2);
        int[][] rows = {{R.id.document_three_graph_1, R.id.document_three_detail_5}, {R.id.document_three_graph_2,
                R.id.document_three_detail_19}};
        for (int[] graphAndFirstRow : rows) {
            ViewGroup graph = activity.findViewById(graphAndFirstRow[0]);
            View firstRow = activity.findViewById(graphAndFirstRow[1]);
            int lines = 0;
            for (int i = 0; i < graph.getChildCount(); i++) {
                View child = graph.getChildAt(i);
                if (child.getBackground() instanceof ColorDrawable
                        && ((ColorDrawable) child.getBackground()).getColor() == Color.LTGRAY) {
                    // Each light grey line is exactly 1 px high.
                    assertEquals(1, child.getHeight());
                    lines++;
                }
            }
            assertEquals(5, lines);
            // The child fifth from the end lies on the last pixel row of the first summary row: a
            // row at y 100 with height 40 puts it at 139.
            assertEquals(firstRow.getY() + firstRow.getHeight() - 1, graph.getChildAt(graph.getChildCount() - 5).getY(), 0);
        }
    }
}
