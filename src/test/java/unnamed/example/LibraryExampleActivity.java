/*
 * Builds a vertical column of four buttons above a weighted frame that holds a list fragment, then
 * 500 ms later creates the billing service, publishes it and hands the list its adapter. Dialogs
 * read billing state through the three BillingActivity methods. Until the delayed runnable runs,
 * getBillingService returns null and isContentConnected is false. A BehaviorSubject replays the
 * latest service, so a subscriber that arrives after 500 ms still receives it.
 */
package unnamed.example;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.AdobeImageBillingService;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import unnamed.BillingActivity;
import unnamed.FeedbackDialog;
import unnamed.LoginDialog;
import unnamed.ModalProgressDialog;
import unnamed.R;
import unnamed.RecyclerContentFragment;
import unnamed.ThankYouDialog;

/**
 * The library's short example: a host activity that implements BillingActivity with the billing
 * stand-in (connected 500 ms after start), a button for each dialog and a RecyclerContentFragment
 * whose list arrives 500 ms after start.
 */
public class LibraryExampleActivity extends FragmentActivity implements BillingActivity {

    /**
     * Emits nothing until the delayed runnable calls onNext and never completes, so an early
     * subscriber simply waits for the service.
     */
    final BehaviorSubject<AdobeImageBillingService> billing = BehaviorSubject.create();
    AdobeImageBillingService billingService;
    /**
     * Created while the activity is being built, so its posted runnable runs on that thread's
     * looper, the UI thread.
     */
    final Handler handler = new Handler();
    /**
     * Kept so the delayed runnable can reach the fragment after the asynchronous commit.
     */
    ListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, "Sign in", new View.OnClickListener() {
            public void onClick(View v) {
                Bundle options = new LoginDialog.PackArgsBuilder("example-uuid").setFrom("example")
                        .setIdentifier("example.pack").build();
                Bundle uiOptions = new LoginDialog.ImageArgsBuilder().setImage(R.drawable.ic_lipstic_1_pre)
                        .setImage2(R.drawable.ic_lipstic_2_pre).setTitle(R.string.app_name)
                        .setText(R.string.feather_try_again_connected).build();
                LoginDialog.showDelayed(LibraryExampleActivity.this, options, uiOptions);
            }
        });
        addButton(root, "Thank you", new View.OnClickListener() {
            public void onClick(View v) {
                ThankYouDialog.showDelayed(LibraryExampleActivity.this);
            }
        });
        addButton(root, "Progress", new View.OnClickListener() {
            public void onClick(View v) {
                ModalProgressDialog.show(LibraryExampleActivity.this, true, null);
            }
        });
        addButton(root, "Feedback", new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other buttons, this shows the dialog directly under the tag
                // "feedback".
                new FeedbackDialog().show(getSupportFragmentManager(), "feedback");
            }
        });
        FrameLayout content = new FrameLayout(this);
        // A fragment transaction needs a container id, and no id is assigned in XML here.
        content.setId(View.generateViewId());
        // A height of 0 with weight 1 makes the frame fill whatever height the buttons leave.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        listFragment = new ListFragment();
        getSupportFragmentManager().beginTransaction().add(content.getId(), listFragment).commit();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The field is set before onNext, so a subscriber that calls getBillingService
                // while being notified sees the service rather than null.
                billingService = new AdobeImageBillingService();
                billing.onNext(billingService);
                listFragment.setAdapter(new NamesAdapter("LoginDialog", "ThankYouDialog", "ModalProgressDialog",
                        "FeedbackDialog", "RecyclerContentFragment"));
            }
        }, 500);
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    @Override
    public Observable<AdobeImageBillingService> getBillingObservable() {
        return billing;
    }

    @Override
    public AdobeImageBillingService getBillingService() {
        return billingService;
    }

    @Override
    public boolean isContentConnected() {
        // Turns true at the same moment the 500 ms runnable publishes the service.
        return billingService != null;
    }

    /**
     * Public and static so the fragment manager can recreate it through a no-argument constructor.
     */
    public static class ListFragment extends RecyclerContentFragment {
        @Override
        public RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getActivity());
        }
    }

    /**
     * Shows one padded TextView row for each name, in the given order.
     */
    static class NamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        NamesAdapter(String... names) {
            // Keeps the varargs array as passed, so an empty call yields an empty list.
            this.names = names;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // Padding is in raw pixels, not density-independent units.
            text.setPadding(24, 24, 24, 24);
            // The empty body is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(names[position]);
        }

        @Override
        public int getItemCount() {
            // Matches the array length, so every bound position stays within the array.
            return names.length;
        }
    }
}
