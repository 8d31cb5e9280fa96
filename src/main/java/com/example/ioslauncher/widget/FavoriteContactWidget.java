/*
 * Shows the user's starred contacts in two four-column grids: the first four in topGrid, and the
 * rest in allGrid, which moreIcon opens and closes. The constructor gives two ContactAdapters the
 * visibleContacts and hiddenContacts lists this class owns, then calls refreshContacts.
 * refreshContacts either shows the permission button or reads contacts through
 * getFavoriteContacts, refills both lists in place and notifies the adapters. While the widget is
 * attached and permission is held, a ContentObserver schedules RefreshTask on handler one second
 * after each change and cancels any pending run, so a burst of changes causes one reload. The
 * expanded flag is shared by onClick and refreshContacts.
 */
package com.example.ioslauncher.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.model.ContactItem;
import com.example.ioslauncher.util.GraphicsUtils;
import com.example.ioslauncher.widget.custom.BlurConstraintLayout;
import com.example.ioslauncher.widget.custom.ContactAdapter;
import com.zonex.ioslauncher.R;

import java.io.InputStream;
import java.util.ArrayList;

public class FavoriteContactWidget extends BlurConstraintLayout implements View.OnClickListener {
    private Launcher launcher;
    private RecyclerView topGrid;
    private RecyclerView allGrid;
    private AppCompatImageView moreIcon;
    private BubbleTextView permissionButton;
    /**
     * These are the same list objects the two adapters were given, so refreshContacts clears and
     * refills them in place; assigning new lists here would leave the adapters showing the old
     * ones.
     */
    private ArrayList<ContactItem> visibleContacts = new ArrayList<>();
    private ArrayList<ContactItem> hiddenContacts = new ArrayList<>();
    private ContactAdapter topAdapter;
    private ContactAdapter allAdapter;
    /**
     * True while allGrid is open; onClick flips it, and refreshContacts closes the grid when four
     * or fewer contacts remain.
     */
    public boolean expanded = false;
    /**
     * Created on the thread that builds the widget, so refreshTask is posted back to that thread's
     * looper.
     */
    public Handler handler = new Handler();

    public FavoriteContactWidget(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        this.launcher.addBlurView(this);
        View root = LayoutInflater.from(launcher).inflate(R.layout.favorite_contact_widget, this, true);

        topGrid = root.findViewById(R.id.favourite_contracts_one);
        allGrid = root.findViewById(R.id.favourite_contracts_all);
        moreIcon = root.findViewById(R.id.more_icon);
        BubbleTextView errorText = root.findViewById(R.id.contact_error);
        permissionButton = root.findViewById(R.id.button_request_contact_permission);

        topGrid.setLayoutManager(new GridLayoutManager(launcher, 4, RecyclerView.VERTICAL, false));
        allGrid.setLayoutManager(new GridLayoutManager(launcher, 4, RecyclerView.VERTICAL, false));

        topGrid.setItemAnimator(new DefaultItemAnimator());
        allGrid.setItemAnimator(new DefaultItemAnimator());

        topAdapter = new ContactAdapter(launcher, visibleContacts);
        allAdapter = new ContactAdapter(launcher, hiddenContacts);
        topGrid.setAdapter(topAdapter);
        allGrid.setAdapter(allAdapter);

        permissionButton.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        setupAppearance();
        refreshContacts();
    }

    /**
     * Does nothing once READ_CONTACTS is granted. Both branches send the same request with code
     * 16, so the answer reaches the launcher activity's permission-result callback under that
     * code.
     */
    private void requestContactPermission() {
        Activity activity = launcher;
        if (!WidgetPermissions.hasContactsPermission(activity)) {
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 16);
            } else {
                // The first time, or after "Don't ask again": asked the same way.
                activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 16);
            }
        }
    }

    public void setupAppearance() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        setAlphaBackground(0.4f);
        setCornerScale(1.0f, true);
    }

    /**
     * Without permission, only the button and topGrid visibility change, and the lists, adapters
     * and moreIcon stay as they were. With permission, the provider is queried on the calling
     * thread.
     */
    public void refreshContacts() {
        boolean hasPermission = WidgetPermissions.hasContactsPermission(launcher);
        if (!hasPermission) {
            permissionButton.setVisibility(View.VISIBLE);
            topGrid.setVisibility(View.GONE);
        } else {
            topGrid.setVisibility(View.VISIBLE);
            permissionButton.setVisibility(View.GONE);
            ArrayList<ContactItem> contacts = getFavoriteContacts();
            visibleContacts.clear();
            hiddenContacts.clear();
            int count = contacts.size();
            // Splits at four to match the four-column grids. For example, 6 contacts put indices 0
            // to 3 in visibleContacts and 4 and 5 in hiddenContacts; exactly 4 contacts all go to
            // visibleContacts and moreIcon is hidden.
            if (count > 4) {
                moreIcon.setVisibility(View.VISIBLE);

                for (int i = 0; i < count; i++) {
                    if (i < 4) {
                        visibleContacts.add(contacts.get(i));
                    } else {
                        hiddenContacts.add(contacts.get(i));
                    }
                }
            } else {
                moreIcon.setVisibility(View.GONE);
                visibleContacts.addAll(contacts);
                // With nothing left to expand, an open grid is closed as its icon would close it.
                if (expanded) onClick(moreIcon);

            }
            // Both adapters are notified because both lists were cleared, even when hiddenContacts
            // stays empty.
            topAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns starred contacts in provider order, each with its photo or a generated avatar and
     * its first phone number. If the query returns null, moveToNext throws, the outer catch
     * swallows it and an empty list comes back. An exception partway through returns the contacts
     * built so far.
     */
    public ArrayList<ContactItem> getFavoriteContacts() {
        ArrayList<ContactItem> resultList = new ArrayList<>();
        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED};
        String selection = ContactsContract.Contacts.STARRED + "='1'";
        Cursor cursor = launcher.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, null);
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                Bitmap photo = null;
                // Photo errors are ignored. photo stays null and a generated avatar is used instead.
                try {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(id));
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(launcher.getContentResolver(), uri);
                    if (input != null) {
                        photo = BitmapFactory.decodeStream(input);
                        input.close();
                    }
                } catch (Exception e) {
                }

                ArrayList<String> phoneNumbers = new ArrayList<>();
                // A second query for each contact, selecting the phone rows whose CONTACT_ID
                // equals this contact's id.
                Cursor phoneCursor = launcher.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        phoneNumbers.add(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                    phoneCursor.close();
                }

                BitmapDrawable drawable;
                if (photo == null) {
                    drawable = new BitmapDrawable(getResources(), GraphicsUtils.createAvatar(name));
                } else {
                    drawable = new BitmapDrawable(getResources(), photo);
                }
                // Only the first number returned is kept, and a contact with no numbers gets an
                // empty phone string.
                String phone = phoneNumbers.size() != 0 ? phoneNumbers.get(0) : "";

                resultList.add(new ContactItem(drawable, name, phone));
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }
        return resultList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens only here and only if permission is held at attach time, so a grant
        // made while attached is not watched until the next attach.
        if (WidgetPermissions.hasContactsPermission(launcher)) {
            // With notifyForDescendants set to true, changes under sub-paths of the strequent URI
            // also trigger onChange.
            launcher.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_STREQUENT_URI, true, contactObserver);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_request_contact_permission) {
            if (launcher instanceof Launcher) {
                requestContactPermission();
            }
        } else if (id == R.id.more_icon) {

            // Each tap flips the state. The icon turns to 90 degrees when the grid opens and back
            // to 0 when it closes, over 268 ms, while allGrid is shown or hidden through
            // animateVisibility.
            expanded = !expanded;

            if (expanded) {
                moreIcon.animate().rotation(90f).setDuration(268).start();
                animateVisibility(allGrid,true);
            } else {
                moreIcon.animate().rotation(0f).setDuration(268).start();
                animateVisibility(allGrid,false);
            }
        }
    }
    /**
     * Any Throwable from unregistering is ignored, and unregistering is attempted on every detach
     * whether or not attach registered the observer.
     */
    @Override
    public void onDetachedFromWindow() { super.onDetachedFromWindow(); try { launcher.getContentResolver().unregisterContentObserver(contactObserver); } catch(Throwable t) {} }

    /**
     * The observer's own Handler delivers onChange on the thread that constructed the widget.
     */
    public ContentObserver contactObserver = new ContactObserver(new Handler());

    public class ContactObserver extends ContentObserver {
        public ContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // debounce
            handler.removeCallbacks(refreshTask);
            // For example, changes at 0, 300 and 700 ms each cancel the pending task, so a single
            // reload runs at 1700 ms.
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public RefreshTask refreshTask = new RefreshTask();

    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            // Permission is checked again when the task runs; if it was revoked meanwhile, the
            // task does nothing and the grids stay as they were.
            if (WidgetPermissions.hasContactsPermission(launcher)) {
                refreshContacts();
            }
        }
    }
}
