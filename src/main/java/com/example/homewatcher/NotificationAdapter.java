/*
 * Shows a flat list of NotificationItem rows in a RecyclerView, where rows flagged isHeader render
 * as category headers (view type 0) and all others as notification cards (view type 1).
 * getItemViewType picks the type from the item, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it and wires its clicks. Delete clicks start
 * Ser_NotificationLisenerIOSService with the keys of the affected rows, and open clicks call
 * openNotification on the HomeLockController. Click handlers read the items field when tapped,
 * using the position captured at bind time, so setItems swaps the list and rebinds every row.
 */
package com.example.homewatcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.homewatcher.lock.HomeLockController;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {
String logTag = "LockHomeRecycleAdapter";
    public Context context;
    /**
     * Display order matters: the header delete treats the rows after a header, up to the next
     * header, as that header's group.
     */
    public ArrayList<NotificationItem> items;
    public HomeLockController actionListener;




    /**
     * Holds the views of one notification card, including the action buttons and the foreground
     * surface that opens the notification.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView packageNameView;
        TextView timeView;
        TextView titleView;
        TextView contentView;
        View actionView;
        View foregroundView;
        public NotificationViewHolder(View v){
            super(v);
            icon=v.findViewById(R.id.lockscreen_itemIcon);
            packageNameView=v.findViewById(R.id.lockscreen_itempackagename);
            timeView=v.findViewById(R.id.lockscreen_itemtimeeslap);
            titleView=v.findViewById(R.id.lockscreen_itemtitle);
            contentView=v.findViewById(R.id.lockscreen_itemcontent);
            actionView=v.findViewById(R.id.lockscreen_notification_action);
            foregroundView=v.findViewById(R.id.lockscreen_notification_forcegroundview);
            // Made clickable so the foreground view takes the tap that opens the notification with
            // false.
            foregroundView.setClickable(true);
        }

    }
    /**
     * Holds a header's title and the icon button that deletes every notification in that header's
     * group.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        ImageButton iconButton;
        public CategoryViewHolder(View v){
            super(v);
            titleView=v.findViewById(R.id.lockscreen_category_text);
            iconButton=v.findViewById(R.id.lockscreen_category_icon);
        }
    }
    public NotificationAdapter(Context context, ArrayList<NotificationItem> items, HomeLockController controller){
        this.items=items;
        this.context=context;
        this.actionListener=controller;
    }
    /**
     * notifyDataSetChanged rebinds every row, so positions and the keys looked up by click
     * handlers follow the new list.
     */
    public void setItems(ArrayList<NotificationItem> newItems){
        this.items=newItems;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // vh stays null only for a viewType other than 0 or 1, and getItemViewType returns no
        // other value.
        RecyclerView.ViewHolder vh=null;

        switch (viewType){
            case 0:{
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lockscreen_categoryitem, parent, false);
                vh=new CategoryViewHolder(v);
                break;
            }
            case 1:{
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lockscreen_notiitem, parent, false);
                vh=new NotificationViewHolder(v);
                break;
            }
        }
        return vh;

    }

    @Override
    public int getItemViewType(int position) {
        // 0 means header and 1 means notification; onCreateViewHolder and onBindViewHolder switch
        // on the same two numbers.
        int type=0;
        NotificationItem item=items.get(position);
        if(!item.isHeader)
            type=1;
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.i(logTag,"onBindViewHolder");
        NotificationItem item=items.get(position);
        // The type is recomputed from the item, so each cast below matches the holder that
        // onCreateViewHolder made for that type.
        switch (getItemViewType(position)){
            case 0:{
                CategoryViewHolder categoryViewHolder=(CategoryViewHolder) holder;
                categoryViewHolder.titleView.setText(item.headerText);
                categoryViewHolder.iconButton.setImageDrawable(item.icon);
                categoryViewHolder.iconButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // collect the notifications below this header, up to the next header
                        ArrayList<String> deleteKeys= new ArrayList<>();
                        // For items [H1, N1, N2, H2], tapping H1 at position 0 scans from 1,
                        // collects N1 and N2, and stops at H2. A header with no rows after it
                        // sends an empty list.
                        for (int i=position+1;i<items.size();i++){
                            NotificationItem row=items.get(i);
                            if(row.isHeader)
                                break;
                            deleteKeys.add(items.get(i).key);
                        }
                        // Both delete paths send a list of keys to the listener service under the
                        // "deletenotification" extra. The group delete and the single delete use
                        // the same extra.
                        Intent intent=new Intent(context,Ser_NotificationLisenerIOSService.class);
                        intent.putStringArrayListExtra("deletenotification",deleteKeys);
                        context.startService(intent);
                    }
                });
                break;
            }
            case 1:{
                NotificationViewHolder notificationViewHolder=(NotificationViewHolder) holder;
                notificationViewHolder.icon.setImageDrawable(item.icon);
                notificationViewHolder.packageNameView.setText(item.appLabel);
                notificationViewHolder.timeView.setText(item.time);
                notificationViewHolder.titleView.setText(item.title);
                notificationViewHolder.contentView.setText(item.text);
                // The view button passes true to the controller. A tap on the foreground passes
                // false for the same key.
                notificationViewHolder.actionView.findViewById(R.id.lock_home_notification_viewaction)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is fixed at bind time, but the key is read from items
                                // at tap time.
                                actionListener.openNotification(items.get(position).key, true);
                            }
                        });
                notificationViewHolder.actionView.findViewById(R.id.lock_home_notification_deleteaction)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context,Ser_NotificationLisenerIOSService.class);
                                ArrayList<String> keys=new ArrayList<>();
                                keys.add(items.get(position).key);
                                intent.putStringArrayListExtra("deletenotification",keys);
                                context.startService(intent);
                            }
                        });
                notificationViewHolder.foregroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same key as the view button, with false as the second argument.
                        actionListener.openNotification(items.get(position).key, false);
                    }
                });
                break;
            }

        }




    }



    /**
     * Header rows count as items, so this is headers plus notifications.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


}
