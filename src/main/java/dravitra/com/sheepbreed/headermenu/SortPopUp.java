/*
 * Shows a two-row list ("Breed" and "Breed Code") whose rows the user toggles on and off, and
 * turns the selection into a sorted fetch of sheep details when the done button is tapped.
 * onCreate prepares the data source and the selection map. onViewCreated builds the rows and posts
 * setupDoneButton a moment later. itemDidSelect and the adapter share selectedValueList: taps
 * change it, and each row redraw reads it to pick a checkbox image. When every row is selected,
 * the done button becomes a clear button that empties the selection instead of fetching.
 */
package dravitra.com.sheepbreed.headermenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dravitra.com.sheepbreed.R;
import dravitra.com.sheepbreed.breed.BreedCategoryFragment;
import dravitra.com.sheepbreed.database.SheepBreedDataSource;
import dravitra.com.sheepbreed.database.TBSheepDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass that lets the user pick a sort order
 * for the sheep breed list.
 * Use the {@link SortPopUp#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SortPopUp extends Fragment {

    /**
     * Set from outside this class; while it is null, a completed fetch is simply discarded.
     */
    public BreedCategoryFragment breedCategory;
    public ArrayList<String> dataList;
    private ListView contentList;
    /**
     * Keys are row titles taken from dataList, each mapped to true, so a row counts as selected
     * exactly when its title is a key.
     */
    private HashMap selectedValueList;
    private SheepBreedDataSource datasource;

    public SortPopUp() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SortPopUp.
     */
    public static SortPopUp newInstance(String param1, String param2) {
        SortPopUp fragment = new SortPopUp();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        datasource = new SheepBreedDataSource(getActivity());
        selectedValueList = new HashMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sort_pop_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is searched for in the whole activity, not in this fragment's view; if it is
        // not found, no rows, adapter or click handling are set up.
        contentList = (ListView)getActivity().findViewById(R.id.sort_popup_listview);
        if(contentList != null){
            dataList = new ArrayList<>();
            dataList.add("Breed");
            dataList.add("Breed Code");

            //set adaptor
            SortListAdaptor adapter = new SortListAdaptor( getActivity(), android.R.layout.simple_list_item_1, dataList);
            contentList.setAdapter(adapter);
            contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println("click");
                    itemDidSelect(position);
                }
            });
        }
        // delay so the done button has been laid out and has a width
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                setupDoneButton();
            }
        }, 10);
    }


    private void setupDoneButton(){
        final ImageView doneButton = (ImageView)getView().findViewById(R.id.sort_popup_done);
        if(doneButton != null) {
            // The drawable's intrinsic size gives the image's proportions, which are then applied
            // to the width the button actually received after layout.
            int aWidth = doneButton.getDrawable().getIntrinsicWidth();
            int aHeight = doneButton.getDrawable().getIntrinsicHeight();
            float aspectRatio = (float) aHeight / aWidth;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) doneButton.getLayoutParams();
            params.width = doneButton.getWidth();
            // For example, a 40x20 drawable gives a ratio of 0.5, so a button laid out 100 pixels
            // wide gets a height of ceil(50) = 50.
            params.height = (int) Math.ceil((float) doneButton.getWidth() * aspectRatio);

            doneButton.setLayoutParams(params);

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doneButtonDidTouch();
                }
            });
        }
    }

    private void doneButtonDidTouch(){
        // When every row is selected, the done button is showing the clear image, so this branch
        // resets the image, empties the map and redraws the rows so they show empty checkboxes
        // again.
        if (selectedValueList.size() == dataList.size()) {
            final ImageView doneButton = (ImageView)getActivity().findViewById(R.id.sort_popup_done);
            doneButton.setImageResource(R.drawable.header_done_button);
            selectedValueList.clear();
            contentList.invalidateViews();
        } else {
            String sortName = "breed";
            // The sort column is "breed" unless the "Breed" row is unselected. So only "Breed
            // Code" selected, or nothing selected, sorts by awexBreedCode, and only "Breed"
            // selected sorts by breed.
            if(!selectedValueList.containsKey(dataList.get(0))){
                sortName = "awexBreedCode";
            }
            try {
                datasource.open();
                // The data source is opened just for this query and closed right after. Any
                // exception is swallowed, so a failed query just leaves the screen unchanged.
                ArrayList<TBSheepDetail> sheepDetailList = (ArrayList)datasource.getAllSheepDetailOrderBy(sortName);
                datasource.close();

                if(breedCategory != null){
                    breedCategory.goToBreedList(sheepDetailList);
                }
            } catch ( Exception e){
            }
        }
    }

    /**
     * Returns the on-screen row view if the position is visible; otherwise it asks the adapter for
     * a fresh view. For example, with first visible position 3 and 4 children, positions 3 to 6
     * are on screen and position 5 maps to child index 2.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private void itemDidSelect(int indexPath){
        String target = dataList.get(indexPath);

        System.out.println("selected");

        // Tapping a row toggles it, so tapping the same row twice leaves it unselected again.
        if (selectedValueList.containsKey(target) == false) {
            selectedValueList.put(target, true);
        } else {
            selectedValueList.remove(target);
        }

        final ImageView doneButton = (ImageView)getActivity().findViewById(R.id.sort_popup_done);
        // The button image mirrors the branch doneButtonDidTouch will take: the clear image only
        // when every row is selected, the done image otherwise.
        if(selectedValueList.size() == dataList.size()){
            doneButton.setImageResource(R.drawable.header_clear_button);
        } else {
            doneButton.setImageResource(R.drawable.header_done_button);
        }
        // Redrawing the visible rows reruns getCustomView, which rereads selectedValueList and
        // updates each checkbox.
        contentList.invalidateViews();
    }

    /**
     * Callback interface for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // for sort list view
    public class SortListAdaptor extends ArrayAdapter<String> {
        /**
         * Being an inner class, the adapter uses the fragment's activity for inflation and reads
         * the fragment's selectedValueList when drawing rows.
         */
        LayoutInflater inflater = getActivity().getLayoutInflater();
        List<String> currentList = null;

        public SortListAdaptor(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            currentList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // This function is called to show each item
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // This function is called for each row ( Called data.size() times )
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.selectable_adaptor_cell, parent, false);
            }
            // The tag records the position this recycled row view was last bound to.
            convertView.setTag(position);

            TextView titleLabel = (TextView)convertView.findViewById(R.id.selectable_cell_title);
            if(titleLabel != null) {
                titleLabel.setText(currentList.get(position));
                titleLabel.setTextSize(18);
                try{
                    // The font is loaded from assets on every bind; if loading fails, the label
                    // keeps its default typeface.
                    Typeface mRegularFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto-regular.ttf");
                    titleLabel.setTypeface(mRegularFont);
                } catch (Exception e){
                }
            }

            ImageView actionBtn = (ImageView)convertView.findViewById(R.id.selectable_cell_button);
            if(actionBtn != null){
                Drawable buttonImage;
                Resources res = getResources();
                String buttonName = "checkbox_outline";
                // Selection is looked up by the title in dataList, which is the same list this
                // fragment passes to the adapter. The checkbox drawable is then found by its
                // resource name at run time; a failed lookup leaves the previous image in place.
                if (selectedValueList.containsKey(dataList.get(position))) {
                    buttonName = "checkbox_selected";
                }
                try {
                    buttonImage = res.getDrawable( res.getIdentifier(buttonName, "drawable", getActivity().getPackageName() ) ,null );
                    actionBtn.setImageDrawable(buttonImage);
                } catch(Exception e){
                }
            }

            return convertView;
        }
    }

}
