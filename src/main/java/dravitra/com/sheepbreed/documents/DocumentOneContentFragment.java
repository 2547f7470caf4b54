/*
 * Displays fifteen wool-quality attributes, each with a description, in four ranked categories,
 * and offers a worsted and a woollen ordering of the same titles. onCreate fills the category and
 * description maps. onViewCreated builds one title TextView and one detail TextView per title into
 * a shared LinearLayout and wires their click listeners. changeToWoollen and changeToWorsted
 * rebuild that layout from the cached views, and expanding or collapsing a category slides its
 * titles, toggles the details and records the category in showCategoryList. Each change then
 * animates a gradient view and the header labels and lines to the new title positions, so
 * onViewCreated must have filled titleViewList before either change method runs.
 */
package dravitra.com.sheepbreed.documents;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dravitra.com.sheepbreed.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DocumentOneContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DocumentOneContentFragment extends Fragment {

    /**
     * Title TextView per attribute title, keyed by the String objects taken from the
     * worstedCategory arrays. It is filled once in onViewCreated and reused by both orderings.
     */
    HashMap titleViewList = new HashMap();
    /**
     * Detail TextView per attribute title, with the same keys as titleViewList. Only the worsted
     * ordering puts these into contentList.
     */
    HashMap detailViewList = new HashMap();

    /**
     * Category names in display order. Indexes 0 to 3 are also how updateHeaderTexts pairs each
     * category with its header and line views.
     */
    ArrayList categoryList = new ArrayList();
    /**
     * Category name to titles in woollen order. It holds the same fifteen titles as
     * worstedCategory, grouped differently.
     */
    HashMap woollenCategory;
    /**
     * Category name to titles in worsted order. It is the grouping used to build the views and to
     * find which category a tapped title belongs to.
     */
    HashMap worstedCategory;
    /**
     * Attribute title to description text. A description may contain ^i...i^ markers, which
     * createDetail turns into italic spans.
     */
    HashMap contentValue;
    /**
     * Categories currently expanded, stored as keys with the value true; only the presence of a
     * key is tested. updateHeaderTexts uses it to choose which title each header follows.
     */
    HashMap showCategoryList = new HashMap();
    /**
     * Vertical container for the title and detail rows. When the activity has no view with this id
     * it stays null, and no rows are built or rearranged.
     */
    LinearLayout contentList;
    /**
     * True while the woollen ordering is shown. Title taps return early in that state, so no
     * category can be expanded.
     */
    boolean isSelectedWoollen = false;

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     * The parameters are not used.
     *
     * @return A new instance of fragment DocumentOneContentFragment.
     */
    public static DocumentOneContentFragment newInstance(String param1, String param2) {
        DocumentOneContentFragment fragment = new DocumentOneContentFragment();
        // An empty bundle is still attached, so getArguments() returns a non-null Bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The four category keys in order. Each key must exist in both category maps, because
        // every loop over categoryList dereferences the array it looks up.
        categoryList.add("MOST IMPORTANT");
        categoryList.add("MAJOR");
        categoryList.add("SECONDARY");
        categoryList.add("MINOR");

        worstedCategory = new HashMap();
        worstedCategory.put("MOST IMPORTANT", new String[]{"Mean Fibre Diameter", "Yield"});
        worstedCategory.put("MAJOR", new String[]{"Vegetable Matter", "Scoured Colour", "Staple Length", "Staple Strength", "Position of Staple Break", "Coloured/Dark Fibres",});
        worstedCategory.put("SECONDARY", new String[]{"Medullation", "Resistance to Compression/Crimp", "Fibre Diameter Variability", "Cotts",});
        worstedCategory.put("MINOR", new String[]{"Staple Tip", "Character/Handle", "Age/Breed"});

        woollenCategory = new HashMap();
        woollenCategory.put("MOST IMPORTANT", new String[]{"Mean Fibre Diameter", "Yield"});
        woollenCategory.put("MAJOR", new String[]{"Vegetable Matter", "Scoured Colour", "Resistance to Compression/Crimp"});
        woollenCategory.put("SECONDARY", new String[]{"Staple Length", "Staple Strength", "Position of Staple Break", "Coloured/Dark Fibres", "Medullation", "Fibre Diameter Variability",});
        woollenCategory.put("MINOR", new String[]{"Cotts", "Staple Tip", "Character/Handle", "Age/Breed"});

        // Every title in either category map has an entry here. A missing entry would pass null to
        // createDetail, and getSpannableForItalicText would fail on it.
        contentValue = new HashMap();
        contentValue.put("Mean Fibre Diameter","MFD (μm) Is important largely because it governs softness as well as the fineness that yarns may be spun. It contributes to the number of ends-down in spinning as well as the fabric weight whereby lighter weight, high value fabrics cannot be made from coarse diameters. Fibre diameter is the principal determinant of price accounting for 70-80% of price.");
        contentValue.put("Yield", "YLD (%) Is an estimate of the quantity of usable fibre after the removal of contaminants such as grease, suint, dirt and vegetable matter.");
        contentValue.put("Vegetable Matter", "VM (%) Vegetable matter causes problems as it is costly to take out, may damage machinery and/or result in fabric faults if not removed. The amount and type are both important, with seed and shive causing more problems for the processor. Generally wools with greater than 3% vegetable matter will not be processed on the worsted system.");
        contentValue.put("Scoured Colour", "(Col, Y and Y-Z)  Determines the range of colours that may be produced. Colour measurement is not common in Australia; therefore, the parameter is subjectively assessed prior to sale. It is essential that unscourable colour (e.g. water stain, canary yellow) is identified as it relates strongly to poor colour in fabrics.");
        contentValue.put("Staple Length", "SL (mm) As a general rule, the longer the staple length, the longer the top length, which results in improved spinning (fewer ends-down and stronger, more even yarns) and product performance (fewer fabric faults and less pilling). Top length (Hauteur) is also affected by both staple strength and position of staple break.");
        contentValue.put("Staple Strength", "SS (N/ktex) - Under similar topmaking conditions, wools of lower strength will have more fibre breakage thus producing higher waste and a shorter top length than stronger wools. Longer top lengths (Hauteur) are preferred as processing efficiencies and product performance are enhanced.");
        contentValue.put("Position of Staple Break", "The position of staple break indicates of where fibres are likely to break in processing. If fibres break in the middle during topmaking, then two short fibres are produced; whereas a tip/base break result in a long and a short fibre. Processors generally prefer tip/base breaks as they produce longer top lengths, benefiting later stage processing.");
        contentValue.put("Medullation", "(MF, number/kg top)  The air-filled sacs of medullated fibres are hollow and do not take up dyes like wool. Continuous medullated fibres cause the most problems as they have a different, often white, appearance after dyeing, and hence can cause problems in dark coloured fabrics.");
        contentValue.put("Coloured/Dark Fibres", "(DF, number/kg top)  A single dark fibre in white/pastel fabric shows as a thin dark line or as a dark smudge.  Dark fibres may be of urine stain or pigmented (genetic) origin.\nUrine Stain: Urine-stained fibres result from contact between wool and urine; the colour darkening with longer exposure.\nPigmentation:  Melanin pigmented fibres are naturally occurring black or brown fibres that are under genetic control.");
        contentValue.put("Dark Fibre Contamination", "(DF, number)  A single dark fibre in white/pastel fabric shows as a thin dark line or as a dark smudge.  Dark fibres maybe of urine stain or pigmented (genetic) origin. Urine Stain: Urine-stained fibres result from contact between wool and urine; the colour darkening with longer exposure.  Pigmentation: Pigmented fibres are naturally occurring black or brown fibres that are under genetic control.");
        contentValue.put("Resistance to Compression/Crimp", "Fibre Curvature, FC (degrees/mm)  Fibre Curvature reflects the degree of fibre crimp (waviness). It has been found to play a role in determining the fabric weight, shrinkage and pilling of knitted products. Fibre Curvature has a lesser effect on wovens but is known to contribute to the dimensional stability and geometry of fabrics.");
        // The ^i...i^ pair around "per se" is the only italic markup in these texts. Those markers
        // are stripped and the words are shown in italics.
        contentValue.put("Fibre Diameter Variability", "Co-efficient of Variation of Fibre Diameter, CvD (%)  Compared to fibre diameter ^iper sei^, fibre diameter variability has a much smaller effect on spinning performance.  From a commercial point of view, it is difficult to put together consignments based on CVD.");
        contentValue.put("Cotts", "Wool that has become partially felted on the sheep’s back; wool with a matted appearance.  Cotted wool may impact on processing performance through increased fibre breakage during topmaking.  There is currently no objective measurement for cotting in greasy wool.");
        contentValue.put("Staple Tip", "The components of staple tip including the degree of weathering of staples, staple tip structure (e.g. pointed versus a blocky tip) and tip dust penetration, may impact on processing performance, specifically fibre length in the top (that is, the tip is preferentially broken during processing).  There is currently no objective measurement for greasy staple tip.");
        contentValue.put("Character/Handle", "Character refers to wool that shows an even well-defined crimp and clear cut staple definition.  Handle denotes the degree of softness of wool to touch – it is generally considered to be a function of fibre diameter and crimp.  There is currently no objective measurement for greasy wool character or handle.");
        contentValue.put("Age/Breed", "The breed of sheep is usually found in the description of the wool and/or AWEX Id.  Breed descriptors are available for Superfine Merino, Merino, SAMM, Corriedale, Fine, Medium and Coarse Crossbred, Downs Wool, Carpet Wool and Shedding Breeds. There is no measurement or description is used for Age.");
    }

    /**
     * Inflated with attachToRoot false; the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document_one_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container is found through the activity's view hierarchy rather than through the
        // view passed in. Row building is skipped when it is absent.
        contentList = (LinearLayout) getActivity().findViewById(R.id.documentone_content_list);
        if (contentList != null) {
            // Rows are added in worsted order, each title directly followed by its detail. The
            // details keep their default VISIBLE state here, while showCategoryList starts empty.
            for (int i=0; i<categoryList.size(); i++) {
                String category = (String)categoryList.get(i);
                String[] category_children = (String[])worstedCategory.get(category);
                for (int j=0; j<category_children.length; j++) {
                    String content_title = category_children[j];

                    TextView tv = createTitle(content_title);
                    if (null != tv) {
                        titleViewList.put(content_title, tv);
                        contentList.addView(tv);
                    }

                    // The description is looked up by the same title, so title and detail share
                    // one key in both view maps.
                    String content_title_value = (String)contentValue.get(content_title);
                    tv = createDetail(content_title_value);
                    if (null != tv) {
                        detailViewList.put(content_title, tv);
                        contentList.addView(tv);
                    }

                }
            }
        }

        // This loop also runs when contentList was null; the maps are then empty and nothing is
        // wired. HashMap key order is arbitrary, but each key gets its own listeners, so the order
        // has no effect.
        for (int i=0; i<titleViewList.keySet().toArray().length; i++) {
            // Declared final so that both anonymous listeners can capture the title.
            final String key = (String)titleViewList.keySet().toArray()[i];
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView detailView = (TextView)detailViewList.get(key);
                        if (null != detailView) {
                            // In woollen mode title taps do nothing; the detail views are not in
                            // the layout then.
                            if (true == isSelectedWoollen) {
                                return;
                            }
                            // This one detail's visibility decides for its whole category. If the
                            // detail is shown, every title of the category collapses; if it is
                            // GONE, they all expand.
                            if (detailView.getVisibility() != View.GONE) {
                                hideViewByCategory(key);
                            } else {
                                showViewByCategory(key);
                            }
                        }
                    }
                });
            }
            TextView tv1 = (TextView)detailViewList.get(key);
            if (null != tv1) {
                // Tapping any visible description collapses the category it belongs to.
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideViewByCategory(key);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds contentList with only the title rows, in woollen order, each slid to the collapsed
     * position. Headers and the gradient are realigned afterwards.
     */
    public void changeToWoollen() {

        if (null != contentList) {
            // Removing every child first allows the cached title views to be added again. A view
            // that still has a parent cannot be added.
            contentList.removeAllViews();

            for (int i=0; i<categoryList.size(); i++) {
                String category = (String)categoryList.get(i);
                String[] category_children = (String[])woollenCategory.get(category);
                for (int j=0; j<category_children.length; j++) {
                    String content_title = category_children[j];

                    // The lookup never yields null, because the woollen titles are the same
                    // fifteen strings the views were built from. The detail views stay detached
                    // while woollen is shown.
                    TextView tv = (TextView)titleViewList.get(content_title);
                    contentList.addView(tv);
                    closingHeaderText(tv);
                }
            }
        }
        // Clearing this makes every category count as collapsed, so each header follows the last
        // title of its category.
        showCategoryList.clear();
        // The gradient and header updates read the title views' positions, so they are posted 10
        // ms later on the main-thread handler instead of running while the rows were just
        // re-added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateGradient(getView());
                updateHeaderTexts(woollenCategory);
            }
        }, 10);
        // Setting the flag after the rebuild makes later title taps return early.
        isSelectedWoollen = true;
    }

    /**
     * Rebuilds contentList in worsted order, with each title followed by its hidden detail, so
     * every category is shown collapsed. The gradient moves immediately, and the headers move
     * after 10 ms.
     */
    public void changeToWorsted() {

        if (null != contentList) {
            contentList.removeAllViews();

            for (int i=0; i<categoryList.size(); i++) {
                String category = (String)categoryList.get(i);
                String[] category_children = (String[])worstedCategory.get(category);
                for (int j=0; j<category_children.length; j++) {
                    String content_title = category_children[j];

                    TextView tv = (TextView)titleViewList.get(content_title);
                    contentList.addView(tv);
                    closingHeaderText(tv);

                    // The detail is re-added directly after its title and set to GONE, so the next
                    // tap on that title expands the category.
                    tv = (TextView)detailViewList.get(content_title);
                    contentList.addView(tv);
                    tv.setVisibility(View.GONE);
                }
            }
        }
        updateGradient(getView());
        isSelectedWoollen = false;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateHeaderTexts(worstedCategory);
            }
        }, 10);

    }

    /**
     * Slides a title from the right-aligned position to just right of the middle over 200 ms. For
     * a 1000 px container and a 300 px title, it moves from x 700 to x 510.
     */
    private void closingHeaderText(final View view) {
        final float start_x, end_x;

        start_x = contentList.getMeasuredWidth() - view.getMeasuredWidth();
        end_x = contentList.getMeasuredWidth() / 2 + 10;

        // setX keeps its value after the animation ends. A title already at the collapsed position
        // is therefore left alone rather than jumping right and sliding back.
        if (view.getX() == end_x) {
            return;
        }
        final float temp_start_x = start_x, temp_end_x = end_x;

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                // The x value is set directly on the view on every frame, interpolated linearly
                // between the two end points.
                view.setX(temp_start_x + (temp_end_x - temp_start_x) * interpolatedTime);
                view.setVisibility(View.VISIBLE);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(200);
        // The view stays invisible until the first frame positions it; applyTransformation then
        // makes it visible again.
        view.setVisibility(View.INVISIBLE);
        view.startAnimation(animation);
        view.requestLayout();
    }

    /**
     * Reverse of closingHeaderText: slides a title from just right of the middle to the right
     * edge. With a 1000 px container and a 300 px title, it moves from x 510 to x 700. Here from_x
     * is the destination.
     */
    private void openingHeaderText(final View view) {
        final float start_x, from_x;

        start_x = contentList.getMeasuredWidth() / 2 + 10;
        from_x = contentList.getMeasuredWidth() - view.getMeasuredWidth();

        // A title already at the right edge is not animated again.
        if (view.getX() == from_x) {
            return;
        }
        final float temp_start_x = start_x, temp_from_x = from_x;

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                view.setX(temp_start_x + (temp_from_x - temp_start_x) * interpolatedTime);
                view.setVisibility(View.VISIBLE);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(200);
        view.setVisibility(View.INVISIBLE);
        view.startAnimation(animation);
        view.requestLayout();
    }

    /**
     * Collapses the worsted category that contains title: every title of that category slides
     * toward the middle, and its details are hidden. The gradient and headers are then realigned.
     */
    void hideViewByCategory(String title) {
        for (int i=0; i<categoryList.size(); i++) {
            String category = (String) categoryList.get(i);
            String[] category_children = (String[]) worstedCategory.get(category);
            boolean found = false;
            for (int j=0; j<category_children.length; j++) {
                // Matching uses ==, so title must be the same String object as the array entry.
                // The keys captured in onViewCreated are exactly those objects.
                if (category_children[j] == title) {
                    found = true;
                    break;
                }
            }
            if (found != true) {
                continue;
            }

            if (showCategoryList.containsKey(category)) {
                showCategoryList.remove(category);
            }

            for (int j=0; j<category_children.length; j++) {
                String content_title = category_children[j];

                TextView tv = (TextView)titleViewList.get(content_title);
                if (null != tv) {
                    closingHeaderText(tv);
                }

                tv = (TextView)detailViewList.get(content_title);
                if (null != tv) {
                    tv.setVisibility(View.GONE);
                }
            }

            // Each title occurs in only one worsted category, so the search stops after the first
            // match.
            break;
        }

        // The gradient is always aligned to the fragment's root view, whichever category changed.
        updateGradient(getView());

        // Header positions depend on where the titles end up after the visibility changes, so
        // their update is deferred by 10 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateHeaderTexts(worstedCategory);
            }
        }, 10);
    }

    /**
     * Expands the worsted category that contains title: every title slides to the right edge, its
     * details become visible, and the category is recorded in showCategoryList.
     */
    void showViewByCategory(String title) {
        for (int i=0; i<categoryList.size(); i++) {
            String category = (String) categoryList.get(i);
            String[] category_children = (String[]) worstedCategory.get(category);
            boolean found = false;
            for (int j=0; j<category_children.length; j++) {
                // Reference comparison, as in hideViewByCategory; it relies on title being the
                // array's own String object.
                if (category_children[j] == title) {
                    found = true;
                    break;
                }
            }
            if (found != true) {
                continue;
            }

            // Recording the category makes updateHeaderTexts align its header with the first title
            // instead of the last.
            showCategoryList.put(category, true);

            for (int j=0; j<category_children.length; j++) {
                String content_title = category_children[j];

                TextView tv = (TextView)titleViewList.get(content_title);
                if (null != tv) {
                    openingHeaderText(tv);
                }

                tv = (TextView)detailViewList.get(content_title);
                if (null != tv) {
                    tv.setVisibility(View.VISIBLE);
                }
            }

            break;
        }

        updateGradient(getView());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateHeaderTexts(worstedCategory);
            }
        }, 10);
    }

    /**
     * Moves each category's header label and divider line to match the title rows of the given
     * ordering. Every header view must be a child of a RelativeLayout, or the layout-params cast
     * fails.
     */
    private void updateHeaderTexts(HashMap category) {
        View headerView = getView().findViewById(R.id.most_important_text);
        if (null != headerView) {
            String category_key = (String)categoryList.get(0);
            String[] content_key = (String[])category.get(category_key);
            String key = content_key[content_key.length-1];
            // A collapsed category's header follows its last title, and an expanded one follows
            // its first. In worsted MAJOR, the header follows "Coloured/Dark Fibres" when
            // collapsed and "Vegetable Matter" when expanded.
            if (showCategoryList.containsKey(category_key) == true) {
                key = content_key[0];
            }
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                // The header ends 20% of its own height above the title's y. For a header 50 px
                // tall, that is 10 px above.
                movingHeaderText(headerView, tv, (float) -((double)headerView.getMeasuredHeight()*0.2));
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            // The header spans half the root view's width minus its left margin. A root 1080 px
            // wide with a 20 px margin gives a width of 520 px.
            layoutParams.width = getView().getMeasuredWidth() / 2 - layoutParams.leftMargin;
            headerView.setLayoutParams(layoutParams);
        }
        // Same steps for MAJOR, SECONDARY and MINOR, using categoryList indexes 1, 2 and 3.
        headerView = getView().findViewById(R.id.major_text);
        if (null != headerView) {
            String category_key = (String)categoryList.get(1);
            String[] content_key = (String[])category.get(category_key);
            String key = content_key[content_key.length-1];
            if (showCategoryList.containsKey(category_key) == true) {
                key = content_key[0];
            }
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                movingHeaderText(headerView, tv, (float) -((double)headerView.getMeasuredHeight()*0.2));
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.width = getView().getMeasuredWidth() / 2 - layoutParams.leftMargin;
            headerView.setLayoutParams(layoutParams);
        }
        headerView = getView().findViewById(R.id.secondary_text);
        if (null != headerView) {
            String category_key = (String)categoryList.get(2);
            String[] content_key = (String[])category.get(category_key);
            String key = content_key[content_key.length-1];
            if (showCategoryList.containsKey(category_key) == true) {
                key = content_key[0];
            }
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                movingHeaderText(headerView, tv, (float) -((double)headerView.getMeasuredHeight()*0.2));
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.width = getView().getMeasuredWidth() / 2 - layoutParams.leftMargin;
            headerView.setLayoutParams(layoutParams);
        }
        headerView = getView().findViewById(R.id.minor_text);
        if (null != headerView) {
            String category_key = (String)categoryList.get(3);
            String[] content_key = (String[])category.get(category_key);
            String key = content_key[content_key.length-1];
            if (showCategoryList.containsKey(category_key) == true) {
                key = content_key[0];
            }
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                movingHeaderText(headerView, tv, (float) -((double)headerView.getMeasuredHeight()*0.2));
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.width = getView().getMeasuredWidth() / 2 - layoutParams.leftMargin;
            headerView.setLayoutParams(layoutParams);
        }

        // Each divider line sits 5 px above the first title of the next category. The MOST
        // IMPORTANT line marks the start of MAJOR, and so on, so MINOR has no line.
        headerView = getView().findViewById(R.id.most_important_line);
        if (null != headerView) {
            String category_key = (String)categoryList.get(1);
            String[] content_key = (String[])category.get(category_key);
            String key = content_key[0];
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                movingHeaderText(headerView, tv, -5);
            }
        }
        headerView = getView().findViewById(R.id.major_line);
        if (null != headerView) {
            String category_key = (String)categoryList.get(2);
            String[] content_key = (String[])category.get(category_key);
            String key = content_key[0];
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                movingHeaderText(headerView, tv, -5);
            }
        }
        headerView = getView().findViewById(R.id.secondary_line);
        if (null != headerView) {
            String category_key = (String)categoryList.get(3);
            String[] content_key = (String[])category.get(category_key);
            String key = content_key[0];
            TextView tv = (TextView)titleViewList.get(key);
            if (null != tv) {
                movingHeaderText(headerView, tv, -5);
            }
        }
    }

    /**
     * Animates view1's y from its current value to view2's y plus bottomMargin over 200 ms. A
     * negative margin places view1 above view2, and view2 must be non-null.
     */
    private void movingHeaderText(final View view1, final View view2, final float bottomMargin) {
        if (null == view1) {
            return;
        }

        final float start_y, from_y;

        start_y = view1.getY();
        // The target is read once, when the animation starts, so view2 should already hold its
        // final position by then.
        from_y = view2.getY() + bottomMargin;
        final float temp_start_y = start_y, temp_from_y = from_y;

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                view1.setY(temp_start_y + (temp_from_y - temp_start_y) * interpolatedTime);
                view1.setVisibility(View.VISIBLE);
                view1.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(200);
        view1.setVisibility(View.INVISIBLE);
        view1.startAnimation(animation);
        view1.requestLayout();
    }

    /**
     * Slides the activity's gradient view to the given view's position offset by its parent's
     * position, and sizes it from that view, over 300 ms. For a view at x 0 inside a parent at x
     * 16, the gradient ends at x 16.
     */
    public void updateGradient(final View view) {
        final View view1 = getActivity().findViewById(R.id.document_one_gradient);
        if (null != view1) {
            final float start_x, from_x, start_y, from_y;
            start_x = view1.getX();
            start_y = view1.getY();
            // This adds only one level of parent offset, and the given view must have a View as
            // its parent.
            from_x = view.getX() + ((View) view.getParent()).getX();
            from_y = view.getY() + ((View) view.getParent()).getY();

            Animation animation = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    super.applyTransformation(interpolatedTime, transformation);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view1.getLayoutParams();
                    view1.setX(start_x + (from_x - start_x) * interpolatedTime);
                    view1.setY(start_y + (from_y - start_y) * interpolatedTime);

                    // The gradient covers the left half of the view's width and is 20 px taller
                    // than the view. For a 1080 by 1600 view, it becomes 540 by 1620.
                    layoutParams.width = view.getMeasuredWidth() / 2;
                    layoutParams.height = view.getMeasuredHeight() + 20;

                    view1.setVisibility(View.VISIBLE);
                    view1.setLayoutParams(layoutParams);
                    view1.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            animation.setDuration(300);
            view1.setVisibility(View.INVISIBLE);
            view1.startAnimation(animation);
            view1.requestLayout();
        }
    }

    /**
     * Builds an end-aligned black 12 sp title with a 20 px top margin. It wraps its content, so
     * its measured width is what closingHeaderText and openingHeaderText subtract from the
     * container width.
     */
    TextView createTitle(String title) {
        TextView textView = new TextView(getContext());

        textView.setText(title);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textView.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 20, 0, 0);

        textView.setLayoutParams(param);
        textView.setTextSize(12);
        return textView;
    }

    /**
     * Builds a full-width, white-backed 10 sp description with 8 px side margins and padding. Its
     * text passes through the italic-marker parser first.
     */
    TextView createDetail(String content) {
        TextView textView = new TextView(getContext());

        textView.setText(getSpannableForItalicText(content));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textView.setSingleLine(false);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(8, 10, 8, 0);

        textView.setPadding(8, 20, 8, 20);
        textView.setLayoutParams(param);
        textView.setTextSize(10);
        return textView;
    }

    // Text between "^i" and "i^" markers is shown in italics; the markers themselves are stripped.
    SpannableString getSpannableForItalicText(String title_with_tags) {
        // The markers are removed from the displayed text up front; the loop below only computes
        // span ranges. For "ab^icdi^ef" the displayed text is "abcdef".
        String title = title_with_tags.replace("^i","");
        title = title.replace("i^","");
        final SpannableString sb = new SpannableString(title);

        int index = 0;
        while (true) {
            // Positions are searched in the remaining marked text, which each pass shortens to the
            // part after the last closing marker.
            int start_index = title_with_tags.toLowerCase().indexOf("^i");
            if (-1 == start_index) {
                break;
            }
            int end_index = title_with_tags.toLowerCase().indexOf("i^");
            if (-1 == end_index) {
                break;
            }
            final StyleSpan italicSpan = new StyleSpan(android.graphics.Typeface.ITALIC);
            // In displayed text, the span starts where the opening marker was and ends 2
            // characters before the closing marker's position, because the opening marker is
            // removed. In "ab^icdi^ef", the markers are at 2 and 6, so "cd" spans from 2 to 4.
            sb.setSpan(italicSpan, start_index + index, end_index + index - 2, 0);

            // Continues after the closing marker. index adds the displayed characters consumed so
            // far: in the example, 6 - 2 = 4, so a later marker found at position 2 in the rest
            // maps to position 6 in the display.
            title_with_tags = title_with_tags.toLowerCase().substring(end_index + 2);
            index += end_index - 2;
        }


        return sb;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
