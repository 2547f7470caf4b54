/*
 * Shows a checklist of every non-empty breed code and breed type read from SheepBreedDataSource,
 * under two section headers, and turns the ticked values into a sheep search. A row tap toggles
 * its text in selectedValueList and redraws the list, and the adaptor draws each checkbox from
 * that map. The same map decides whether the done button shows a done image or a clear image. When
 * every value is ticked the button clears the selection; otherwise it queries each ticked value
 * and passes the combined results to breedCategory. onViewCreated fills the value lists that both
 * handlers read, so it must run before any tap.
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
import java.util.TreeSet;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FilterPopUp#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FilterPopUp extends Fragment {
    /**
     * Created in onCreate, then opened only around each batch of queries and closed again
     * afterwards.
     */
    private SheepBreedDataSource datasource;

    /**
     * Holds both section headers and value rows. It is redrawn with invalidateViews after every
     * selection change so the checkboxes follow selectedValueList.
     */
    private ListView contentList;

    FilterListAdaptor adaptor;
    /**
     * Breed codes in display order. doneButtonDidTouch checks membership here to choose a by-code
     * query over a by-type query. The size of this list plus breedDataList's size is the number of
     * selectable rows.
     */
    public ArrayList<String> breedCodeDataList;
    public ArrayList<String> breedDataList;
    /**
     * Keys are the selected row texts and values are always true, so the map works as a set. Rows
     * with identical text share one entry.
     */
    private HashMap selectedValueList;

    /**
     * Receives the search results. When it is null, the done button still runs the queries but
     * nothing is shown.
     */
    public BreedCategoryFragment breedCategory;

    public FilterPopUp() {
        // Required empty public constructor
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
        return inflater.inflate(R.layout.fragment_filter_pop_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is looked up in the activity's view hierarchy rather than in this fragment's
        // own view. All list setup is skipped if it is not found.
        contentList = (ListView) this.getActivity().findViewById(R.id.filter_popup_listview);
        if (contentList != null) {


            breedCodeDataList = new ArrayList<>();
            breedDataList = new ArrayList<>();

            adaptor = new FilterListAdaptor(getActivity(), android.R.layout.simple_list_item_1);
            contentList.setAdapter(adaptor);

            // Headers and values share one flat list, so the order of these calls fixes each row's
            // position. The first header is at 0 and the codes start at 1, followed by the second
            // header and then the breed types. With three codes, the second header lands at
            // position 4.
            adaptor.addSectionHeaderItem("Breed Code");
            try {
                datasource.open();
                List<TBSheepDetail> breedCodeList = datasource.getAllBreedCode();
                for (int i=0; i<breedCodeList.size(); i++) {
                    TBSheepDetail sheepDetail = breedCodeList.get(i);
                    // Null and empty codes are skipped, so no blank row is offered. Every addItem
                    // is paired with a list add, which keeps the selectable row count equal to the
                    // two list sizes combined.
                    if (sheepDetail.awexBreedCode != null && sheepDetail.awexBreedCode.length() != 0) {
                        adaptor.addItem(sheepDetail.awexBreedCode);
                        breedCodeDataList.add(sheepDetail.awexBreedCode);
                    }
                }

                adaptor.addSectionHeaderItem("Breed");

                List<TBSheepDetail> breedList = datasource.getAllBreed();
                for (int i=0; i<breedList.size(); i++) {
                    TBSheepDetail sheepDetail = breedList.get(i);
                    if (sheepDetail.breedType != null && sheepDetail.breedType.length() != 0) {
                        adaptor.addItem(sheepDetail.breedType);
                        breedDataList.add(sheepDetail.breedType);
                    }
                }

                datasource.close();
            } catch (Exception e) {

            }

            contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Section headers are titles, not values.
                    if (adaptor.getItemViewType(position) == 1) return;
                    String selectedString = adaptor.getItem(position);
                    itemDidSelect(selectedString);
                }
            });

        }

        // Button sizing is deferred by 10 ms because getWidth returns 0 until the button has been
        // laid out.
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            public void run() {
                setupDoneButton();
            }
        }, 10);

    }

    private void setupDoneButton() {
        ImageView button = (ImageView) this.getActivity().findViewById(R.id.filter_popup_done);
        if (button != null) {
            // keep the drawable's aspect ratio at the current width
            float width = button.getDrawable().getIntrinsicWidth();
            float height = button.getDrawable().getIntrinsicHeight();
            // For example, a 200 by 75 drawable gives a scale of 0.375, so a button 150 px wide
            // gets a height of ceil(56.25) = 57.
            float scale = height/width;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.width = button.getWidth();
            params.height = (int) Math.ceil(button.getWidth() * scale);

            button.setLayoutParams(params);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doneButtonDidTouch();
                }
            });
        }
    }

    private void doneButtonDidTouch() {
        // Equal sizes mean every row is ticked, so this press acts as clear. The icon goes back to
        // done, the map empties, and invalidateViews redraws every checkbox as outlined.
        if (selectedValueList.size() == (breedCodeDataList.size() + breedDataList.size())) {
            ImageView button = (ImageView) this.getActivity().findViewById(R.id.filter_popup_done);
            button.setImageResource(R.drawable.header_done_button);

            selectedValueList.clear();
            contentList.invalidateViews();

        } else {

            try {
                datasource.open();

                ArrayList<TBSheepDetail> searchResult = new ArrayList<TBSheepDetail>();
                // Each ticked key is routed by which list contains it. Results are appended in the
                // map's iteration order, and a sheep found by several keys is not removed from the
                // later matches.
                for (int i=0; i<selectedValueList.keySet().size(); i++) {
                    String key = selectedValueList.keySet().toArray()[i].toString();
                    if (breedCodeDataList.contains(key)) {
                        searchResult.addAll(datasource.getAllSheepDetailByBreedCode(key));
                    } else {
                        searchResult.addAll(datasource.getAllSheepDetailByBreedType(key));
                    }
                }

                datasource.close();

                if (breedCategory != null) {
                    breedCategory.goToBreedList(searchResult);
                }

            } catch (Exception e) {

            }

        }



    }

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

    /**
     * Toggles the tapped text in selectedValueList, then picks the button image. It shows clear
     * once the selection count reaches the total number of value rows, and done otherwise. For
     * example, with 3 codes and 4 types, the seventh distinct tick shows clear, and unticking any
     * one restores done.
     */
    private void itemDidSelect(String string) {

        if (!selectedValueList.containsKey(string)) {
            selectedValueList.put(string, true);
        } else {
            selectedValueList.remove(string);
        }

        if (selectedValueList.size() == (breedCodeDataList.size() + breedDataList.size())) {
            ImageView button = (ImageView) this.getActivity().findViewById(R.id.filter_popup_done);
            button.setImageResource(R.drawable.header_clear_button);
        } else {
            ImageView button = (ImageView) this.getActivity().findViewById(R.id.filter_popup_done);
            button.setImageResource(R.drawable.header_done_button);
        }

        // Redraws the visible rows so getCustomView reads the new selection state.
        contentList.invalidateViews();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FilterPopUp.
     */
    public static FilterPopUp newInstance(String param1, String param2) {
        FilterPopUp fragment = new FilterPopUp();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps its own currentList. getCount and getItem are overridden to read that list, so rows
     * must be added through addItem or addSectionHeaderItem.
     */
    public class FilterListAdaptor extends ArrayAdapter<String> {

        private ArrayList<String> currentList = new ArrayList<String>();
        /**
         * Positions in currentList that hold section headers. getItemViewType returns 1 for these
         * and 0 for value rows.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        public FilterListAdaptor(Context context, int textViewResourceId) {
            super(context, textViewResourceId);



        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            return sectionHeader.contains(position) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let ListView recycle header rows and value rows separately. As a
            // result, a convertView passed to getCustomView was inflated for the same type.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return currentList.size();
        }

        @Override
        public String getItem(int position) {
            return currentList.get(position);
        }

        public void addItem(final String item) {
            currentList.add(item);
            notifyDataSetChanged();
        }

        public void addSectionHeaderItem(final String item) {
            currentList.add(item);
            // The header was just appended, so its position is the last index.
            sectionHeader.add(currentList.size() - 1);
            notifyDataSetChanged();
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            if (convertView == null) {

                if (type == 0) {
                    convertView = inflater.inflate(R.layout.selectable_adaptor_cell, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.header_adapter_cell, parent, false);
                }

            }

            convertView.setTag(position);

            TextView textView = (TextView)convertView.findViewById(R.id.selectable_cell_title);
            if (textView != null) {
                textView.setText(currentList.get(position));
                textView.setTextSize(18);
                // If the font asset cannot be loaded, the title keeps its current typeface.
                try {
                    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto-regular.ttf");
                    textView.setTypeface(font);
                } catch (Exception e) {

                }
            }

            // Value rows pick the checkbox drawable by name, based on selectedValueList, and
            // resolve it as a drawable identifier in the app package. If the lookup throws, a
            // recycled row keeps the image it already had.
            if (type == 0) {
                ImageView imageView = (ImageView) convertView.findViewById(R.id.selectable_cell_button);
                if (imageView != null) {

                    Resources res = getResources();
                    String mDrawableName = "checkbox_outline";
                    if (selectedValueList.containsKey(currentList.get(position))) {
                        mDrawableName = "checkbox_selected";
                    }
                    int resID;
                    try {
                        resID = res.getIdentifier(mDrawableName, "drawable", getActivity().getPackageName());

                        Drawable drawable = res.getDrawable(resID, null);
                        imageView.setImageDrawable(drawable);
                    } catch (Exception e) {

                    }

                }
            }

            return convertView;
        }

    }
}
