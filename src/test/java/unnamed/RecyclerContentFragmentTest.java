/*
 * Tests RecyclerContentFragment through the example's ListFragment: the progress container shows
 * until the first adapter reveals the list container, and the fragment refuses use without a view
 * or with a layout that lacks the list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.example.LibraryExampleActivity;

@RunWith(RobolectricTestRunner.class)
public class RecyclerContentFragmentTest {

    /**
     * Its view is a bare FrameLayout with none of the ids the fragment expects, so adding it must
     * fail.
     */
    public static class NoListFragment extends LibraryExampleActivity.ListFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }
    }

    @Test
    public void progressShowsUntilTheFirstAdapterRevealsTheList() {
        LibraryExampleActivity host = ExampleHost.start();
        // The example activity's first fragment is its list fragment; before any adapter, the
        // progress shows while the list and the empty text stay hidden.
        RecyclerContentFragment fragment = (RecyclerContentFragment) host.getSupportFragmentManager().getFragments().get(0);
        View progress = fragment.getView().findViewById(R.id.ListViewProgressContainer);
        View list = fragment.getView().findViewById(R.id.ListViewListContainer);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, fragment.getEmptyText().getVisibility());
        assertTrue(fragment.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager);

        ExampleHost.idle(1000); // the example's adapter arrives after 500 ms
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The example's adapter has five items once it arrives.
        assertEquals(5, fragment.getRecyclerView().getAdapter().getItemCount());

        // setContentShown(false) brings the progress back, and setting an adapter again does not
        // reveal the list, because only the first adapter does.
        fragment.setContentShown(false);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // only the first adapter reveals the list
        fragment.setAdapter(fragment.getRecyclerView().getAdapter());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // an adapter set before the view is made shows the list alone
        RecyclerContentFragment early = new LibraryExampleActivity.ListFragment();
        early.setAdapter(fragment.getRecyclerView().getAdapter());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        // An adapter set before commitNow still counts as the first: the new view starts with the
        // list shown and the progress gone.
        assertEquals(View.GONE, early.getView().findViewById(R.id.ListViewProgressContainer).getVisibility());
        assertEquals(View.VISIBLE, early.getView().findViewById(R.id.ListViewListContainer).getVisibility());
    }

    @Test
    public void refusesToWorkWithoutAViewOrWithoutTheList() {
        // Without a view, getRecyclerView throws IllegalStateException instead of returning null.
        assertThrows(IllegalStateException.class, new LibraryExampleActivity.ListFragment()::getRecyclerView);
        LibraryExampleActivity host = ExampleHost.start();
        RuntimeException error = assertThrows(RuntimeException.class, () -> host.getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, new NoListFragment()).commitNow());
        assertTrue(error.getMessage().startsWith("Your content must have a ListView"));
    }
}
