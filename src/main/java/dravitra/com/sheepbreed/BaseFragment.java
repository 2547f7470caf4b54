package dravitra.com.sheepbreed;

import androidx.fragment.app.Fragment;

/**
 * Superclass of the first screen of each tab, the breed categories and the document list.
 */
public class BaseFragment extends Fragment {
}
