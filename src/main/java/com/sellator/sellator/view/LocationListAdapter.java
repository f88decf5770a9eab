/*
 * Keeps a list owned by the caller and inflates one TextView per row. On each bind it points the
 * row's click at the location now in that position.
 */
package com.sellator.sellator.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellator.sellator.R;
import com.sellator.sellator.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations list's rows: each shows a location's name, and a tap hands the location to the
 * listener.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder>
{
    /**
     * Implemented by the screen that owns the list; called on the main thread when a row is
     * tapped.
     */
    public interface LocationItemListener
    {
        void onLocationItemClicked(Location location);
    }

    private final LayoutInflater inflater;
    private final LocationItemListener listener;
    /**
     * Starts empty, so the count is zero before setItems; afterwards it holds the caller's list
     * itself.
     */
    private List<Location> items = new ArrayList<>();

    public LocationListAdapter(Context context, LocationItemListener listener)
    {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws once the caller sends a notify call.
     */
    public void setItems(List<Location> items)
    {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row layout's root must be a TextView. attachToRoot is false because RecyclerView
        // attaches rows itself, while the parent still supplies the layout params.
        return new ViewHolder((TextView) inflater.inflate(R.layout.location_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Location location = items.get(position);
        holder.nameView.setText(location.name());
        // Set on every bind, so a recycled row always reports the location it currently shows.
        holder.nameView.setOnClickListener(v -> listener.onLocationItemClicked(location));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView nameView;

        ViewHolder(TextView nameView)
        {
            super(nameView);
            this.nameView = nameView;
        }
    }
}
