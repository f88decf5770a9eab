/*
 * A mutable holder, filled field by field while a feed is read. Unset fields stay null, and the
 * description can be set but has no getter, so nothing here ever hands it out.
 */
package com.sellator.sellator.model;

/**
 * One item of the news feed.
 */
public class NewsItem
{
    private String title;
    private String link;
    private String description;
    private String pubDate;

    public String title()
    {
        return title;
    }

    public void title(String title)
    {
        this.title = title;
    }

    public String link()
    {
        return link;
    }

    public void link(String link)
    {
        this.link = link;
    }

    public void description(String description)
    {
        this.description = description;
    }

    public String pubDate()
    {
        return pubDate;
    }

    public void pubDate(String pubDate)
    {
        this.pubDate = pubDate;
    }
}
