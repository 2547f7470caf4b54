/*
 * Shows one sheep breed's record on a detail screen, built from the fragment_breed_detail layout.
 * The caller assigns sheepDetail and, optionally, interestedText on the instance before its view
 * is created. onViewCreated then fills the text views from sheepDetail right away, highlighting
 * any search matches in yellow. It also makes each breed_detail_desc_N view open a help panel
 * showing entry N-1 of descriptionList. The header image is sized about 10 ms later through a
 * Handler post, and the content frame is then padded to sit below it.
 */
package dravitra.com.sheepbreed.breed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dravitra.com.sheepbreed.R;
import dravitra.com.sheepbreed.database.TBSheepDetail;

import java.util.ArrayList;

public class BreedDetailFragment extends Fragment {

    /**
     * Record shown on screen, set by the caller on the instance. When null, setupImage and
     * setupDetail return at once and the fields stay as the layout defines them.
     */
    public TBSheepDetail sheepDetail;
    /**
     * Search text to highlight. When null, fields are set as plain text. When non-null, a field
     * whose value is null is not set at all.
     */
    public String interestedText = null;
    /**
     * Help texts, indexed by the desc view number minus one. setupDescription fills it with 15
     * entries: 13 field texts, then the pigmented-fibre text twice.
     */
    ArrayList descriptionList = new ArrayList();

    /**
     * Pixel height given to the header image by setupImage. It is used for the content frame's top
     * padding.
     */
    float imageHeight = 0.0f;

    /**
     * Android fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BreedDetailFragment() {
    }

    /**
     * Returns a fragment with an empty arguments Bundle. The parameters are not read, so
     * sheepDetail and interestedText still have to be assigned on the returned object.
     */
    public static BreedDetailFragment newInstance(String param1, String param2) {
        BreedDetailFragment fragment = new BreedDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_breed_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The Handler is created on the calling thread, so setupImage runs later on that same
        // thread. It reads getView().getWidth() to size the header.
        super.onViewCreated(view, savedInstanceState);
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                // The view is gone when the user left before this ran.
                if (getView() == null) return;
                setupImage();
            }
        }, 10);

        // These two run at once, before the posted setupImage, and fill the texts and click
        // handlers.
        setupDetail();
        setupDescription();

    }

    void setupImage()
    {
        if(sheepDetail == null)
            return;

        // Looked up through the activity rather than the fragment view, so the image view may live
        // anywhere in the activity's hierarchy.
        ImageView imgView = (ImageView)getActivity().findViewById(R.id.breed_detail_image);
        if(imgView != null) {
            Resources resources = getResources();
            // Android resource names cannot contain hyphens, so "a-b" is looked up as the drawable
            // "a_b".
            String imageName = sheepDetail.imageName.replace("-", "_");
            try {
                // getIdentifier returns 0 for a missing name. The getDrawable call then throws,
                // the empty catch swallows it, and the view keeps whatever drawable it had.
                int resourceID = resources.getIdentifier(imageName, "drawable", getActivity().getPackageName());
                final Drawable image = resources.getDrawable(resourceID, null);
                imgView.setImageDrawable(image);
            } catch (Exception e) {}

            // A breed whose image has no drawable keeps the header hidden, as if it had no image view.
            if (imgView.getDrawable() != null) {
                int width = imgView.getDrawable().getIntrinsicWidth();
                int height = imgView.getDrawable().getIntrinsicHeight();
                // Keeps the image's aspect ratio. For example, an 800x400 drawable gives a ratio
                // of 0.5, so a 1080 px wide view yields params.height 540.
                float ratio = (float) height / width;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
                params.width = getView().getWidth();
                params.height = (int)(getView().getWidth() * ratio);
                imgView.setY(0);
                imgView.setLayoutParams(params);

                imgView.setVisibility(View.VISIBLE);
                // Stays 0 when the image view or its drawable is missing, so the padding below
                // then depends only on the panel position.
                imageHeight = params.height;
            }
        }

        View contentFrame = getView().findViewById(R.id.breed_detail_content_frame);
        View detailPanel = getView().findViewById(R.id.breed_detail_detail_panel);

        // Push the content below the header image
        if(contentFrame != null) {
            // The top padding is the image height minus the panel's Y minus 10 px. For example,
            // 540 - 200 - 10 = 330 px. The frame is shown only after this padding is set.
            contentFrame.setPadding(0, (int)((int)imageHeight - detailPanel.getY() - 10.0f), 0, 0);
            contentFrame.setVisibility(View.VISIBLE);
        }
    }


    void setupDescription()
    {
        // The help panel hides itself when tapped, so each showDescription call is undone by a tap
        // on the panel.
        final View panel = getActivity().findViewById(R.id.breed_description_panel);
        if(panel != null) {
            panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.setVisibility(View.GONE);
                }
            }
            );
        }

        Resources resources = getResources();
        // Checks ids breed_detail_desc_1 to breed_detail_desc_15. A name with no matching id or
        // view gets no listener.
        for(int i = 1; i < 16; i++) {
            String imageName = "breed_detail_desc_" + i;
            try {
                int resourceID = resources.getIdentifier(imageName, "id", getActivity().getPackageName());
                // Copied into a final local so each listener keeps its own index. For example,
                // breed_detail_desc_3 shows descriptionList entry 2.
                final int currentId = i-1;
                View view = getView().findViewById(resourceID);
                if(view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDescription(currentId);

                        }
                    });
                }

            } catch (Exception e) {}
        }

        // Order matters: entry k is the text for breed_detail_desc_(k+1). Inserting or moving a
        // line here shifts every later field's help text.
        descriptionList.add("Commonly used or registered name of sheep breed.");
        descriptionList.add("Code applied when classing wool.");
        descriptionList.add("Country(s) where the breed was developed. - First imported to/developed in Australia.");
        descriptionList.add("Sheep breeds used in the development and/or localised regions of origin.");
        descriptionList.add("The most common commercial purpose of the sheep breed in Australia. Secondary, but commercially significant uses may also be listed.");
        descriptionList.add("For example, main geographic location, climate preferences, background to breeding, notable traits, rarity status etc.");
        descriptionList.add("A description of the physical attributes of the breed; for example, head, points, body shape or muscling, that help define its appearance.");
        descriptionList.add("Mature body weight in kilograms (kg) for ewes and rams.");
        descriptionList.add("A subjective description of the attributes of the wool not covered by objective measurements e.g. crimp, count, colour, density etc.");
        descriptionList.add("Fineness of fibres expressed as the mean fibre diameter (MFD), measured in microns (μm).");
        descriptionList.add("The average length of unstretched staples. Staple length is measured in millimetres (mm).");
        descriptionList.add("For ewes or wethers, unskirted greasy fleece weight (includes grease, suint, dust and vegetable matter).");
        descriptionList.add("Standard interval (months), usually 12 months but may be shorter for long wool breeds.");

        String strDescText = "Separate Pigmented and Medullated fibre (pmf) categories have been established for each breed. The categories were generated on the basis of pigmented and medullated fibre tests conducted on fleece wool, with the content for each breed classified into one of four (4) categories.\n\n"+
        "For Merinos where the number of individual tests is greater than 10,000:\n"+
        "- Very Low: less than 5 pmf/10 g\n\n"+
        "For breeds where the number of individual tests is less than 200 (and/or the tested values justify the category):\n"+
        "- Low: less than 10 pmf/10 g\n"+
        "- Medium: 10 to 20 pmf/10 g\n"+
        "- High: greater than 20 pmf/10 g\n\n"+
        "Note 1:  The current Dark and Medullated Fibre (DMF) test was developed as a screening system to indicate potential risk of DMF contamination in a lot of wool. Therefore, it is not appropriate to scale-up the reported contamination levels in raw wool to finished garments.\n\n"+
        "Note 2:  Pigmented and Medullated fibre contamination is a problem only for wool destined for sensitive, generally apparel, end-uses. Wool NOT destined for sensitive end-uses has no requirement for Very Low or Low levels of Pigmented and Medullated fibre.\n\n"+
        "Note 3:  In general, the coarser the fibre diameter, the higher the medullated fibre content.\n\n"+
        "Note 4:  A hash (#) is applied where the Pigmented and Medullated fibre categories are an estimate, e.g. a combination of test results and published information.";

        // Added twice, so indices 13 and 14 (desc_14 and desc_15) both show the pigmented and
        // medullated fibre text.
        descriptionList.add(strDescText);
        descriptionList.add(strDescText);

    }

    /**
     * descriptionIndex must be below descriptionList.size(), or get throws. Indices from the
     * listeners run 0 to 14.
     */
    void showDescription(int descriptionIndex)
    {
        View panel = getActivity().findViewById(R.id.breed_description_panel);
        if(panel != null) {
            panel.setVisibility(View.VISIBLE);
        }

        TextView textView = (TextView)getActivity().findViewById(R.id.breed_description_text);
        if(textView != null) {
            // The cast holds because descriptionList is a raw ArrayList that only ever receives
            // Strings.
            textView.setText((String)descriptionList.get(descriptionIndex));
        }
    }

    // Highlights every case-insensitive occurrence of interestedText in yellow
    SpannableString getSpannableForSearchingText(String text)
    {
        // A null text still produces a SpannableString here. The guard below then skips the
        // search.
        SpannableString spannableString = new SpannableString(text);
        // An empty interestedText is excluded because indexOf("") returns 0 on every pass, so the
        // loop would never end.
        if(text != null && interestedText != null && !interestedText.isEmpty())
        {
            int pos = text.toLowerCase().indexOf(interestedText.toLowerCase());
            // accuPos counts the characters already cut off text, so pos + accuPos is an offset
            // into the original string.
            int accuPos = 0;
            while(pos != -1)
            {
                if(pos >= 0)
                {
                    BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.YELLOW);
                    // Span flags 0 leaves the span with the default behaviour for text inserted at
                    // its edges.
                    spannableString.setSpan(backgroundSpan, accuPos + pos, accuPos + pos + interestedText.length(), 0);

                    // Only the text after the match is kept, so a match cannot overlap the
                    // previous one. For "Merino merino" and "merino": the first span is 0..6, the
                    // remainder is " merino" with accuPos 6, and the next span is 1+6 to 7+6,
                    // which is 7..13.
                    text = text.toLowerCase().substring(pos + interestedText.length());
                    accuPos += pos + interestedText.length();
                }
                pos = text.toLowerCase().indexOf(interestedText.toLowerCase());
            }
        }

        return spannableString;
    }

    private void setupDetail()
    {
        if(sheepDetail == null)
            return;

        // Breed type is always set as plain text, without search highlighting.
        String text = sheepDetail.breedType;
        TextView textView = (TextView)getActivity().findViewById(R.id.breed_detail_category_title);
        if(textView != null)
            textView.setText(text);

        text = sheepDetail.breed;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_breed);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.awexBreedCode;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_awex_code);
        if(textView != null)
        {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        // Always non-null, so it is always set. For example, origin "UK" and years null give "UK -
        // ".
        text = (sheepDetail.origin == null ? "" : sheepDetail.origin) + " - "
                + (sheepDetail.years == null ? "" : sheepDetail.years);
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_origin);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.genetics;

        textView = (TextView)getActivity().findViewById(R.id.breed_detail_genetics);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.use;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_use);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.other;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_other);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.features;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_features);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        // The unit fields (weight, diameter, length, flc, shearing) add their unit only when it is
        // absent. For example, "55" becomes "55 kg ". A value containing "-kg" loses that suffix,
        // so "50-60-kg" becomes "50-60". A null value leaves the view untouched even when
        // interestedText is null.
        text = sheepDetail.weight;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_weight);
        if(textView != null && text != null) {
            // Lowercasing makes the unit check case-insensitive, so "55 KG" is left as it is.
            if (text.toLowerCase().indexOf("kg") == -1)
                text += " kg ";
            else if(text.toLowerCase().indexOf("-kg") != -1)
                text = text.replace("-kg", "");

            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.wool;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_wool);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.diameter;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_diameter);
        if(textView != null && text != null) {
            // The micron sign is matched as the exact character in this literal, so a value using
            // a different "mu" character gets " μm " appended.
            if(text.toLowerCase().indexOf("μm") == -1)
                text += " μm ";
            else if(text.toLowerCase().indexOf("-μm") != -1)
                text = text.replace("-μm", "");

            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.length;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_length);
        if(textView != null && text != null) {
            if(text.toLowerCase().indexOf("mm") == -1)
                text += " mm ";
            else if(text.toLowerCase().indexOf("-mm") != -1)
                text = text.replace("-mm", "");

            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.flc;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_flc);
        if(textView != null && text != null) {
            if(text.toLowerCase().indexOf("kg") == -1)
                text += " kg ";
            else if(text.toLowerCase().indexOf("-kg") != -1)
                text = text.replace("-kg", "");

            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.shearing;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_shearing);
        if(textView != null && text != null) {
            // For example, "12" becomes "12 months ", and "6-12-months" becomes "6-12".
            if(text.toLowerCase().indexOf("months") == -1)
                text += " months ";
            else if(text.toLowerCase().indexOf("-months") != -1)
                text = text.replace("-months", "");

            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.pigmentation;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_pigmentation);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }

        text = sheepDetail.medullation;
        textView = (TextView)getActivity().findViewById(R.id.breed_detail_medullation);
        if(textView != null) {
            if(interestedText == null)
                textView.setText(text);
            else if(text != null)
                textView.setText(getSpannableForSearchingText(text));
        }
    }


    /**
     * Callback type taking a Uri, declared for host activities. Nothing in this class calls it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
