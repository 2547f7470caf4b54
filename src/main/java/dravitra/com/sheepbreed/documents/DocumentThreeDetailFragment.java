package dravitra.com.sheepbreed.documents;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dravitra.com.sheepbreed.R;

/**
 *
 * Use the {@link DocumentThreeDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DocumentThreeDetailFragment extends Fragment {

    /**
     * Stores the int layout height set in setupImage.
     */
    float imageHeight;

    public static DocumentThreeDetailFragment newInstance(String param1, String param2) {
        DocumentThreeDetailFragment fragment = new DocumentThreeDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DocumentThreeDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document_three_detail, container, false);
    }

    // @brief Make sure the main image has size,  then do the graph background
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Before we can do anything else, make sure the image has been drawn, and then resize the frame layout that the contents slide in and out of
        new Handler().postDelayed(new Runnable() {
            // Both steps read measured positions and widths, so they run 10 ms after
            // onViewCreated, once layout has happened. The image is sized first.
            public void run() {
                // The view is gone when the user left before this ran.
                if (getView() == null) return;
                setupImage();

                prepareGraphBackground();
            }}, 10);



        // Do additional setup for the detail section
        setupDetail();
    }

    // @brief Size the main image to the device width, keeping its aspect ratio
    private void setupImage() {

        // First, get the size of the screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // find the main image
        ImageView image = (ImageView)getActivity().findViewById(R.id.document_three_image);

        if (image!=null)
        {
            // set the image width to the device width
            int width = image.getDrawable().getIntrinsicWidth();
            int imageWidth = displaymetrics.widthPixels;
            // The float cast keeps the ratio from truncating to 0 when the drawable is wider than
            // it is tall.
            float ratio = image.getDrawable().getIntrinsicHeight() / (float)width;
            // The cast requires the image's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (imageWidth * ratio);
            image.setLayoutParams(layoutParams);


            // capture the height of the image
            imageHeight = layoutParams.height;

            // adjust the padding of the container for the fragments so they sit correctly against the bottom of the image
            View contentFrame = getView().findViewById(R.id.content_frame);
            View detailPanel = getView().findViewById(R.id.detail_panel);
            if (contentFrame != null)
            {
                // Example: an image height of 810 with detail_panel at y 200 gives a top padding
                // of 600. The frame is shown only after that.
                contentFrame.setPadding(0, (int) (imageHeight - detailPanel.getY() - 10), 0,0);
                contentFrame.setVisibility(View.VISIBLE);
            }
        }
    }


    // @brief Setup the graph background, so that the summary lines appear above a thin grey separation line
    private void prepareGraphBackground()
    {
        // first, let's do graph 1
        View graphContainer = getActivity().findViewById(R.id.document_three_graph_1);
        if (graphContainer != null)
        {
            // Get the resources of the project (to look up the view ids for this screen)
            Resources res = getResources();

            // add lines under summary details in graph 1
            for (int i = 5; i < 10; i++)
            {

                // Detail views 5 to 9 belong to graph 1. Each one gets a 1 px light grey line on
                // its last pixel row: a view at y 40 with height 30 gets a line at y 69.
                String resourceForTitle = "document_three_detail_" + i;
                try {
                    int resID = res.getIdentifier(resourceForTitle, "id", getActivity().getPackageName());
                    View detailView = getView().findViewById(resID);
                    if (detailView != null)
                    {
                        float y = detailView.getY() + detailView.getMeasuredHeight() - 1;
                        FrameLayout frame = new FrameLayout(getContext());
                        frame.setBackgroundColor(Color.LTGRAY);
                        frame.setY(y);
                        // The line spans the container's measured width, which is 0 before layout.
                        // The cast below requires a RelativeLayout; if it throws, the catch
                        // swallows it and no line is added.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(graphContainer.getMeasuredWidth(),  1);
                        frame.setLayoutParams(params);
                        ((RelativeLayout)graphContainer).addView(frame);
                    }
                } catch (Exception e) {

                }
            }
        }

        // add lines under summary details in graph 2
        graphContainer = getActivity().findViewById(R.id.document_three_graph_2);
        if (graphContainer != null)
        {
            // Get the resources of the project (to look up the view ids for this screen)
            Resources res = getResources();

            // Detail views 19 to 23 belong to graph 2 and get the same separator lines as graph 1.
            for (int i = 19; i < 24; i++)
            {

                String resourceForTitle = "document_three_detail_" + i;
                try {
                    int resID = res.getIdentifier(resourceForTitle, "id", getActivity().getPackageName());
                    View detailView = getView().findViewById(resID);
                    if (detailView != null)
                    {
                        float y = detailView.getY() + detailView.getMeasuredHeight() - 1;
                        FrameLayout frame = new FrameLayout(getContext());
                        frame.setBackgroundColor(Color.LTGRAY);
                        frame.setY(y);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(graphContainer.getMeasuredWidth(),  1);
                        frame.setLayoutParams(params);
                        ((RelativeLayout)graphContainer).addView(frame);
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    // @brief Setup the detail section - simply set the font for various important values
    private void setupDetail() {
        System.out.println("Document setup");

        // Get the resources of the project (to look up the view ids for this screen)
        Resources res = getResources();

        /***
         *  Setup the font
         */
        for (int i=0; i<=29; i++)
        {
            // Covers document_three_detail_0 to document_three_detail_29 inclusive. A name with no
            // matching view is skipped through the null check.
            String resourceForTitle = "document_three_detail_" + i;
            try
            {
                int resID = res.getIdentifier(resourceForTitle, "id", getActivity().getPackageName());
                TextView title = (TextView) getView().findViewById(resID);
                if (title != null)
                {
                    // A failed typeface load is swallowed, leaving the default font.
                    Typeface trumpFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/trump-gothic-east-bold.ttf");
                    title.setTypeface(trumpFont);
                }
            }catch (Exception e) {
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
