package dravitra.com.sheepbreed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class BaseContainerFragment extends Fragment {
    private Bitmap cachedBackground = null;
	
	public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean isPageAnimationForward) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace the framelayout with the new child fragment
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
		transaction.replace(R.id.container_framelayout, fragment);
		// commit
		transaction.commit();
        // run the committed transaction right away
        getChildFragmentManager().executePendingTransactions();
    }
	
	/**
	 * Try to remove the last fragment from back stack.
	 * 
	 * @return a boolean value: true if a fragment has been poped; false if there is no more fragment
	 */
	public boolean popFragment() {
		boolean isPop = false;
		
		// pop only when the child fragment manager has back stack entries
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
        	// popBackStack only queues the pop, so true means an entry was queued, not that it is
        	// already gone.
        	isPop = true;
        	getChildFragmentManager().popBackStack();
		}
                
        return isPop;
	}
	
	public void onResume() {
        // The view survived the pause, so the snapshot was never used and is freed here.
        if (cachedBackground != null && !cachedBackground.isRecycled()) {
            cachedBackground.recycle();
            cachedBackground = null;
        }
		super.onResume();
	}
    @Override
    public void onPause() {
        // Snapshot the shared content_background view before the child views go away;
        // onDestroyView later puts this bitmap on that view.
        createBackground();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        changeBackground();
        super.onDestroyView();
    }

    private void createBackground() {
        View content_background_view = getActivity().findViewById(R.id.content_background);
        cachedBackground = loadBitmapFromView(content_background_view);
    }

    private void changeBackground() {
        if (cachedBackground != null) {
            View content_background_view = getActivity().findViewById(R.id.content_background);
            if (content_background_view != null) {
                content_background_view.setBackground(new BitmapDrawable(cachedBackground));
            }
            // Drop the reference once the drawable holds the bitmap, so onResume never recycles a
            // bitmap that is on screen.
            cachedBackground = null;
        }
    }

    public static Bitmap loadBitmapFromView(View v) {
        // The bitmap matches the view's current size; a view with width or height 0 makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

}
