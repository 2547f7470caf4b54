/*
 * Tests the first document's content: the italic-marker conversion in DocumentOneContentFragment,
 * and how the opened document's list expands and collapses a category. The shared helpers open
 * document 0, find a title view by its text and read the visible rows, and idle runs pending UI
 * work after each click.
 */
package dravitra.com.sheepbreed.documents;

import static dravitra.com.sheepbreed.DocumentsTest.openDocument;
import static dravitra.com.sheepbreed.DocumentsTest.rows;
import static dravitra.com.sheepbreed.DocumentsTest.title;
import static dravitra.com.sheepbreed.Ui.idle;
import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dravitra.com.sheepbreed.MainActivity;
import dravitra.com.sheepbreed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentOneRulesTest {

    /**
     * Gathers the text under each italic StyleSpan, in the order getSpans returns them.
     */
    private static List<String> italics(Spanned text) {
        List<String> italics = new ArrayList<>();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.ITALIC) {
                italics.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return italics;
    }

    @Test
    public void italicMarkersAreStrippedAndEachPairSpansItsText() {
        // "^i" opens and "i^" closes an italic run, and both markers are removed, so "^iBCi^D"
        // becomes "BCD" with only "BC" italic.
        Spanned text = new DocumentOneContentFragment().getSpannableForItalicText("A ^iBCi^D ^iEFi^ G");
        assertEquals("A BCD EF G", text.toString());
        assertEquals(Arrays.asList("BC", "EF"), italics(text));
    }

    @Test
    public void aTitleOpensItsWholeCategoryAndADescriptionClosesIt() {
        MainActivity activity = openDocument(0);
        // Clicking Cotts marks all four titles from Medullation to Cotts with +, while the rows at
        // 7 and 12 stay plain, so the whole category opens and not just the clicked title.
        title(activity, "Cotts").performClick();
        idle();
        assertEquals(Arrays.asList("Coloured/Dark Fibres", "Medullation+", "Resistance to Compression/Crimp+",
                "Fibre Diameter Variability+", "Cotts+", "Staple Tip"), rows(activity).subList(7, 13));
        View label = activity.findViewById(R.id.secondary_text);
        // The label sits at Medullation's y minus a fifth of the label's own measured height, with
        // a tolerance of one pixel.
        assertEquals(title(activity, "Medullation").getY() - label.getMeasuredHeight() * 0.2f, label.getY(), 1);

        ViewGroup list = activity.findViewById(R.id.documentone_content_list);
        // A title's description is the next child in the list.
        TextView variability = (TextView) list.getChildAt(list.indexOfChild(title(activity,
                "Fibre Diameter Variability")) + 1);
        assertEquals(Arrays.asList("per se"), italics((Spanned) variability.getText()));

        // Clicking the description removes the + from every title, closing the category.
        variability.performClick();
        idle();
        assertEquals(Arrays.asList("Coloured/Dark Fibres", "Medullation", "Resistance to Compression/Crimp",
                "Fibre Diameter Variability", "Cotts", "Staple Tip"), rows(activity).subList(7, 13));
    }
}
