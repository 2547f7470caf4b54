/*
 * Hosts the document screen: when the activity is created, it passes a new DocumentListFragment to
 * the inherited replaceFragment with both flags false, and the mIsViewInited flag makes that
 * happen once per fragment object.
 */
package dravitra.com.sheepbreed.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dravitra.com.sheepbreed.BaseContainerFragment;
import dravitra.com.sheepbreed.R;

/**
 * Container for the document list and its details.
 */
public class DocumentContainerFragment extends BaseContainerFragment  {

    private boolean mIsViewInited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A later onActivityCreated on the same instance, such as after its view is rebuilt, skips
        // initView because the flag is already set.
        if (!mIsViewInited) {
            mIsViewInited = true;
            initView();
        }
    }
    private void initView() {
        replaceFragment(new DocumentListFragment(), false, false);
    }
}
