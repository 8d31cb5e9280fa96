/*
 * Lists favourite contacts in a RecyclerView. Binding copies each ContactItem's photo and name
 * into its holder. Each holder is its row's click listener: on a tap it reads the contact at its
 * current adapter position and starts ACTION_DIAL with a tel: URI for that contact's phone.
 */
package com.example.ioslauncher.widget.custom;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.model.ContactItem;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

/**
 * Favourite contacts grid: photo and name; a tap opens the dialer with the contact's first number.
 * Shares the caller's list; the caller notifies after changing it.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private final Launcher launcher;
    private final ArrayList<ContactItem> items;

    public ContactAdapter(Launcher launcher, ArrayList<ContactItem> items) {
        this.launcher = launcher;
        this.items = items;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets RecyclerView attach the row
        // itself.
        return new ContactViewHolder(LayoutInflater.from(launcher).inflate(R.layout.contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactItem item = items.get(position);
        holder.photo.setImageDrawable(item.photo);
        holder.name.setText(item.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Not static, so onClick can reach the enclosing adapter's launcher and items.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView photo;
        final TextView name;

        ContactViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.contact_photo);
            name = view.findViewById(R.id.contact_name);
            // The listener is set once, when the holder is created, rather than on each bind, so
            // onClick must look up the contact when it is tapped.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or its data
            // has changed without a new layout, so such a tap does nothing instead of reading a
            // wrong index.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no CALL_PHONE permission is needed.
                launcher.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", items.get(position).phone, null)));
            }
        }
    }
}
