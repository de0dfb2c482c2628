package unnamed;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

/**
 * Support DialogFragment whose Rx subscriptions can be bound to its lifecycle.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {
}
