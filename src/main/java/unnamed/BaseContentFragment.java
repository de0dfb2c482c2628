package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base of the library's content fragments.
 */
public abstract class BaseContentFragment extends Fragment {
}
