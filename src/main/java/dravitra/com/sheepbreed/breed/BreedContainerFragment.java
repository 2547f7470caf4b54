/*
 * Hosts the breed screens in a BaseContainerFragment. It inflates the shared container layout and
 * places a BreedCategoryFragment as the first child when its activity is first created.
 */
package dravitra.com.sheepbreed.breed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dravitra.com.sheepbreed.BaseContainerFragment;
import dravitra.com.sheepbreed.R;

public class BreedContainerFragment extends BaseContainerFragment {
    // whether the first child fragment has already been added
    private boolean mIsViewInited;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag stays set on this instance, so a later onActivityCreated does not add a new
        // category fragment again.
        if (!mIsViewInited) {
            mIsViewInited = true;
            initView();
        }
    }

    private void initView() {
        replaceFragment(new BreedCategoryFragment(), false, false);
    }

}
