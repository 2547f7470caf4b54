/*
 * Shows six sheep breed categories as image rows in a list, and opens the breed list for a tapped
 * category by reading its sheep details from SheepBreedDataSource and handing them to a
 * BreedListFragment through the parent BaseContainerFragment. A header bar with sort, filter and
 * search buttons drops down a panel that holds the matching popup fragment. togglePopUp,
 * showingHeaderPopUpPanel and hidingHeaderPopUpPanel share isHideHeaderPopUp and popUpIndex to
 * track whether the panel is open and for which button. While the list scrolls, each row image
 * shifts inside its row, and a move makes the header slide out or back in depending on direction.
 */
package dravitra.com.sheepbreed.breed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import dravitra.com.sheepbreed.BaseContainerFragment;
import dravitra.com.sheepbreed.BaseFragment;
import dravitra.com.sheepbreed.R;
import dravitra.com.sheepbreed.database.SheepBreedDataSource;
import dravitra.com.sheepbreed.database.TBSheepDetail;
import dravitra.com.sheepbreed.headermenu.FilterPopUp;
import dravitra.com.sheepbreed.headermenu.SearchPopUp;
import dravitra.com.sheepbreed.headermenu.SortPopUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BreedCategoryFragment extends BaseFragment {

    /**
     * True from the start of a header hide or show animation until it ends. hidingHeader and
     * showingHeader both do nothing while it is set, so repeated scroll callbacks cannot start
     * overlapping animations.
     */
    boolean isHeaderDoingAnimation = false;
    /**
     * True while the popup panel is collapsed. It starts true, so the first button tap expands the
     * panel.
     */
    boolean isHideHeaderPopUp = true;
    /**
     * Which header button's popup was last opened: 0 sort, 1 filter, 2 search, or -1 after
     * hidingHeaderPopUpPanel.
     */
    int popUpIndex = -1;
    /**
     * Pixel height given to the header bar in setupHeader, and 0 until then. The hide and show
     * animations slide the bar's top margin between 0 and minus this value.
     */
    float headerHeight;
    /**
     * Category labels in display order. Adapter rows and click positions both index into this
     * list.
     */
    ArrayList categoryList = new ArrayList();
    /**
     * Maps each category label to the name of the drawable shown in its row.
     */
    HashMap contentList = new HashMap();
    private ListView contentListView;
    /**
     * Together with oldTopLeft, this holds the first visible position and that row's top from the
     * previous scroll callback, which onDetectedListScroll compares against.
     */
    int currentVisibleLeft = 0;
    private int oldTopLeft;
    private SheepBreedDataSource datasource;

    public BreedCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, so the result is the same as calling the no-argument
     * constructor.
     */
    public static BreedCategoryFragment newInstance(String param1, String param2) {
        BreedCategoryFragment fragment = new BreedCategoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Created here and opened only for the length of each query in categoryDidSelect.
        datasource = new SheepBreedDataSource(getActivity());

        categoryList.add("Merino");
        categoryList.add("Dual Purpose / Comeback");
        categoryList.add("Crossbreds");
        categoryList.add("Downs Wool");
        categoryList.add("Carpet Wool");
        categoryList.add("Shedding/Hair Sheep");

        // Keys are taken from categoryList by position, so both blocks must keep the same order. A
        // label with no entry here makes the image lookup in getCustomView throw; the exception is
        // caught, and that row's image stays as it was.
        contentList.put(categoryList.get(0), "ultrafine_merino");
        contentList.put(categoryList.get(1), "prime_samm");
        contentList.put(categoryList.get(2), "cheviot");
        contentList.put(categoryList.get(3), "dorset_down");
        contentList.put(categoryList.get(4), "draysdale");
        contentList.put(categoryList.get(5), "australian_white");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_category_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Header and list setup read view widths and heights, which are 0 before the first layout
        // pass, so they run from a short delayed post instead of directly here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupHeader();
                setupContentList();
            }
        }, 10);

        // This runs before the delayed setup, so the icons start inactive. Because
        // isHideHeaderPopUp is still true, hidingHeaderPopUpPanel starts no animation and only
        // resets popUpIndex to -1.
        resetAllPopUpButtons();
        hidingHeaderPopUpPanel();
    }

    /**
     * Sizes the header bar from the sort button image, places the tap-catching hide panel below
     * it, and wires the three header buttons to togglePopUp with indexes 0, 1 and 2.
     */
    void setupHeader() {

        View headerBar = getView().findViewById(R.id.headerBarView);

        if (headerBar != null) {

            headerBar.setVisibility(View.VISIBLE);

            ImageView headerImg = (ImageView) getView().findViewById(R.id.header_sort_button);


            if (headerImg != null) {
                int width = headerImg.getDrawable().getIntrinsicWidth();
                int height = headerImg.getDrawable().getIntrinsicHeight();

                float ratio = (float) height / width;

                // Header bar height follows the button image ratio, the bar holding three buttons
                LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
                headerLayoutParams.width = headerBar.getWidth();
                // For example, with a bar 1080 px wide and a 120x60 drawable, the ratio is 0.5 and
                // the height is ceil(360 * 0.5) = 180.
                headerLayoutParams.height = (int) Math.ceil(((double) headerBar.getWidth() / 3) * ratio);

                headerBar.setLayoutParams(headerLayoutParams);

                // Kept for the slide animations and for the hide panel margin below. It stays 0 if
                // the sort button is missing.
                headerHeight = headerLayoutParams.height;

            }

        }


        // hiding panel
        View hidingPanel = getView().findViewById(R.id.header_hide_panel);

        if (hidingPanel != null) {
            RelativeLayout.LayoutParams hidingPanelLayoutParams = (RelativeLayout.LayoutParams) hidingPanel.getLayoutParams();
            // The hide panel starts just under the header bar, so this must run after headerHeight
            // is set above.
            hidingPanelLayoutParams.setMargins(0, (int) headerHeight, 0, 0);

            hidingPanel.setLayoutParams(hidingPanelLayoutParams);

            // The hide panel is visible only while the popup is open, and a tap anywhere on it
            // collapses the popup.
            hidingPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    hidingHeaderPopUpPanel();

                }
            });
        }


        //Event
        View sortButton = getView().findViewById(R.id.header_sort_button);

        if (sortButton != null) {
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    togglePopUp(0);

                }
            });
        }

        View filterButton = getView().findViewById(R.id.header_filter_button);

        if (filterButton != null) {
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    togglePopUp(1);

                }
            });
        }


        View searchButton = getView().findViewById(R.id.header_search_button);

        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    togglePopUp(2);

                }
            });
        }


    }

    /**
     * Slides the header up out of view over 300 ms by animating its top margin from 0 to
     * -headerHeight, then marks it GONE and turns all header icons inactive. It does nothing if
     * the header is missing, already GONE or mid-animation.
     */
    void hidingHeader() {
        final View headerBar = getView().findViewById(R.id.headerBarView);

        if (headerBar != null && headerBar.getVisibility() != View.GONE && isHeaderDoingAnimation == false) {
            isHeaderDoingAnimation = true;

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
                    // With headerHeight 180, the top margin is -90 halfway through the animation.
                    params.setMargins(0, -(int) (headerHeight * interpolatedTime), 0, 0);

                    headerBar.setLayoutParams(params);

                }
            };

            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE removes the bar's space from the layout, and showingHeader relies on
                    // GONE to tell that the bar is hidden.
                    headerBar.setVisibility(View.GONE);
                    isHeaderDoingAnimation = false;
                    resetAllPopUpButtons();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            a.setDuration(300);

            headerBar.startAnimation(a);


        }

    }

    /**
     * Reverses hidingHeader. It runs only when the header is GONE and no animation is running, and
     * moves the top margin from -headerHeight back to 0 over 300 ms.
     */
    void showingHeader() {

        View headerBar = getView().findViewById(R.id.headerBarView);

        if (headerBar != null && headerBar.getVisibility() == View.GONE && isHeaderDoingAnimation == false) {
            isHeaderDoingAnimation = true;
            final Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
                    // With headerHeight 180 and interpolatedTime 0.25, the margin is -135.
                    params.setMargins(0, (int) (-headerHeight + headerHeight * interpolatedTime), 0, 0);

                    headerBar.setLayoutParams(params);

                }
            };

            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isHeaderDoingAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            a.setDuration(300);

            // The bar is still GONE here and a GONE view is not drawn, so it is made visible
            // before the animation starts. Its margin is still -headerHeight from the hide, which
            // keeps it out of view until the animation moves it down.
            headerBar.setVisibility(View.VISIBLE);
            headerBar.startAnimation(a);


        }

    }

    /**
     * Opens the panel if it is closed, and collapses it if the same button is tapped again while
     * it is open. For index 0, 1 or 2 it then swaps in a new popup fragment and highlights that
     * button; a different button tapped while the panel is open only swaps the content.
     */
    void togglePopUp(int index) {

        if (isHideHeaderPopUp) {
            // If the popUp is not show yet, so show it
            showingHeaderPopUpPanel();
        } else {
            // if is already showing but the index is the selected, do hiding
            if (popUpIndex == index) {
                hidingHeaderPopUpPanel();
            }
        }

        // All icons are cleared first, so only the one set below ends up active. When the same
        // button has just collapsed the panel, the code below still loads its popup and lights its
        // icon; the icon turns inactive again when the collapse animation ends.
        resetAllPopUpButtons();

        //remove the old fragment first
        if(index ==0){
            LinearLayout headerPopUpPanel = (LinearLayout) getView().findViewById(R.id.header_popup_panel);
            // Clears whatever views the panel holds before the transaction puts the new popup in
            // it.
            headerPopUpPanel.removeAllViews();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            SortPopUp sortPopUpFragment = new SortPopUp();
            // Gives the popup a reference to this fragment before the transaction is committed.
            sortPopUpFragment.breedCategory = this;
            ft.replace(R.id.header_popup_panel, sortPopUpFragment);
            ft.commit();
            setSortIconActive(true);
        }else if(index ==1){
            LinearLayout headerPopUpPanel = (LinearLayout) getView().findViewById(R.id.header_popup_panel);
            headerPopUpPanel.removeAllViews();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            FilterPopUp filterPopUpFragment = new FilterPopUp();
            filterPopUpFragment.breedCategory = this;
            ft.replace(R.id.header_popup_panel, filterPopUpFragment);
            ft.commit();
            setFilterIconActive(true);
        }else if(index ==2){
            LinearLayout headerPopUpPanel = (LinearLayout) getView().findViewById(R.id.header_popup_panel);
            headerPopUpPanel.removeAllViews();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            SearchPopUp searchPopUpFragment = new SearchPopUp();
            searchPopUpFragment.breedCategory = this;
            ft.replace(R.id.header_popup_panel, searchPopUpFragment);
            ft.commit();
            setSearchIconActive(true);
        }


        // This is set after the branches, so it overrides the -1 that hidingHeaderPopUpPanel
        // writes when the same button collapsed the panel.
        popUpIndex = index;
    }

    /**
     * Expands the popup panel from 0 to 60% of the fragment's height over 300 ms and shows the
     * hide panel beneath it. If the panel is already open, it only keeps isHideHeaderPopUp false
     * and does not animate.
     */
    void showingHeaderPopUpPanel() {

        final View headerPopUpPanel = getView().findViewById(R.id.header_popup_panel);

        if (headerPopUpPanel != null) {

            // For a fragment view 1600 px tall, the panel grows to 960 px.
            final float panelHeight = (float) (getView().getHeight() * 0.60);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerPopUpPanel.getLayoutParams();
                    params.height = (int) (panelHeight * interpolatedTime);

                    headerPopUpPanel.setLayoutParams(params);

                }
            };

            if (isHideHeaderPopUp) {

                final View hidePopUpPanel = getView().findViewById(R.id.header_hide_panel);
                if (hidePopUpPanel != null) {
                    // Made visible so that taps outside the popup reach its click listener and
                    // close the popup.
                    hidePopUpPanel.setVisibility(View.VISIBLE);
                }

                a.setDuration(300);

                headerPopUpPanel.startAnimation(a);
            }

            isHideHeaderPopUp = false;

        }


    }

    /**
     * Collapses the panel from 60% of the fragment height to 0, then hides the hide panel and
     * resets the icons. The animation runs only when the panel is open, but popUpIndex and
     * isHideHeaderPopUp are reset either way.
     */
    void hidingHeaderPopUpPanel() {


        final View headerPopUpPanel = getView().findViewById(R.id.header_popup_panel);

        if (headerPopUpPanel != null) {

            final float panelHeight = (float) (getView().getHeight() * 0.60);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerPopUpPanel.getLayoutParams();
                    params.height = (int) (panelHeight - (panelHeight * interpolatedTime));

                    headerPopUpPanel.setLayoutParams(params);

                }
            };

            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    final View hidePopUpPanel = getView().findViewById(R.id.header_hide_panel);
                    if (hidePopUpPanel != null) {
                        hidePopUpPanel.setVisibility(View.GONE);
                    }

                    resetAllPopUpButtons();


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The flag is checked here, before it is set true below, so that an already collapsed
            // panel is not animated again.
            if (isHideHeaderPopUp == false) {
                a.setDuration(300);

                headerPopUpPanel.startAnimation(a);
            }

            popUpIndex = -1;
            isHideHeaderPopUp = true;

        }


    }

    /**
     * Sets all three header icons to their inactive images.
     */
    private void resetAllPopUpButtons() {
        setSortIconActive(false);
        setFilterIconActive(false);
        setSearchIconActive(false);
    }

    /**
     * Swaps the sort button image between its active and inactive drawables. The filter and search
     * methods below do the same for their buttons.
     */
    private void setSortIconActive(boolean isActive) {

        //Get ImageView by resource id in view
        ImageView iv = (ImageView) getView().findViewById(R.id.header_sort_button);

        if (isActive == true) {
            iv.setImageResource(R.drawable.header_sort_active);
        } else {
            iv.setImageResource(R.drawable.header_sort_inactive);
        }


    }

    private void setFilterIconActive(boolean isActive) {

        //Get ImageView by resource id in view
        ImageView iv = (ImageView) getView().findViewById(R.id.header_filter_button);

        if (isActive == true) {
            iv.setImageResource(R.drawable.header_filter_active);
        } else {
            iv.setImageResource(R.drawable.header_filter_inactive);
        }


    }

    private void setSearchIconActive(boolean isActive) {

        //Get ImageView by resource id in view
        ImageView iv = (ImageView) getView().findViewById(R.id.header_search_button);

        if (isActive == true) {
            iv.setImageResource(R.drawable.header_search_active);
        } else {
            iv.setImageResource(R.drawable.header_search_inactive);
        }


    }

    /**
     * Binds categoryList to the list through BreedListAdaptor, routes row taps to
     * categoryDidSelect, and on each scroll callback moves the row images and shows or hides the
     * header.
     */
    private void setupContentList() {

        contentListView = (ListView) getView().findViewById(R.id.mainCategoryListView);

        if (contentListView != null) {
            if (contentListView != null) {

                BreedListAdaptor adapter = new BreedListAdaptor(getContext(), android.R.layout.simple_list_item_1, categoryList);

                contentListView.setAdapter(adapter);

                contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                        // Positions match categoryList order because the adapter was built from
                        // the same list.
                        String categoryName = (String) categoryList.get(position);

                        categoryDidSelect(categoryName);

                    }
                });

                contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        int listScrollDirect = 0;

                        listScrollDirect = onDetectedListScroll(view, firstVisibleItem);

                        boolean isScroll = false;

                        for (int i = 0; i < visibleItemCount; i++) {

                            if (contentListView.getChildAt(i) != null) {
                                ImageView cellImage = (ImageView) contentListView.getChildAt(i).findViewById(R.id.cell_image);

                                if (cellImage != null) {

                                    // Each callback moves an image by 1% of its height, rounded
                                    // up, in the scroll direction. A 450 px image moves ceil(4.5)
                                    // = 5 px, so -5 when the direction is -1.
                                    int yMovement = (int) Math.ceil((cellImage.getHeight() * 0.01)) * listScrollDirect;

                                    // This is how far the image overhangs its row. A 900 px image
                                    // in a 600 px row gives 300, so the image's y may range from
                                    // -300 to 0.
                                    int offScreenValue = Math.abs(cellImage.getHeight() - contentListView.getChildAt(i).getMeasuredHeight());

                                    // Scroll the image instead
                                    if ((cellImage.getY() + yMovement < 0 && listScrollDirect > 0) || (listScrollDirect < 0 && cellImage.getY() + yMovement > -offScreenValue)) {

                                        Rect scrollBounds = new Rect();
                                        cellImage.getLocalVisibleRect(scrollBounds);


                                        // The image moves only while its new position stays
                                        // strictly inside the range from -offScreenValue to 0.
                                        // Past either end, the branches below clamp it to that
                                        // end, and only a real move sets isScroll.
                                        cellImage.setY((cellImage.getY() + yMovement));

                                        isScroll = true;
                                    } else if (cellImage.getY() + yMovement > 0 && listScrollDirect > 0) {
                                        cellImage.setY(0);
                                    } else if (cellImage.getY() + yMovement < -offScreenValue && listScrollDirect < 0) {
                                        cellImage.setY(-offScreenValue);
                                    }


                                }
                            }


                        }


                        // The header is shown or hidden only on callbacks where at least one image
                        // moved, so once every image sits at its limit, scrolling no longer
                        // toggles it.
                        if (isScroll == true) {

                            if (listScrollDirect < 0) {
                                // Direction -1 means the first visible row advanced or its top
                                // moved up, and it hides the header; 1 shows it.
                                hidingHeader();
                            } else if (listScrollDirect > 0) {

                                showingHeader();

                            }

                        }


                    }


                    // Returns -1 when the list moves down, 1 when it moves up, 0 when unchanged
                    private int onDetectedListScroll(AbsListView view, int listCurrentVisibleLeft) {
                        // A change in the first visible position decides the direction; only when
                        // the position is unchanged is the top of the first child compared. For
                        // example, position 2 with its top going from -20 to -40 gives -1. With no
                        // child, the top counts as 0.
                        int result = 0;
                        View child = view.getChildAt(0);
                        int topLeft;
                        if (child == null) {
                            topLeft = 0;
                        } else {
                            topLeft = child.getTop();
                        }
                        if (listCurrentVisibleLeft == currentVisibleLeft) {
                            if (topLeft > oldTopLeft) {
                                result = 1;
                            } else if (topLeft < oldTopLeft) {
                                result = -1;
                            }
                        } else if (listCurrentVisibleLeft > currentVisibleLeft) {
                            result = -1;
                        } else {
                            result = 1;
                        }

                        // Saved on every call, including calls that return 0, so the next call
                        // compares against this one.
                        oldTopLeft = topLeft;
                        currentVisibleLeft = listCurrentVisibleLeft;
                        return result;
                    }
                });

            }
        }


    }

    /**
     * Opens the data source, reads the sheep details for the category, and closes it again before
     * navigating. If any of these steps throws, the exception is caught and the tap leads nowhere.
     */
    private void categoryDidSelect(String categoryName) {

        try {
            datasource.open();
            ArrayList<TBSheepDetail> al = (ArrayList) datasource.getAllSheepDetailByCategoryName(categoryName);
            datasource.close();

            goToBreedList(al);

        }
        catch(Exception e){

        }

    }

    /**
     * Passes null as interestedText.
     */
    public void goToBreedList(ArrayList<TBSheepDetail> sheepList){
        goToBreedList(sheepList,null);
    }

    /**
     * Builds a BreedListFragment with the list and text set directly on its fields, asks the
     * parent container to swap it in, then resets the header icons and collapses the popup panel.
     * The parent fragment must be a BaseContainerFragment, as BreedContainerFragment is, or the
     * cast fails.
     */
    public void goToBreedList(ArrayList<TBSheepDetail> sheepList,String interestedText){

        BreedListFragment filterListFragment = new BreedListFragment();
        filterListFragment.sheepList = sheepList;
        filterListFragment.interestedText = interestedText;

        ((BaseContainerFragment)getParentFragment()).replaceFragment(filterListFragment,true,true);

        resetAllPopUpButtons();
        hidingHeaderPopUpPanel();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Row adapter for the category list. getView and getDropDownView both build their rows through
     * getCustomView.
     */
    public class BreedListAdaptor extends ArrayAdapter<String> {

        /**
         * Taken from the activity when the adapter is constructed, so the fragment must be
         * attached at that point.
         */
        LayoutInflater inflater = getActivity().getLayoutInflater();

        List<String> currentList;

        public BreedListAdaptor(Context ctx, int txtViewResourceId, List<String> list) {
            super(ctx, txtViewResourceId, list);
            currentList = list;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // The label comes from the outer categoryList by position rather than from
            // currentList, although both are the same list here.
            String breedCategory = (String) categoryList.get(position);
            // Check if an existing view is being reused, otherwise inflate the view

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.breed_category_list_adaptor_cell, parent, false);
            }

            convertView.setTag(Integer.valueOf(position));


            final View imageFrame = convertView.findViewById(R.id.image_frame);

            if (imageFrame != null) {

                RelativeLayout.LayoutParams imgFrameLayoutParams = (RelativeLayout.LayoutParams) imageFrame.getLayoutParams();
                // The image frame is 35% of the list's height, so a 1600 px list gives 560 px
                // frames.
                imgFrameLayoutParams.height = (int) (float) (parent.getHeight() * 0.35);// change + - this value to fix the image position and size

                imageFrame.setLayoutParams(imgFrameLayoutParams);


            }

            ImageView image = (ImageView) convertView.findViewById(R.id.cell_image);

            if (image != null) {


                Resources resources = getResources();

                try {

                    final String pkgName = getActivity().getPackageName();
                    // Resource names cannot contain '-', so any hyphen in the mapped name becomes
                    // '_' before the drawable is looked up by name in this app's package. If the
                    // lookup or load throws, the image keeps the drawable it already had.
                    int imageId = resources.getIdentifier(((String) contentList.get(breedCategory)).replace("-","_"), "drawable", pkgName);
                    Drawable drawable = resources.getDrawable(imageId, null);
                    image.setImageDrawable(drawable);

                } catch (Exception e) {

                }


                //Just set parent size for now
                int width = image.getDrawable().getIntrinsicWidth();
                int height = image.getDrawable().getIntrinsicHeight();

                float ratio = (float) height / width;


                FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();


                imgLayoutParams.width = parent.getWidth();
                // The image is as wide as the list and keeps the drawable's aspect ratio. An
                // 800x600 drawable in a 1080 px list gives a height of ceil(1080 * 0.75) = 810.
                imgLayoutParams.height = (int) Math.ceil(parent.getWidth() * ratio);

                // Recycled rows keep the y offset the scroll listener gave them, so the image is
                // put back at the top on every bind.
                image.setY(0);

                image.setLayoutParams(imgLayoutParams);


            }

            TextView cellText = (TextView) convertView.findViewById(R.id.cell_text);
            if (cellText != null) {

                if (breedCategory != null) {


                    try {
                        // The font is loaded from assets on each bind. If loading fails, the text
                        // keeps its current typeface.
                        Typeface face = Typeface.createFromAsset(getContext().getAssets(),
                                "fonts/trump-gothic-east-bold.ttf");

                        cellText.setTypeface(face);
                    } catch (Exception e) {

                    }

                    // Labels are shown upper-cased, while categoryList keeps the original case
                    // that categoryDidSelect queries with.
                    cellText.setText(breedCategory.toUpperCase());
                }


            }


            return convertView;
        }
    }

}
