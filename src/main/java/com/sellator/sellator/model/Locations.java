/*
 * Holds the parsed list, which starts empty rather than null; the getter hands out that same list,
 * not a copy.
 */
package com.sellator.sellator.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of res/raw/locations.json.
 */
public class Locations
{
    private List<Location> locations = new ArrayList<>();

    public List<Location> locations()
    {
        return locations;
    }
}
