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

/**
 * Keeps the caller's list itself, not a copy. Changes to it need a notify call to show.
 */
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
            eventName = (TextView) itemView.findViewById(R.id.event_name);
            eventTime = (TextView) itemView.findViewById(R.id.event_time);
            eventColor =  itemView.findViewById(R.id.event_color);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // Any exception from here on, including no app handling the intent, ends in the
                // toast below.
                int position = this.getAdapterPosition();
                CalendarEvent obj = events.get(position);
                if (obj != null) {
                    int id = obj.getId();
                    // go to event
                    Intent _intent = new Intent(Intent.ACTION_VIEW);
                    Uri.Builder _eventUriBuilder = CalendarContract.Events.CONTENT_URI.buildUpon();
                    // Builds Events.CONTENT_URI plus "/id". For example, id 42 gives the events
                    // URI ending in /42.
                    _eventUriBuilder.appendPath(Long.toString(id));
                    _intent.setData(_eventUriBuilder.build());
                    // Required because the stored context may not be an Activity.
                    _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(_intent);
                }
            }
            catch (Exception e) {
                // startActivity throws ActivityNotFoundException when no calendar app handles the
                // view intent.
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
        EventViewHolder eventViewHolder = new EventViewHolder(view);
        return eventViewHolder;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        CalendarEvent data_list = events.get(position);

        // The same event color drives both the side stripe and the title text.
        holder.eventColor.setBackgroundColor(data_list.getColor());
        holder.eventName.setText(data_list.getTitle());
        holder.eventName.setTextColor(data_list.getColor());
        holder.eventTime.setText(data_list.getTime());
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
