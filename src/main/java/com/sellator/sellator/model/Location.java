/*
 * A read-only value with no setters, so its fields are filled only by deserialization, from the
 * JSON or from the intent extra; being a String and primitives, they all serialize.
 */
package com.sellator.sellator.model;

import java.io.Serializable;

/**
 * An office location, as read from res/raw/locations.json. Serializable, so that it travels as an
 * intent extra.
 */
public class Location implements Serializable
{
    private String name;
    private int defaultSortOrder;
    private double latitude;
    private double longitude;

    public String name()
    {
        return name;
    }

    public int defaultSortOrder()
    {
        return defaultSortOrder;
    }

    public double latitude()
    {
        return latitude;
    }

    public double longitude()
    {
        return longitude;
    }
}
