package dravitra.com.sheepbreed.documents;

import android.content.res.Resources;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dravitra.com.sheepbreed.R;

/**
 * Use the {@link DocumentTwoDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DocumentTwoDetailFragment extends Fragment {

    /**
     * Stores the int layout height set in setupImage.
     */
    float imageHeight;

    public static DocumentTwoDetailFragment newInstance(String param1, String param2) {
        DocumentTwoDetailFragment fragment = new DocumentTwoDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DocumentTwoDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Create the view for the detail portion of the screen.  This is where all the detail is filled in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document_two_detail, container, false);
    }

    // @brief Use onViewCreated to continue setup after the fragment view has been created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Before we can do anything else, make sure the image has been drawn, and then resize the frame layout that the contents slide in and out of
        new Handler().postDelayed(new Runnable() {
            // Delayed 10 ms so both the main image and the four inline images have been laid out.
            // The inline resize depends on their current widths.
            public void run() {
                // The view is gone when the user left before this ran.
                if (getView() == null) return;
                setupImage();
            }}, 10);



        // Do additional setup for the detail section
        setupDetail();
    }

    // @brief Size the main image to the device width, keeping its aspect ratio
    private void setupImage() {

        // Get the size of the screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // find the main image
        ImageView image = (ImageView)getActivity().findViewById(R.id.document_two_image);

        if (image!=null)
        {
            // set the image width to the device width
            int width = image.getDrawable().getIntrinsicWidth();
            int imageWidth = displaymetrics.widthPixels;
            // The float cast keeps the ratio from truncating to 0 for images wider than they are
            // tall.
            float ratio = image.getDrawable().getIntrinsicHeight() / (float)width;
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
                // of 600. The frame is shown only afterwards.
                contentFrame.setPadding(0, (int) (imageHeight - detailPanel.getY() - 10), 0,0);
                contentFrame.setVisibility(View.VISIBLE);
            }
        }

        /****
         * Set the 4 images
         */
        for (int i = 1; i <= 4; i++)
        {
            // Get the resources of the project (to look up the view ids for this screen)
            Resources res = getResources();
            // Covers image_1 to image_4. Each one keeps its laid-out width and gets a height from
            // its drawable's ratio: a 400x300 drawable at width 500 becomes 375 tall. A width of 0
            // before layout would give a height of 0.
            String resourceForTitle = "image_" + i;
            try
            {
                int resID = res.getIdentifier(resourceForTitle, "id", getActivity().getPackageName());
                ImageView imageElement = (ImageView) getView().findViewById(resID);
                if (imageElement != null)
                {
                    // Resize the image
                    int width = imageElement.getDrawable().getIntrinsicWidth();
                    float ratio = imageElement.getDrawable().getIntrinsicHeight() / (float) width;
                    // The cast requires each image's parent to be a LinearLayout; if it throws,
                    // the catch skips that image.
                    LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) imageElement.getLayoutParams();
                    paramsImage.width = imageElement.getWidth();
                    paramsImage.height = (int) (imageElement.getWidth() * ratio);

                    imageElement.setLayoutParams(paramsImage);
                }
            }
            catch (Exception e)
            {

            }

        }


    }


    // @brief Setup the popup toggle button and the fonts of the detail section
    private void setupDetail() {
        System.out.println("Document setup");

        // Get the size of the screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        // Setup the button that toggles the popup
        View popupButton = getActivity().findViewById(R.id.document_two_show_popup);
        if (popupButton != null)
        {
            popupButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    View popupPanelViewObject = getActivity().findViewById(R.id.document_two_popup);
                    if (popupPanelViewObject != null)
                    {
                        // Toggles the panel between VISIBLE and GONE, so a hidden panel also gives
                        // up its space in the layout. An INVISIBLE panel becomes VISIBLE.
                        if (popupPanelViewObject.getVisibility() == View.VISIBLE)
                        {
                            popupPanelViewObject.setVisibility(View.GONE);
                        }
                        else
                        {
                            popupPanelViewObject.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }


        // Get the resources of the project (to look up the view ids for this screen)
        Resources res = getResources();

        /***
         *  Setup the font
         */
        for (int i=0; i<7; i++)
        {
            // Covers document_two_detail_0 to document_two_detail_6. A failed typeface load is
            // swallowed and leaves the default font.
            String resourceForTitle = "document_two_detail_" + i;
            try
            {
                int resID = res.getIdentifier(resourceForTitle, "id", getActivity().getPackageName());
                TextView title = (TextView) getView().findViewById(resID);
                if (title != null)
                {
                    Typeface trumpFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/trump-gothic-east-bold.ttf");
                    title.setTypeface(trumpFont);
                }
            }catch (Exception e) {
            }
        }


        new Handler().postDelayed(new Runnable() {
            public void run() {
            }}, 100);



        /**
         * Show the main container after 4/10s
         */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getView() == null) return;

                // The scroll view is revealed 400 ms after setup, well after the 10 ms image
                // sizing.
                ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.document_two_scrollview);
                if (scrollView != null)
                {
                    scrollView.setVisibility(View.VISIBLE);
                }

            }}, 400);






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
