/*
 * Shows three document titles as image cells in a list and expands a tapped cell into a panel
 * holding that document's detail fragment. onViewCreated installs a back-key handler, then after a
 * short delay builds the list through setupListView and empties the panel. The adapter sizes each
 * cell's image to the list, and the scroll listener shifts those images inside their cells as the
 * list moves. A tap commits the detail fragment to the panel, slides the cell image to the top of
 * its cell, places the panel over the cell, then grows it to the fragment's full height.
 * isAnimatingDetailPanel and the panel's child count block new taps until the animation ends and
 * the panel is emptied by the back key.
 */
package dravitra.com.sheepbreed.documents;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dravitra.com.sheepbreed.BaseFragment;
import dravitra.com.sheepbreed.MainActivity;
import dravitra.com.sheepbreed.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentListFragment extends BaseFragment {

    ListView contentListView;
    /**
     * Titles in display order; the index of each entry picks both its doc_N drawable and its
     * detail fragment in the click handler.
     */
    ArrayList contentList = new ArrayList();

    public DocumentListFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored and the attached Bundle is empty, so this returns the same kind
     * of fragment as the public constructor.
     */
    public static DocumentListFragment newInstance(String param1, String param2) {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // The order here must match the position checks in setupListView: 0, 1 and 2 open the
        // first, second and third detail fragments.
        contentList.add (getResources().getString(R.string.document_one_title_0));
        contentList.add (getResources().getString(R.string.document_two_title_0));
        contentList.add (getResources().getString(R.string.document_three_title_0));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and hold focus, or the key listener set below receives
        // no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View _view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back closes the panel only on tab index 1, and only when clearDetailPanel
                    // actually removed something; true consumes the key, and every other case
                    // returns false so the key is left unconsumed.
                    if (((MainActivity) getActivity()).getCurrentTab() == 1) {
                        if (clearDetailPanel()) {
                            return true;
                        }
                    }

                }
                return false;
            }
        });


        // Runs 10 ms later on the main looper; setupListView finds the ListView through the
        // activity's view tree, not through the view passed here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupListView();
                clearDetailPanel();
            }
        }, 10);
        // A freshly created view starts with no running panel animation, so taps are accepted.
        isAnimatingDetailPanel = false;
    }

    /**
     * Empties and hides the detail panel and clears the animation flag; returns true only when the
     * panel had children, which lets the back handler tell whether it did anything.
     */
    private boolean clearDetailPanel () {

        FrameLayout component = getView().findViewById(R.id.document_list_detail_panel);
        if(component != null && component.getChildCount()!=0) {
            component.removeAllViews();
            component.setVisibility(View.INVISIBLE);
            isAnimatingDetailPanel = false;
            return true;
        }
        else {
            return false;
        }

    }

    /**
     * Binds each title to a cell with a full-width image and an upper-case label, ignoring the
     * simple_list_item_1 layout passed to the superclass.
     */
    public class DocumentListAdaptor extends ArrayAdapter<String> {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        List<String> currentList;

        public DocumentListAdaptor(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            currentList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.breed_category_list_adaptor_cell, parent, false);
            }
            // The tag records which row this recycled view now shows.
            convertView.setTag(Integer.valueOf(position));

            View imageRoot = convertView.findViewById(R.id.image_frame);
            if (imageRoot != null) {
                // The image frame is 35% of the list's height, e.g. a 1000 px list gives a 350 px
                // frame.
                double r = parent.getHeight();
                r = r * 0.35;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageRoot.getLayoutParams();
                params.height = (int) (float) r;
                imageRoot.setLayoutParams(params);
            }

            ImageView categoryImage = (ImageView) convertView.findViewById(R.id.cell_image);
            if (categoryImage != null) {

                Resources res = getResources();
                // Position 0 loads drawable doc_1, position 1 doc_2 and so on; a missing name or
                // failed load is swallowed and leaves the image as it was.
                String imagePath = "doc_"+(position+1);
                try {
                    int imgId = res.getIdentifier( imagePath, "drawable",getActivity().getPackageName());
                    categoryImage.setImageDrawable(res.getDrawable(  imgId, null));
                }
                catch (Exception e) { }

                if (categoryImage.getDrawable() != null) {
                    int w = categoryImage.getDrawable().getIntrinsicWidth();
                    int h = categoryImage.getDrawable().getIntrinsicHeight();
                    // Keeps the drawable's aspect at the list's width, e.g. a 400x300 drawable in
                    // a 1080 px list gives ratio 0.75 and height 810.
                    float ratio = (float) h / w;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) categoryImage.getLayoutParams();
                    params.width = parent.getWidth();
                    params.height = (int)(parent.getWidth() * ratio);
                    // Resetting Y to 0 drops any parallax offset a recycled cell carried from
                    // scrolling.
                    categoryImage.setY(0);
                    categoryImage.setLayoutParams(params);
                }
            }

            TextView  categoryText = (TextView) convertView.findViewById(R.id.cell_text);
            if (categoryText != null) {
                categoryText.setText (currentList.get(position).toUpperCase());
                try {

                    // The font is loaded from assets on every bind; if loading fails the label
                    // keeps its current typeface.
                    Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/trump-gothic-east-bold.ttf");
                    categoryText.setTypeface(face);
                }
                catch (Exception e) { ;    }
            }
            return convertView;
        }
    }

    /**
     * Top offset of the first visible child as of the previous scroll callback, compared against
     * the new one to find the direction.
     */
    private int oldTopLeft;
    /**
     * First visible position from the previous scroll callback.
     */
    int currentVisibleLeft = 0;

    private void setupListView() {
        DocumentListAdaptor adapter = new DocumentListAdaptor(getActivity(), android.R.layout.simple_list_item_1, contentList);
        contentListView = (ListView) getActivity().findViewById(R.id.document_content_list);
        contentListView.setAdapter(adapter);
        contentListView.setVerticalScrollBarEnabled(false);
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FrameLayout component = getView().findViewById(R.id.document_list_detail_panel);
                // Taps are ignored while the panel still holds a detail view; only the back key
                // empties it.
                if(component != null && component.getChildCount()!=0)
                    return;

                if (position == 0) {
                    showDetail(new DocumentOneDetailFragment(), view);
                } else if (position == 1) {
                    showDetail(new DocumentTwoDetailFragment(), view);
                } else if (position == 2) {
                    showDetail(new DocumentThreeDetailFragment(), view);
                }
            }
        });

        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                View v = view.getChildAt(0);

                int updateMotion = onDetectedListScroll(view , firstVisibleItem);

                // Parallax: slide each cell image opposite to the scroll direction within its bounds
                for(int i = 0 ; i < visibleItemCount ; i++ ) {
                    if (contentListView.getChildAt(i) == null)
                        continue;

                    ImageView categoryImage = (ImageView) contentListView.getChildAt(i).findViewById(R.id.cell_image);
                    if (categoryImage == null)
                        continue;
                    // The step is 1% of the image height rounded up, signed by motion, e.g. height
                    // 810 gives 8.1, rounded to 9, so +9 or -9 px, or 0.
                    double d = categoryImage.getHeight() * 0.01;
                    int slideY = (int) Math.ceil (d) * updateMotion;
                    // How far the image can move up: the gap between image and cell heights, e.g.
                    // 810 against a 400 px cell gives 410, so Y stays within -410 to 0.
                    int limitedPoint = Math.abs(categoryImage.getHeight() - contentListView.getChildAt(i).getMeasuredHeight());

                    // Move freely while the new Y stays strictly inside the range. Otherwise clamp
                    // to the bound being reached or crossed. Zero motion leaves Y unchanged.
                    if ((categoryImage.getY() + slideY < 0 && updateMotion > 0) ||
                            (updateMotion < 0 && categoryImage.getY() + slideY > -limitedPoint)) {
                        Rect scrollBounds = new Rect();
                        categoryImage.getLocalVisibleRect(scrollBounds);
                        categoryImage.setY(categoryImage.getY() + slideY);
                    }
                    else
                    {
                        if (categoryImage.getY() + slideY >= 0 && updateMotion > 0)
                            categoryImage.setY(0);
                        else if (categoryImage.getY() + slideY <= -limitedPoint && updateMotion < 0)
                            categoryImage.setY(-limitedPoint);
                    }
                }

            }

            // Returns 1 when the list content moves down, -1 when it moves up and 0 when nothing
            // moved, then stores the new first position and top offset for the next call. Example:
            // first item unchanged and its top going from -20 to -35 gives -1; a smaller first
            // visible position gives 1.
            private int onDetectedListScroll(AbsListView view, int firstVisibleItem) {
                View child = view.getChildAt(0);
                int top = (child == null) ? 0 : child.getTop();
                int motion = 0;

                if (firstVisibleItem == currentVisibleLeft) { // If the first visible item is unchanged then compare its top offset
                    if (top > oldTopLeft) {
                        motion = 1;
                    } else if (top < oldTopLeft) {
                        motion = -1;
                    }
                } else if (firstVisibleItem < currentVisibleLeft) {
                    motion = 1;
                } else if (firstVisibleItem > currentVisibleLeft) {
                    motion = -1;
                }

                oldTopLeft = top;
                currentVisibleLeft = firstVisibleItem;

                return motion;
            }
        });
    }

    /**
     * Set at the start of showDetail and cleared when the panel finishes growing, when
     * clearDetailPanel empties it, or when a new view is created; while set, showDetail returns at
     * once.
     */
    boolean isAnimatingDetailPanel = false;

    private void showDetail (Fragment fragmentHolder, View view) {
        if (isAnimatingDetailPanel)
            return;
        isAnimatingDetailPanel = true;

        final Fragment detailContent = fragmentHolder;
        final FrameLayout component = (FrameLayout) getActivity().findViewById(R.id.document_list_detail_panel);
        // Removes any leftover views before the new detail fragment is placed in the panel.
        if(component != null && component.getChildCount()!=0) {
            component.removeAllViews();
        }

        // The detail fragment goes in as a child of this fragment, in the panel that is still
        // invisible.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.document_list_detail_panel, detailContent);
        t.commit();

        final View sender = view;
        final ImageView categoryImage = (ImageView) view.findViewById(R.id.cell_image);
        final ImageView backgroundImage = categoryImage;
        if (categoryImage != null) {

            // Over 100 ms the image's Y moves linearly from its parallax offset to 0, computed as
            // originalY·(1 − t), e.g. −200 at t = 0.5 is −100.
            final float originalY = categoryImage.getY();
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    backgroundImage.setY (originalY - (originalY * (interpolatedTime)));
                }
            };
            a.setDuration(100);
            backgroundImage.startAnimation(a);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }
                // Positions the panel exactly over the tapped cell and gives the detail view the
                // list fragment's full height before the panel starts to grow.
                @Override public void onAnimationEnd(Animation finishedAnimation) {
                    // The list's view is gone when the user left while the image slid.
                    if (getView() == null) return;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) component.getLayoutParams();
                    if (params != null) {
                        int largePadding = (int) sender.getY();
                        component.setY(largePadding);
                        params.height = sender.getHeight();
                        component.setLayoutParams(params);
                    }
                    FrameLayout.LayoutParams detailParam = (FrameLayout.LayoutParams) detailContent.getView().getLayoutParams();
                    detailParam.height = getView().getHeight();
                    detailContent.getView().setLayoutParams(detailParam);
                    detailContent.getView().requestLayout();

                    // After a further 10 ms, the panel grows unless the list's view has gone in
                    // the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) return;
                            resizingDetailFrame();
                        }
                    }, 10);


                }
                @Override public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Shows the panel and animates it over 100 ms from the cell's slot to cover the whole list
     * view: height grows by heightOffset·t and Y shrinks to 0. Example: Y 400, height 350 and a
     * 1200 px list give an offset of 850, so at t = 0.5 the height is 775 and Y is 200, ending at
     * 1200 and 0.
     */
    void resizingDetailFrame() {
        final FrameLayout component = (FrameLayout) getActivity().findViewById(R.id.document_list_detail_panel);
        component.setVisibility(View.VISIBLE);
        component.setVisibility(View.VISIBLE);
        final float positionY = component.getY();
        final float frameHeight = component.getHeight();
        final float heightOffset = getView().getHeight() - frameHeight;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) component.getLayoutParams();
                params.height = (int)(frameHeight + (heightOffset * (interpolatedTime)));
                component.setY ((int)(positionY - (positionY * (interpolatedTime))));
                component.setLayoutParams(params);
            }
        };
        a.setDuration(100);
        component.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }
            @Override public void onAnimationEnd(Animation finishedAnimation) {
                // Only now may another tap start showDetail; until the back key clears the panel,
                // taps are still refused by its child count.
                isAnimatingDetailPanel = false;
            }
            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
