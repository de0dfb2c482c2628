/*
 * Abstract fragment showing a RecyclerView in a layout that switches between a progress view and
 * the list. ensureList binds the views lazily, or takes the root when it is itself a RecyclerView.
 * It installs the subclass's layout manager, then either attaches an adapter set earlier or hides
 * the list behind the progress view. setAdapter reveals the list when the first adapter arrives.
 * onDestroyView clears all view references so that ensureList binds again to the next view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public abstract class RecyclerContentFragment
	extends BaseContentFragment
{

	static final int emptyViewId = R.id.empty;
	static final int progressContainerId = R.id.ListViewProgressContainer;
	static final int listContainerId = R.id.ListViewListContainer;

	/**
	 * Not cleared in onDestroyView, so an adapter set before a view exists, or between views, is
	 * attached when ensureList runs.
	 */
	RecyclerView.Adapter<?> adapter;
	RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	View emptyView;
	TextView emptyText;
	/**
	 * True while the list container is visible and the progress container is gone.
	 */
	boolean contentShown;
	View progressContainer;
	View listContainer;

	private final Handler handler = new Handler();

	/**
	 * Reads recyclerView when it runs, which is why onDestroyView removes it before clearing that
	 * field.
	 */
	private final Runnable focusRunnable = new Runnable() {
		@Override
		public void run() {
			recyclerView.focusableViewAvailable( recyclerView );
		}
	};

	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		return inflater.inflate( R.layout.com_adobe_image_recyclerfragment, container, false );
	}

	@Override
	public void onViewCreated( final View view, final Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		ensureList();
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks( focusRunnable );
		recyclerView = null;
		contentShown = false;
		emptyView = null;
		progressContainer = null;
		listContainer = null;
		emptyText = null;
		super.onDestroyView();
	}

	public void setAdapter( final RecyclerView.Adapter<?> a ) {
		// Captured before the assignment, because the reveal below happens only for the first
		// adapter; swapping one adapter for another leaves a visible progress view in place.
		boolean hadAdapter = adapter != null;
		adapter = a;
		// Without a bound view the adapter is only stored, and ensureList attaches it later.
		if ( recyclerView != null ) {
			recyclerView.setAdapter( a );
			if ( !contentShown && !hadAdapter ) {
				// The list was hidden, and previously didn't have an
				// adapter.  It is now time to show it.
				setContentShownAnimated( true, getView().getWindowToken() != null );
			}
		}
	}

	public RecyclerView getRecyclerView() {
		// Binds the views on first use, so it throws IllegalStateException if the fragment has no
		// view yet.
		ensureList();
		return recyclerView;
	}

	public View getEmptyText() {
		return emptyText;
	}

	public void setContentShown( boolean shown ) {
		// Always animates, and throws when the layout has no progress container, for example when
		// the root is itself the RecyclerView.
		setContentShownAnimated( shown, true );
	}

	private void setContentShownAnimated( boolean shown, boolean animate ) {
		ensureList();
		if ( progressContainer == null ) {
			throw new IllegalStateException("Can't be used with a custom content view");
		}
		// A call with the current state returns early, so no animation restarts.
		if ( contentShown == shown ) {
			return;
		}
		contentShown = shown;
		if ( shown ) {
			// With animate false, any running fades are cleared so the containers jump straight to
			// their final visibility.
			if ( animate ) {
				progressContainer.startAnimation( AnimationUtils.loadAnimation( getActivity(), android.R.anim.fade_out ) );
				listContainer.startAnimation( AnimationUtils.loadAnimation( getActivity(), android.R.anim.fade_in ) );
			} else {
				progressContainer.clearAnimation();
				listContainer.clearAnimation();
			}
			progressContainer.setVisibility( View.GONE );
			listContainer.setVisibility( View.VISIBLE );
		} else {
			if ( animate ) {
				progressContainer.startAnimation( AnimationUtils.loadAnimation( getActivity(), android.R.anim.fade_in ) );
				listContainer.startAnimation( AnimationUtils.loadAnimation( getActivity(), android.R.anim.fade_out ) );
			} else {
				progressContainer.clearAnimation();
				listContainer.clearAnimation();
			}
			progressContainer.setVisibility( View.VISIBLE );
			listContainer.setVisibility( View.GONE );
		}
	}

	private void ensureList() {
		// Already bound, so every later call does nothing until onDestroyView clears recyclerView.
		if ( recyclerView != null ) {
			return;
		}
		final View root = getView();
		if ( root == null ) {
			throw new IllegalStateException("Content view not yet created");
		}
		if ( root instanceof RecyclerView ) {
			recyclerView = (RecyclerView)root;
		} else {
			// A TextView under emptyViewId is hidden; if there is none, the framework empty id is
			// looked up as a plain view instead.
			emptyText = (TextView)root.findViewById( emptyViewId );
			if ( emptyText == null ) {
				emptyView = root.findViewById(android.R.id.empty);
			} else {
				emptyText.setVisibility( View.GONE );
			}
			progressContainer = root.findViewById( progressContainerId );
			listContainer = root.findViewById( listContainerId );
			View rawListView = root.findViewById( R.id.ListViewList );
			// A missing view and a view of the wrong type throw with different messages.
			if ( ! ( rawListView instanceof RecyclerView ) ) {
				if ( rawListView == null ) {
					throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.ListViewList'");
				}
				throw new RuntimeException("Content has view with id attribute 'android.R.id.ListViewList' that is not a ListView class");
			}
			recyclerView = (RecyclerView)rawListView;
		}
		// Set to true first so that the later call with false really hides the list instead of
		// returning early.
		contentShown = true;
		// Install the layout manager supplied by the subclass.
		layoutManager = createLayoutManager();
		recyclerView.setLayoutManager( layoutManager );
		recyclerView.setHasFixedSize( true );
		// The field is cleared before setAdapter runs so that hadAdapter is false there, which
		// lets an adapter set before the view existed trigger the reveal.
		if ( adapter != null ) {
			RecyclerView.Adapter<?> adapter = this.adapter;
			this.adapter = null;
			setAdapter( adapter );
		} else {
			// We are starting without an adapter, so assume we won't
			// have our data right away and start with the progress indicator.
			if ( progressContainer != null ) {
				setContentShownAnimated( false, false );
			}
		}
		// Posted rather than called, so focus is offered on a later pass of the message loop, not
		// during onViewCreated.
		handler.post( focusRunnable );
	}

	/**
	 * Return the {@link RecyclerView.LayoutManager} that this content fragment will
	 * use.
	 */
	public abstract RecyclerView.LayoutManager createLayoutManager( );

}
