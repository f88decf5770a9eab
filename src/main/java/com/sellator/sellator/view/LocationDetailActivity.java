/*
 * Fills the toolbar and one text from the Location passed as a Serializable extra, and makes the
 * toolbar's home button act as back.
 */
package com.sellator.sellator.view;

import android.os.Bundle;
import android.widget.TextView;

import com.sellator.sellator.R;
import com.sellator.sellator.model.Location;

/**
 * Shows the location of the LOCATION extra: its name in the toolbar, its coordinates below.
 */
public class LocationDetailActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);

        // Whoever starts this screen must put a Location under exactly this key; the cast and the
        // name() call assume it is present.
        Location location = (Location) getIntent().getSerializableExtra("LOCATION");
        ((TextView) findViewById(R.id.toolbar_title)).setText(location.name());
        findViewById(R.id.toolbar_home).setOnClickListener(v -> onBackPressed());

        TextView coordinatesView = findViewById(R.id.location_coordinates);
        // The format string receives latitude, then longitude, both as doubles.
        coordinatesView.setText(getString(R.string.location_coordinates, location.latitude(), location.longitude()));
    }
}
