/*
 * Binds a list of CalendarEvent objects to RecyclerView rows and opens the tapped event in a
 * calendar app. The adapter keeps the caller's list by reference, so the caller can change the
 * list and then notify the adapter. Each row's holder registers itself as the click listener.
 * onClick looks up the event by adapter position, builds a view intent for its calendar URI, and
 * reports any failure with a toast.
 */
package com.example.ioslauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.model.CalendarEvent;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private ArrayList<CalendarEvent> events;
    private LayoutInflater inflater;
    private Context context;

    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView eventName;
        TextView eventTime;
        View eventColor;


        EventViewHolder(View itemView) {
            super(itemView);
            eventName = itemView.findViewById(R.id.event_name);
            eventTime = itemView.findViewById(R.id.event_time);
            eventColor = itemView.findViewById(R.id.event_color);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // getAdapterPosition can return -1 while the list is changing; events.get then
                // throws, and the catch shows the toast.
                int position = this.getAdapterPosition();
                CalendarEvent event = events.get(position);
                if (event != null) {
                    int id = event.getId();
                    // go to event
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The event id is appended as a path segment, e.g. id 42 gives the Events
                    // content URI with /42 added.
                    Uri.Builder eventUriBuilder = CalendarContract.Events.CONTENT_URI.buildUpon();
                    eventUriBuilder.appendPath(Long.toString(id));
                    intent.setData(eventUriBuilder.build());
                    // NEW_TASK is set because context may not be an Activity, and starting an
                    // activity from a non-Activity context requires it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            catch (Exception e) {
                // If no app handles the intent, startActivity throws, and the user sees the
                // not-found message.
                Toast.makeText(context, context.getString(R.string.application_not_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    public EventAdapter(Context context, ArrayList<CalendarEvent> events) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.events = events;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.event_item, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        CalendarEvent event = events.get(position);

        // The event color is used for both the color marker and the title text.
        holder.eventColor.setBackgroundColor(event.getColor());
        holder.eventName.setText(event.getTitle());
        holder.eventName.setTextColor(event.getColor());
        holder.eventTime.setText(event.getTime());
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
