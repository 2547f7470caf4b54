/*
 * Shows a scrolling list of sheep breeds, each row a full-width image with type and breed text,
 * and opens a breed's detail in an overlay panel that grows out of the tapped row. After the view
 * is created, a task posted 10 ms later builds the list from sheepList, which callers set
 * beforehand, and empties the panel. Tapping a row loads a BreedDetailFragment into the panel,
 * slides the row's image back to its top, places the panel over the row and then animates it up to
 * cover the whole list. The isAnimatingDetailPanel flag blocks another open until that growth ends
 * or the panel is cleared, and the back key clears an open panel while the activity's tab 0 is
 * current.
 */
package dravitra.com.sheepbreed.breed;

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

import dravitra.com.sheepbreed.MainActivity;
import dravitra.com.sheepbreed.R;
import dravitra.com.sheepbreed.database.TBSheepDetail;

import java.util.ArrayList;
import java.util.List;

public class BreedListFragment extends Fragment {
    /**
     * Builds the fragment with an empty arguments bundle; the data it shows comes from sheepList
     * and interestedText, which must be assigned before the delayed list setup runs.
     */
    public static BreedListFragment newInstance(String param1, String param2) {
        BreedListFragment fragment = new BreedListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BreedListFragment() {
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
        View root = inflater.inflate(R.layout.fragment_breed_list, container, false);
        return root;
    }
    /**
     * Passed unchanged to every detail fragment opened from this list.
     */
    public String interestedText = null;
    /**
     * Backing list of the adapter; rows and taps map to it by position.
     */
    public ArrayList<TBSheepDetail> sheepList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view must be focusable and focused to receive key events, or the back-key
        // listener below never fires.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of back is consumed, and only when clearDetailPanel actually
                // removed something; otherwise false lets the activity handle back as usual.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if(event.getAction() == KeyEvent.ACTION_DOWN )
                    {
                        if ( ((MainActivity)getActivity()).getCurrentTab() == 0)
                            return clearDetailPanel();
                    }
                }

                return false;
            }
        });

        // setupListView finds the list through the activity, so it runs in a later posted task
        // rather than directly here, when the fragment's view may not yet be attached to the
        // activity's hierarchy.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupListView();
                clearDetailPanel();
            }
        }, 10);
        // A recreated view starts unlocked even if an animation from an earlier view never
        // finished.
        isAnimatingDetailPanel = false;
    }

    /**
     * Returns true only when the panel existed and held views; a missing or empty panel yields
     * false so back is not swallowed. It also resets the animation flag, so a tap works again even
     * if a resize was cut short.
     */
    private boolean clearDetailPanel() {
        FrameLayout detailFrame = (FrameLayout) getActivity().findViewById(R.id.breed_list_detail_panel);
        if ( detailFrame == null || detailFrame.getChildCount() == 0 ) return false;
        detailFrame.removeAllViews();
        detailFrame.setVisibility(View.INVISIBLE);
        isAnimatingDetailPanel = false;
        return true;
    }

    ListView contentListView;
    /**
     * Previous onScroll position, kept between calls so onDetectedListScroll can compare against
     * it; both start at 0.
     */
    private int currentFirstVisibleItem = 0;
    private int oldTopOffset = 0;
    private void setupListView() {
        // simple_list_item_1 is only handed to the superclass; each row is actually inflated in
        // getCustomView.
        BreedListAdaptor adapter = new BreedListAdaptor(getActivity(), android.R.layout.simple_list_item_1, sheepList );
        contentListView = (ListView) getActivity().findViewById(R.id.breed_list_content_list);
        contentListView.setAdapter( adapter );
        contentListView.setVerticalScrollBarEnabled(false);
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FrameLayout detailFrame = (FrameLayout) BreedListFragment.this.getView().findViewById(R.id.breed_list_detail_panel);
                // While the panel holds any view, taps on the list beneath it are ignored, so only
                // one breed is open at a time.
                if (detailFrame != null && detailFrame.getChildCount() != 0) return;

                TBSheepDetail sheepDetail = sheepList.get(position);
                showDetail( sheepDetail, view );
            }
        });

        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Parallax effect: shifts each visible cell image against the scroll direction,
            // keeping it within the bounds of its cell.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View child = view.getChildAt(0);
                int flag = onDetectedListScroll(view, firstVisibleItem);
                for( int i = 0; i < visibleItemCount; i++ ) {
                    if (contentListView.getChildAt(i) == null) continue;
                    ImageView listCellImage = (ImageView) contentListView.getChildAt(i).findViewById(R.id.cell_image);
                    if (listCellImage == null) continue;

                    int imageMoving = 0;
                    // Step is 1% of the image height rounded up, signed by the direction, e.g. a
                    // 400 px image moves 4 px per scroll event; with flag 0 none of the branches
                    // below runs and the image stays put.
                    imageMoving = (int) Math.ceil( listCellImage.getHeight() * 0.01 ) * flag;

                    // How far an image taller than its row can be raised, e.g. a 600 px image in a
                    // 400 px row gives diff 200, so its Y is kept within -200 to 0.
                    int diff = Math.abs(listCellImage.getHeight() - contentListView.getChildAt(i).getMeasuredHeight());
                    // Move only while the result stays inside [-diff, 0]. A step that would
                    // reach or overshoot a bound snaps to that bound instead.
                    if ( listCellImage.getY() + imageMoving < 0 && flag > 0 ||
                            flag < 0 && listCellImage.getY() + imageMoving > -diff )
                    {
                        listCellImage.getLocalVisibleRect(new Rect());
                        listCellImage.setY(listCellImage.getY() + imageMoving);
                    }
                    else if ( listCellImage.getY() + imageMoving >= 0 && flag > 0 )
                        listCellImage.setY( 0 );
                    else if ( listCellImage.getY() + imageMoving <= -diff  && flag < 0 )
                        listCellImage.setY(-diff);
                }
            }

            // Scroll direction: 1 when the list moves toward its start, -1 toward its end, 0 when unchanged.
            private int onDetectedListScroll(AbsListView view, int firstVisibleItem) {
                View v = view.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                int flag = 0;
                // Within the same first item the sign comes from its top offset, e.g. top going
                // from -30 to -40 gives -1; when the first item index changes, the index alone
                // decides, e.g. 3 to 4 gives -1.
                if(firstVisibleItem == currentFirstVisibleItem) {
                    if(top > oldTopOffset)
                        flag = 1;
                    else if(top < oldTopOffset)
                        flag = -1;
                } else if(firstVisibleItem >= currentFirstVisibleItem)
                        flag = -1;
                else
                    flag = 1;
                // Saved for the next call; the first call compares against the initial 0 and 0.
                oldTopOffset = top;
                currentFirstVisibleItem = firstVisibleItem;
                return flag;
            }

        });
    }

    boolean isAnimatingDetailPanel = false;
    private void showDetail(final TBSheepDetail sheepDetail, final View sender ) {
        // Ignores taps while an open animation runs; the flag is cleared by the end of
        // resizingDetailFrame or by clearDetailPanel.
        if (isAnimatingDetailPanel) return;
        isAnimatingDetailPanel = true;

        final FrameLayout detailPanel = (FrameLayout) getActivity().findViewById(R.id.breed_list_detail_panel);
        if ( detailPanel != null && detailPanel.getChildCount() != 0 )
            detailPanel.removeAllViews();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final BreedDetailFragment fragment = new BreedDetailFragment();
        // Fields are set directly on the new fragment before the commit, so they are in place
        // before it builds its view.
        fragment.sheepDetail = sheepDetail;
        fragment.interestedText = interestedText;
        // replace swaps out any earlier detail fragment inside the same panel through the child
        // fragment manager.
        ft.replace(R.id.breed_list_detail_panel, fragment);
        ft.commit();

        final ImageView backgroundImage = (ImageView) sender.findViewById(R.id.cell_image);
        if ( backgroundImage == null ) return;
        final float currentY = backgroundImage.getY();
        final Animation an = new Animation () {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                super.applyTransformation(interpolatedTime, t);
                // Moves the image linearly from its parallax offset back to 0 over 100 ms, e.g.
                // from Y -120 it is at -60 halfway.
                backgroundImage.setY(currentY - interpolatedTime * currentY);
            }};

        an.setDuration(100);
        backgroundImage.startAnimation(an);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list's view is gone when the user left while the image slid.
                if (getView() == null) return;
                // The panel is first laid exactly over the tapped row, same Y and height, so the
                // later growth starts from the row.
                RelativeLayout.LayoutParams parms = ( RelativeLayout.LayoutParams)detailPanel.getLayoutParams();
                if ( parms != null )
                {
                    detailPanel.setY( (int)sender.getY() );
                    parms.height = sender.getHeight();
                    detailPanel.setLayoutParams(parms);
                }
                // The detail fragment's own view gets the full list height at once, so its content
                // is laid out at final size while the panel around it grows.
                FrameLayout.LayoutParams parms2 = (FrameLayout.LayoutParams) fragment.getView().getLayoutParams();
                parms2.height = BreedListFragment.this.getView().getHeight();
                fragment.getView().setLayoutParams(parms2);
                fragment.getView().requestLayout();

                // The 10 ms delay lets a layout pass apply the new panel position and height
                // before resizingDetailFrame reads them as its start values.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        resizingDetailFrame(fragment.getView());
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Animates the panel over 300 ms from the row's Y and height to Y 0 and the list's height,
     * e.g. a row at Y 300 with height 250 in a 1000 px list gives an offset of 750, so halfway the
     * panel is at Y 150 with height 625.
     */
    void resizingDetailFrame( View contentView) {
        final FrameLayout detailPanel = (FrameLayout) getActivity().findViewById(R.id.breed_list_detail_panel);
        // Made visible only now; clearDetailPanel hides it again when it empties it.
        detailPanel.setVisibility(View.VISIBLE);
        final float currentY = detailPanel.getY();
        final float currentHeight = detailPanel.getHeight();
        final float heightOffset = this.getView().getHeight() - currentHeight;

        final Animation an = new Animation () {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                super.applyTransformation(interpolatedTime, t);
                RelativeLayout.LayoutParams parms = ( RelativeLayout.LayoutParams)detailPanel.getLayoutParams();
                parms.height = (int) (currentHeight + heightOffset * interpolatedTime );
                detailPanel.setY( (int)(currentY - interpolatedTime * currentY ) );
                detailPanel.setLayoutParams( parms );
            }};

        an.setDuration(300);
        detailPanel.startAnimation(an);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlocks showDetail; further taps still wait until the panel is cleared, because
                // of the child check in the click listener.
                isAnimatingDetailPanel = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Inner class so it can reach the fragment's activity and resources; every row of both the
     * list and any drop-down is built by getCustomView.
     */
    public class BreedListAdaptor extends ArrayAdapter<TBSheepDetail> {
        public BreedListAdaptor(Context context, int resource, List<TBSheepDetail> objects ) {
            super(context, resource, objects);
            // Needs the fragment to be attached, since the inflater comes from its activity.
            inflater = getActivity().getLayoutInflater();
            currentList = objects;
        }

        List<TBSheepDetail> currentList;
        LayoutInflater inflater;

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row;
            // Recycled rows are reused, so every field below is set on each bind, including the
            // cleared cases, to avoid showing an older row's content.
            if ( convertView == null ) {
                row = inflater.inflate( R.layout.breed_list_adaptor_cell, parent, false);
            }
            else
                row = convertView;
            row.setTag(Integer.valueOf(position));

            View imgFrame = row.findViewById(R.id.image_frame);
            if (imgFrame != null)
            {
                // The image frame is 35% of the list's height, e.g. 350 px in a 1000 px list; if
                // the list has not been laid out yet its height is 0 and so is the frame's.
                double parentHeight = parent.getHeight();
                RelativeLayout.LayoutParams parms = ( RelativeLayout.LayoutParams)imgFrame.getLayoutParams();
                parms.height = (int) (float) ( parentHeight * 0.35 );
                imgFrame.setLayoutParams( parms );
            }
            final ImageView imageView = (ImageView) row.findViewById(R.id.cell_image);
            if (imageView != null) {
                // A breed of "empty" makes a blank row: no image and empty texts.
                if ("empty".equals(currentList.get(position).breed))
                    imageView.setImageDrawable(null);
                else {
                    Resources res = getResources();
                    // Drawable resource names cannot hold hyphens, so the name is looked up with
                    // them turned into underscores, e.g. "a-b" becomes "a_b".
                    String imageName = currentList.get(position).imageName.replace("-", "_");

                    try {
                        // An unknown name gives identifier 0, which getDrawable rejects with an
                        // exception, handled below.
                        imageView.setImageDrawable(res.getDrawable(res.getIdentifier(imageName, "drawable", getActivity().getPackageName()), null));
                    } catch (Exception e) {
                        // No such drawable: the row shows no image, not a recycled row's image.
                        imageView.setImageDrawable(null);
                    }
                    // The image is sized to the list's width at its own aspect ratio, e.g. a 400
                    // by 300 drawable in a 1080 px list gets height 810; Y is reset to 0 so a
                    // recycled row drops its parallax offset.
                    if (imageView.getDrawable() != null) {
                        int imageHeight = imageView.getDrawable().getIntrinsicHeight();
                        int imageWidth = imageView.getDrawable().getIntrinsicWidth();
                        float aspectRatio = (float) imageHeight / (float) imageWidth;
                        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        parms.width = parent.getWidth();
                        parms.height = (int) (parent.getWidth() * aspectRatio);
                        imageView.setY(0);
                        imageView.setLayoutParams(parms);
                    }
                }
            }

            TextView tv = (TextView) row.findViewById(R.id.cell_text);
            if (tv != null) {
                if ( "empty".equals(currentList.get(position).breed) )
                    tv.setText("");
                else
                    tv.setText(currentList.get(position).breedType.toUpperCase());
                // The font is loaded from assets on every bind; if loading fails the text keeps
                // its current typeface.
                try {
                    Typeface face = Typeface.createFromAsset(getContext().getAssets(),
                            "fonts/trump-gothic-east-bold.ttf");
                    tv.setTypeface(face);
                } catch( Exception e ) {}
            }

            // Same pattern as the type label above, with the regular weight of the font and the
            // breed name as text.
            tv = (TextView) row.findViewById(R.id.cell_description);
            if (tv != null) {
                if ( "empty".equals(currentList.get(position).breed) )
                    tv.setText("");
                else
                    tv.setText(currentList.get(position).breed);
                try {
                    Typeface face = Typeface.createFromAsset(getContext().getAssets(),
                            "fonts/trump-gothic-east.ttf");
                    tv.setTypeface(face);
                } catch( Exception e ) {}
            }

            return row;
        }
    }
}
