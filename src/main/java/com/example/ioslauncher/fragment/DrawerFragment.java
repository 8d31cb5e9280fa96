/*
 * Hosts the navigation drawer's list and turns taps on its rows into actions: closing the drawer,
 * opening the privacy policy screen, the app's store page, a share sheet, or a further link.
 * onCreateView builds the list and publishes its views through static fields, and onDestroyView
 * clears them again. The hosting activity must call setupDrawer before the fragment resumes,
 * because onResume and the click handling use the DrawerLayout and drawer view stored there.
 * RecyclerItemClickListener sits between the RecyclerView's touch events and OnItemClickListener,
 * reporting row taps and long presses by adapter position.
 */
package com.example.ioslauncher.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.adapter.DrawerAdapter;
import com.example.launcher.MainActivity;
import com.example.launcher.Privacy_Policy_Activity;
import com.zonex.ioslauncher.R;

public class DrawerFragment extends Fragment {

    /**
     * These static fields are shared by every instance, so other code can reach the drawer's
     * views; they hold whichever instance last ran onCreateView.
     */
    public static RecyclerView recyclerView;
    public static DrawerAdapter drawerAdapter;
    public static LinearLayout drawerContainer;
    public static ImageView topImage;

    private View drawerButton;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View rootView;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    private void handleDrawerItem(int position) {
        // position comes from the list's click listener. Each handled position first calls
        // drawerLayout.closeDrawer with the same arguments, and positions outside 0 to 4 do nothing.
        if (position == 0) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        } else if (position == 1) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
            startActivity(new Intent(requireContext(), Privacy_Policy_Activity.class));
        } else if (position == 2) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
            openMarketPage();
        } else if (position == 3) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
            // The shared text ends with a store link built from this app's package name, so it
            // points to the installed app.
            intent.putExtra(Intent.EXTRA_TEXT, "Try Amazing Direct Chat Without Saving Contact and Funny Text Messages. https://play.google.com/store/apps/details?id=" + requireContext().getPackageName());
            startActivity(Intent.createChooser(intent, "Share via"));
        } else if (position == 4) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
            openUrl(requireContext().getResources().getString(R.string.moreapp_url));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the drawer without animation each time the fragment comes back. This throws if
        // setupDrawer has not yet stored drawerLayout and drawerButton.
        drawerLayout.closeDrawer(drawerButton);
    }

    public void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no activity can open the URL, the fallback is a store search for publisher
            // listings matching the app_name string.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.app_name))));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + requireContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags make the store page open as its own document in a separate task and keep it
        // out of this task's history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NO_HISTORY|
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without an app for the market scheme, the same listing is opened as a web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().getPackageName())));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_drawer, container, false);
        // PrefsHelper is initialised before the adapter is built, which may read preferences while
        // creating its rows.
        PrefsHelper.init(requireContext());
        recyclerView = rootView.findViewById(R.id.listview);
        drawerContainer = rootView.findViewById(R.id.lindrawer);
        topImage = rootView.findViewById(R.id.imgtop);
        drawerAdapter = new DrawerAdapter(getActivity(), MainActivity.createDrawerItems());
        recyclerView.setAdapter(drawerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only taps reach handleDrawerItem; long presses are accepted but do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                handleDrawerItem(pos);
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        }));
        return rootView;
    }

    /**
     * Drops the static views when they are still this instance's, so a destroyed view and its
     * activity are not kept; a newer instance's views stay.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView == rootView.findViewById(R.id.listview)) {
            recyclerView = null;
            drawerAdapter = null;
            drawerContainer = null;
            topImage = null;
        }
    }

    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The drawer view is looked up in the activity's layout by fragmentId, and onResume closes
        // the drawer through it.
        drawerButton = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The options menu is rebuilt on each open and close, so the toolbar can show a
                // different menu while the drawer is open.
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so that it runs after the layout pass, once the DrawerLayout knows
        // whether the drawer is open, and sets the toolbar icon to match.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private OnItemClickListener listener;

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
            this.listener = listener;
            // The detector reports a tap by returning true from onTouchEvent on the finger-up
            // event, because onSingleTapUp returns true.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && RecyclerItemClickListener.this.listener != null) {
                        // getChildAdapterPosition gives -1 for a row that is being removed, and
                        // handleDrawerItem ignores it as being outside 0 to 4.
                        RecyclerItemClickListener.this.listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // Every event is passed to the detector so it can follow the whole gesture. Only the
            // finger-up of a tap is true, and it is reported for the row under that final point.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
                this.listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false leaves scrolling with the RecyclerView and means onTouchEvent below
            // never receives the gesture.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }
    }
}
