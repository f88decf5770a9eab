/*
 * Holds the caller's list and inflates rows that each have a title field and a date field. It
 * rebinds the whole row's click on every bind, so recycled rows report the right item.
 */
package com.sellator.sellator.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellator.sellator.R;
import com.sellator.sellator.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list's rows: each shows an item's title and date, and a tap hands the item to the
 * listener.
 */
public class NewsItemListAdapter extends RecyclerView.Adapter<NewsItemListAdapter.ViewHolder>
{
    /**
     * Receives the tapped item on the main thread.
     */
    public interface NewsItemListener
    {
        void onNewsItemClicked(NewsItem newsItem);
    }

    private final NewsItemListener listener;
    private List<NewsItem> items = new ArrayList<>();

    public NewsItemListAdapter(NewsItemListener listener)
    {
        this.listener = listener;
    }

    /**
     * Replaces the reference only; no notify is sent, so the caller must trigger the redraw.
     */
    public void setItems(List<NewsItem> items)
    {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The inflater comes from the parent's context, so the constructor needs none.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        NewsItem newsItem = items.get(position);
        holder.titleView.setText(newsItem.title());
        // A null pubDate shows as empty text.
        holder.dateView.setText(newsItem.pubDate());
        // The listener goes on itemView, so a tap anywhere on the row counts.
        holder.itemView.setOnClickListener(v -> listener.onNewsItemClicked(newsItem));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView titleView;
        final TextView dateView;

        ViewHolder(View itemView)
        {
            super(itemView);
            // The row layout must contain both ids, or these fields end up null.
            titleView = itemView.findViewById(R.id.news_title);
            dateView = itemView.findViewById(R.id.news_date);
        }
    }
}
