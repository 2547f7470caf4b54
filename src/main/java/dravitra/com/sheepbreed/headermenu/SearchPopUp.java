/*
 * Lets the user search sheep details by typed text, starting from a list of past searches loaded
 * from SheepBreedDataSource. Each text change rebuilds the list. It shows words pulled from
 * matching sheep fields when there are any, and the saved history otherwise. Tapping a row
 * searches for that row's text, and the done button searches for the last typed text. Both go
 * through showSheepDetailResult, which wraps the text in % signs, saves it to history, and then
 * either hands the results to breedCategory or shows a No data toast.
 */
package dravitra.com.sheepbreed.headermenu;

import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dravitra.com.sheepbreed.R;
import dravitra.com.sheepbreed.breed.BreedCategoryFragment;
import dravitra.com.sheepbreed.database.SheepBreedDataSource;
import dravitra.com.sheepbreed.database.TBSearchHistory;
import dravitra.com.sheepbreed.database.TBSheepDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchPopUp#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchPopUp extends Fragment {
    private SearchView search;
    private ListView contentList;
    SearchListAdaptor adaptor;
    private SheepBreedDataSource datasource;

    /**
     * Backs the current adaptor. onQueryTextChange replaces it together with a new adaptor, so
     * itemDidSelect can read the tapped text by position from the list actually being shown.
     */
    public ArrayList<String> dataList;

    private HashMap selectedValueList;
    /**
     * Receives non-empty results together with the searched text. When it is null, a search only
     * updates the history.
     */
    public BreedCategoryFragment breedCategory;
    /**
     * The last text reported by onQueryTextChange. It stays empty until the user types, so an
     * early done press searches for %% and saves no history entry.
     */
    String currentSearchText = "";

    public SearchPopUp() {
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
        return inflater.inflate(R.layout.fragment_search_pop_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up in the activity's view hierarchy rather than in this fragment's own view.
        contentList = (ListView) this.getActivity().findViewById(R.id.search_popup_listview);
        if (contentList != null) {
            contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    System.out.println("click");
                    itemDidSelect(position);
                }
            });
        }

        // The history is loaded once here so the list has rows before anything is typed. Each open
        // is paired with a close on both the success and the failure path.
        datasource = new SheepBreedDataSource(getActivity());
        dataList = new ArrayList<>();
        try {
            datasource.open();

            List<TBSearchHistory> searchList = datasource.getAllSearchHistory();

            datasource.close();

            if (searchList != null) {
                for (TBSearchHistory history : searchList) {
                    dataList.add(history.searchText);
                }
            }

        } catch (Exception e) {
            datasource.close();
        }

        adaptor = new SearchListAdaptor(getActivity(), android.R.layout.simple_list_item_1, dataList);
        contentList.setAdapter(adaptor);


        search = (SearchView) this.getActivity().findViewById(R.id.search_popup_text);
        search.setQueryHint("SearchView");
        search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Suggestions are computed even for empty text, but the length check below sends
                // empty text to the history list anyway. A null result, which comes from a failed
                // query, also falls back to history.
                Object[] interestedWordList = getInterestedWordList(s);
                dataList = new ArrayList<String>();
                if (interestedWordList == null || interestedWordList.length == 0 || s.length() <= 0) {
                    try {
                        datasource.open();

                        List<TBSearchHistory> searchList = datasource.getAllSearchHistory();

                        datasource.close();

                        if (searchList != null) {
                            for (TBSearchHistory history : searchList) {
                                dataList.add(history.searchText);
                            }
                        }

                    } catch (Exception e) {
                        datasource.close();
                    }

                } else {

                    for (Object word : interestedWordList) {
                        dataList.add(word.toString());
                    }

                }

                // A fresh adaptor over the new dataList keeps the shown rows and the tapped
                // position in step.
                adaptor = new SearchListAdaptor(getActivity(), android.R.layout.simple_list_item_1, dataList);
                contentList.setAdapter(adaptor);
                contentList.invalidateViews();

                currentSearchText = s;

                return false;
            }
        });

        // Button sizing waits 10 ms because getWidth returns 0 until the button has been laid out.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setupDoneButton();
            }
        }, 10);

    }

    private void setupDoneButton() {
        ImageView button = (ImageView) this.getActivity().findViewById(R.id.search_popup_done);
        if (button != null) {
            // keep the drawable's aspect ratio at the current width
            float width = button.getDrawable().getIntrinsicWidth();
            float height = button.getDrawable().getIntrinsicHeight();
            // Height is ceil(width * intrinsicHeight / intrinsicWidth). For example, a 120 by 40
            // drawable on a button 90 px wide gives a height of 30 px.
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

    /**
     * The position comes from the list view, so it must index the dataList the current adaptor was
     * built from.
     */
    private void itemDidSelect(int position) {
        String selectedString = dataList.get(position);
        showSheepDetailResult(selectedString);
    }

    /**
     * Surrounds the text with % on both sides so it matches anywhere; for example, merino becomes
     * %merino%. History is written before the result is checked, so a search with no hits is still
     * saved. Empty text is searched but never saved.
     */
    private void showSheepDetailResult(String selectedString) {
        try {
            datasource.open();
            ArrayList<TBSheepDetail> searchResult = (ArrayList<TBSheepDetail>) datasource.getAllSheepDetailBySearch("%"+selectedString+"%");

            if (selectedString != null && selectedString.length() != 0) {
                datasource.addSearchHistory(selectedString);
            }

            datasource.close();

            if (searchResult == null || searchResult.size() == 0) {
                Toast toast = Toast.makeText(getContext(), "No data", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (breedCategory != null) {
                    breedCategory.goToBreedList(searchResult, selectedString);
                }
            }


        } catch (Exception e) {
            datasource.close();
        }
    }

    /**
     * Runs the raw text as a search first and, only when that returns nothing, runs it again with
     * a trailing % appended. For each returned sheep, seventeen text fields are scanned with
     * findInterestedWord. Using the words as HashMap keys removes duplicates, so each suggestion
     * appears once, in no fixed order. Any exception closes the datasource and the method returns
     * null.
     */
    private Object[] getInterestedWordList(String searchText) {
        try {
            datasource.open();
            List<TBSheepDetail> allSheepDetail = datasource.getAllSheepDetailBySearch(searchText);

            if (allSheepDetail.size() == 0) {
                allSheepDetail = datasource.getAllSheepDetailBySearch(searchText + "%");
            }

            // Values are always true, so only the keys matter.
            HashMap set = new HashMap();
            for (int i=0; i<allSheepDetail.size(); i++) {
                TBSheepDetail sheepDetail = allSheepDetail.get(i);

                String interestedWord = findInterestedWord(sheepDetail.awexBreedCode, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.breed, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.breedType, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.diameter, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.features, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.flc, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.genetics, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.length, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.medullation, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.origin, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.other, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.pigmentation, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.shearing, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.use, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.weight, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.wool, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

                interestedWord = findInterestedWord(sheepDetail.years, searchText);
                if (interestedWord != null) {
                    set.put(interestedWord, true);
                }

            }

            datasource.close();

            return set.keySet().toArray();
        } catch (Exception e) {
            datasource.close();
        }

        return null;
    }

    /**
     * Returns the lowercased text from the first case-insensitive match up to the next space, so a
     * suggestion can start mid-word. For example, searching rset in Poll Dorset matches at index 7
     * of poll dorset and returns rset, while searching mer in Fine Merino wool returns merino.
     * Null input or no match returns null. A search text that starts with a space yields an empty
     * string, because split puts an empty token first.
     */
    private String findInterestedWord(String source, String searchText) {
        if (source == null || searchText == null) {
            return null;
        }

        int position = source.toLowerCase().indexOf(searchText.toLowerCase());

        if (position < 0) {
            return null;
        }

        String[] interestedWords = source.toLowerCase().substring(position).split(" ");

        if (interestedWords.length == 0) {
            return null;
        }

        return interestedWords[0];
    }

    /**
     * Uses the last typed text, not a tapped row, so pressing done searches for exactly what is in
     * the search box.
     */
    private void doneButtonDidTouch() {

        showSheepDetailResult(currentSearchText);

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
     * @return A new instance of fragment SearchPopUp.
     */
    public static SearchPopUp newInstance(String param1, String param2) {
        SearchPopUp fragment = new SearchPopUp();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Renders each string in currentList, which is the same list passed to ArrayAdapter, using a
     * single cell layout. Because there is only one view type, any recycled view can be reused.
     */
    public class SearchListAdaptor extends ArrayAdapter<String> {
        LayoutInflater inflater;
        public List<String> currentList;
        public SearchListAdaptor(Context context, int layoutID, List<String> objects) {
            super(context, layoutID, objects);

            inflater = getActivity().getLayoutInflater();
            currentList = objects;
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

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_history_adapter_cell, parent, false);
            }

            convertView.setTag(Integer.valueOf(position));

            TextView textView = (TextView)convertView.findViewById(R.id.selectable_cell_title);
            if (textView != null) {
                textView.setText(currentList.get(position));
                textView.setTextSize(18);
                try {
                    // If the font asset cannot be loaded, the row keeps its current typeface.
                    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto-regular.ttf");
                    textView.setTypeface(font);
                } catch (Exception e) {

                }
            }

            return convertView;
        }


    }
}
