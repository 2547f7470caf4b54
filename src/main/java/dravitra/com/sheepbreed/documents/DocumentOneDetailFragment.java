package dravitra.com.sheepbreed.documents;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dravitra.com.sheepbreed.R;

/**
 * Use the {@link DocumentOneDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DocumentOneDetailFragment extends Fragment {

    /****
     *  Hold a reference to the DocumentOneContentFragment, so we can call
     *    methods in that fragment as needed.
     */
    DocumentOneContentFragment contentObject;

    /**
     *  Capture the height of the main image on the page - we need that to calculate the padding for
     *    the scrollview
     */
    int imageHeight = 0;


    public static DocumentOneDetailFragment newInstance(String param1, String param2) {
        DocumentOneDetailFragment fragment = new DocumentOneDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so it has to stay public
     * and take no parameters.
     */
    public DocumentOneDetailFragment() {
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
        return inflater.inflate(R.layout.fragment_document_one_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        // make sure the image has been drawn, and then resize the frame layout that the contents slide in and out of
        new Handler().postDelayed(new Runnable() {
            // Runs on the main thread 10 ms after onViewCreated, once a layout pass has placed
            // detail_panel, so the getY() read in setupImage has a position to report. setupDetail
            // below runs at once, before this.
            public void run() {
                // The view is gone when the user left before this ran.
                if (getView() == null) return;
                setupImage();
            }}, 10);


        // Do additional setup for the detail section
        setupDetail();
    }


    /**
     * Stretches the main image to the full display width, keeping its aspect ratio. Then it pads
     * content_frame so the content starts 10 px above the image's bottom edge, measured from
     * detail_panel.
     */
    private void setupImage() {

        // First, size the main image to the device width, keeping its aspect ratio
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // find the main image
        ImageView image = (ImageView)getActivity().findViewById(R.id.document_one_image);

        if (image!=null)
        {
            // set the image width to the device width
            int width = image.getDrawable().getIntrinsicWidth();
            int imageWidth = displaymetrics.widthPixels;
            // The float cast matters. With integer division, any image wider than it is tall would
            // give a ratio of 0 and a height of 0.
            float ratio = image.getDrawable().getIntrinsicHeight() / (float)width;
            // The cast requires the image's parent to be a FrameLayout; any other parent type
            // throws ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = imageWidth;
            // Example: an 800x600 drawable on a 1080 px wide screen gives a ratio of 0.75 and a
            // height of 810.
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
                // of 810 - 200 - 10 = 600. The frame stays hidden until this padding is set.
                contentFrame.setPadding(0, (int)(imageHeight - detailPanel.getY() - 10), 0,0);
                contentFrame.setVisibility(View.VISIBLE);
            }
        }


    }


    // @brief Setup the detail section
    private void setupDetail() {
        System.out.println("Document setup");

        // Get the size of the screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        View gradient = getActivity().findViewById(R.id.document_one_gradient);
        if (gradient != null) {
            int height = gradient.getLayoutParams().height;
            ShapeDrawable rect = new ShapeDrawable(new RectShape());
            // The gradient runs vertically over the height set in the layout params, from the
            // first colour at the top to the second at the bottom. CLAMP repeats the end colours
            // past that range.
            LinearGradient backgroundGradient = new LinearGradient(0, 0, 0, height, Color.parseColor("#E57200"), Color.parseColor("#F2B980"), Shader.TileMode.CLAMP);
            rect.getPaint().setShader(backgroundGradient);
            gradient.setBackgroundDrawable(rect);
        }

        /***
         *  Create the content object
         */
        if (getActivity().findViewById(R.id.document_one_content_list_area) != null)
        {
            // contentObject is only created when the list area exists; otherwise it stays null.
            // The click handlers and the 500 ms runnable reach the content through this field.
            // A recreated view gets back the content that this fragment's manager restores.
            FragmentManager fragmentManager = getChildFragmentManager();
            contentObject = (DocumentOneContentFragment) fragmentManager.findFragmentById(R.id.document_one_content_list_area);
            if (contentObject == null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                contentObject = new DocumentOneContentFragment();
                fragmentTransaction.add(R.id.document_one_content_list_area, contentObject);
                fragmentTransaction.commit();
            }
        }



        // Get the resources of the project (to look up the view ids for this screen)
        Resources res = getResources();

        /***
         *  Setup the titles
         */
        for (int i=0; i<=1; i++)
        {
            // Ids are looked up by name at runtime, here document_one_title_0 and
            // document_one_title_1. A name with no id gives 0, finds no view, and that title is
            // skipped.
            String resourceForTitle = "document_one_title_" + i;
            try
            {
                int resID = res.getIdentifier(resourceForTitle, "id", getActivity().getPackageName());
                TextView title = (TextView) getView().findViewById(resID);
                if (title != null)
                {
                    // The typeface is loaded from assets for each view. If loading fails, the
                    // empty catch leaves the default font in place.
                    Typeface trumpFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/trump-gothic-east-bold.ttf");
                    title.setTypeface(trumpFont);
                }
            }
            catch (Exception e)
            {

            }

        }


        /***
         * Get a reference to the toggle buttons on this screen
         */
        View worstedButton = getActivity().findViewById(R.id.document_one_worsted);
        View woolenButton = getActivity().findViewById(R.id.document_one_woollen);

        if (worstedButton != null)
        {
            worstedButton.setOnClickListener(new View.OnClickListener()
            {
                // Switches the content to worsted, marks this button black and the other light
                // grey, then slides the border under it.
                public void onClick(View v)
                {
                    if (contentObject != null)
                    {
                        contentObject.changeToWorsted();
                    }

                    ((TextView) v).setTextColor(Color.BLACK);
                    ((TextView) woolenButton).setTextColor(Color.LTGRAY);


                    // Do animation
                    setupButtonBorder(v);
                }
            });
            try {
                Typeface trumpFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/trump-gothic-east-bold.ttf");
                ((TextView) worstedButton).setTypeface(trumpFont);
            } catch (Exception e) {

            }


        }

        if (woolenButton != null)
        {

            woolenButton.setOnClickListener(new View.OnClickListener()
            {
                // Mirror of the worsted handler: switches the content to woollen, greys the
                // worsted button and slides the border under this one.
                public void onClick(View v)
                {
                    if (contentObject != null)
                    {
                        contentObject.changeToWoollen();
                    }

                    ((TextView) worstedButton).setTextColor(Color.LTGRAY);
                    ((TextView) v).setTextColor(Color.BLACK);


                    // Do animation
                    setupButtonBorder(v);
                }
            });
            try {
                Typeface trumpFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/trump-gothic-east-bold.ttf");
                ((TextView) woolenButton).setTypeface(trumpFont);
            }
            catch (Exception e)
            {

            }
        }

        // set colours
        ((TextView) worstedButton).setTextColor(Color.BLACK);
        ((TextView) woolenButton).setTextColor(Color.LTGRAY);


        /**
         * Show the main container after 3/10s
         */
        new Handler().postDelayed(new Runnable() {
            // The scroll view is revealed 300 ms after setup, after the 10 ms image sizing has
            // run.
            public void run() {
                if (getView() == null) return;
                ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.document_one_scrollview);
                if (scrollView != null)
                {
                    scrollView.setVisibility(View.VISIBLE);
                }

            }}, 300);


        /**
         * After 5/10s, setup the button
         */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getView() == null) return;
                // At 500 ms the border is placed under the worsted button, matching the black
                // worsted text set above. The content is then set to the worsted mode as the
                // default.
                setupButtonBorder(getActivity().findViewById(R.id.document_one_worsted));

                // Set the gradient that the worsted / woollen button uses
                contentObject.updateGradient(contentObject.getView());

                // Call code on the contentObject to setup for the default screen
                contentObject.changeToWorsted();

            }}, 500);



    }





    // @brief Animate the button border to under the view passed as a parameter.  Used for the worsted / woollen
    //  toggle buttons

    private void setupButtonBorder(View v)
    {
        // Slides the border from where it is now to the position of v over 300 ms. During the
        // slide the border takes on v's measured size.
        final View theBorderView = getActivity().findViewById(R.id.document_one_button_border);
        if (theBorderView != null)
        {
            final float startPositionX = theBorderView.getX();
            final float startPositionY = theBorderView.getY();
            // The end point is v's offset inside its parent plus the parent's own offset. The
            // border therefore has to share a coordinate space with v's grandparent. Example:
            // parent at x 40 and button at x 120 gives an end x of 160.
            final float endPositionX = ((View) v.getParent()).getX() + v.getX();
            final float endPositionY = ((View) v.getParent()).getY() + v.getY();

            final View target = v;

            Animation a = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);

                    // The cast requires the border's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) theBorderView.getLayoutParams();


                    // Linear interpolation: at interpolatedTime 0.5, moving from x 0 to x 160
                    // places the border at x 80.
                    theBorderView.setX(startPositionX + ((endPositionX - startPositionX) * interpolatedTime));
                    theBorderView.setY(startPositionY + ((endPositionY - startPositionY) * interpolatedTime));

                    // Measured sizes are 0 until v has been laid out, which is one reason the
                    // first call waits 500 ms.
                    layoutParams.width = target.getMeasuredWidth();
                    layoutParams.height = target.getMeasuredHeight();

                    theBorderView.setVisibility(View.VISIBLE);

                    theBorderView.setLayoutParams(layoutParams);
                    theBorderView.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    // Returning true tells the animation framework the view's bounds change during
                    // the animation.
                    return true;
                }
            };

            a.setDuration(300);

            // Hidden until the first animation frame, which makes it visible again after setting
            // its new size and position.
            theBorderView.setVisibility(View.INVISIBLE);

            theBorderView.startAnimation(a);

            theBorderView.requestLayout();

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
