/*
 * Shows a searchable list of locations read from a bundled JSON resource, and can reorder that
 * list by distance from the device. Each change to the search text calls updateLocations, which
 * filters by a case-insensitive name match, sorts by defaultSortOrder and gives the result to the
 * adapter; tapping an item opens the detail screen. The my-location button checks fine location
 * permission, then myLocation sets a flag and starts fused location updates, and each fix
 * overwrites deviceLocation. A timer stops the updates three seconds later and, if the flag is set
 * and a fix exists, sorts the current filtered list by distance on the main thread. onResume
 * restarts updates and refilters; onStop stops updates, cancels the timer and disconnects the
 * client.
 */
package com.sellator.sellator.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.sellator.sellator.R;
import com.sellator.sellator.model.Locations;
import com.sellator.sellator.util.RawUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class LocationListActivity extends BaseActivity implements
		GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	public static final int REQUEST_LOCATION = 1;

	@BindView(R.id.toolbar_title)
	TextView titleView;
	@BindView(R.id.toolbar_search)
	ImageView searchView;
	@BindView(R.id.toolbar_my_location)
	ImageView myLocation;
	@BindView(R.id.search_inactive_layout)
	ViewGroup searchInactiveLayout;
	@BindView(R.id.search_active_layout)
	ViewGroup searchActiveLayout;
	@BindView(R.id.search_text)
	EditText searchText;
	@BindView(R.id.location_list)
	RecyclerView recyclerView;
	@BindView(R.id.progress_layout)
	ViewGroup progressLayout;
	@BindView(R.id.no_results_found)
	TextView noResultsFound;

    /**
     * The list last built by updateLocations; the distance sort reorders this same list, so the
     * order shown depends on which of the two ran last.
     */
    private List<com.sellator.sellator.model.Location> filteredLocations;
	private LocationListAdapter locationAdapter;

    private GoogleApiClient googleApiClient;

	private LocationRequest locationRequest;
	private Location deviceLocation; // Current most recent location
	/**
	 * Set when updates are requested on a connected client and cleared by stopLocationUpdates;
	 * onConnected starts updates only while it is false.
	 */
	private boolean requestingLocationUpdates;
    /**
     * Set only by myLocation and cleared by the timer task, which runs on the Timer's own thread.
     */
    private boolean sortLocationsByDistance;
    private Locations locations;
    /**
     * At most one stop timer is held: startLocationUpdates cancels the previous one before
     * scheduling another, and onStop cancels it.
     */
    Timer timer;

	/**
	 * Hides the keyboard before leaving, then passes the tapped item under the "LOCATION" extra.
	 */
	private LocationListAdapter.LocationItemListener myLocationItemListener = location -> {
        hideSoftKeyboard(searchText);
        Intent intent = new Intent(LocationListActivity.this, LocationDetailActivity.class);
        intent.putExtra("LOCATION", location);
        startActivity(intent);
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_list);
		ButterKnife.bind(this);

		titleView.setText(R.string.locations);
		searchView.setVisibility(View.VISIBLE);
		myLocation.setVisibility(View.VISIBLE);

        locationAdapter = new LocationListAdapter(this, myLocationItemListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(locationAdapter);

        // If the resource can't be read or parsed, the error is logged and a new Locations is used
        // so the rest of onCreate still runs.
        try {
            locations = new Gson().fromJson(RawUtils.getRawJsonAsString(this, R.raw.locations), Locations.class);
        } catch (Exception e) {
            Timber.e(e);
            locations = new Locations();
        }

		// The client is only built here; startLocationUpdates connects it once permission is
		// granted, and onConnected then requests the updates.
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();

		// Asks for high-accuracy fixes every 1000 ms, accepting them as often as every 500 ms.
		locationRequest = new LocationRequest();
		locationRequest.setInterval(1000);
		locationRequest.setFastestInterval(500);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change refilters from the full list and restores the defaultSortOrder
				// order, which drops any distance sort.
				updateLocations(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Overrides the visibility set above: the my-location button stays visible only when Play
		// services report SUCCESS.
		int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		myLocation.setVisibility(code == ConnectionResult.SUCCESS ? View.VISIBLE : View.GONE);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case REQUEST_LOCATION:
				// Only the current permission state is checked, not grantResults; if it is still
				// denied nothing happens.
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					myLocation();
				}
				break;
			default:
				break;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts updates and the stop timer, but does not set sortLocationsByDistance,
        // so that timer only stops updates without reordering.
        startLocationUpdates();
		progressLayout.setVisibility(View.GONE);

        updateLocations(searchText.getText().toString());
    }

	@Override
	public void onStop() {
		super.onStop();
		stopLocationUpdates();
		// The stop timer goes with the updates; onResume starts both again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// After disconnecting, the next startLocationUpdates goes through connect and onConnected
		// before any updates are requested.
		if (googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	@OnClick(R.id.toolbar_search)
	public void onSearchClicked() {
		searchInactiveLayout.setVisibility(View.GONE);
		searchActiveLayout.setVisibility(View.VISIBLE);
		searchText.requestFocus();

		// Show the keyboard after a short delay
		searchText.postDelayed(() -> showSoftKeyboard(searchText), 200);
	}

	@OnClick(R.id.cancel_search)
	public void onSearchCancelClicked() {
		// Setting the text to null fires onTextChanged with an empty string, which every name
		// contains, so the full list comes back.
		searchText.setText(null);
		searchInactiveLayout.setVisibility(View.VISIBLE);
		searchActiveLayout.setVisibility(View.GONE);
		hideSoftKeyboard(searchText);
	}

	@OnClick(R.id.toolbar_my_location)
	public void onMyLocationClicked() {
		hideSoftKeyboard(searchText);

		// Below API 23 permissions are granted at install time, so myLocation runs straight away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION);

			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				myLocation();
			} else {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
			}
		} else {
			myLocation();
		}
	}

	@OnClick(R.id.toolbar_home)
	public void onBackClicked() {
		hideSoftKeyboard(searchText);
		onBackPressed();
	}

    /**
     * Matches by lowercase substring: with "ar", the name "Harbor" becomes "harbor" and is kept. A
     * null argument keeps every location, and the list from locations() itself is then sorted in
     * place below.
     */
    public void updateLocations(String searchText) {
        List<com.sellator.sellator.model.Location> results = new ArrayList<>();

        if (searchText != null) {
            for (com.sellator.sellator.model.Location location : locations.locations()) {
                String locationName = location.name().toLowerCase();
                searchText = searchText.toLowerCase();
                if (locationName.contains(searchText)) {
                    results.add(location);
                }
            }
        } else {
            results = locations.locations();
        }

        filteredLocations = results;

        // Ascending defaultSortOrder: orders 3 and 1 compare as 1, so order 1 comes first; equal
        // values give 0, and since Collections.sort is stable they keep their order from the
        // source list.
        Collections.sort(filteredLocations, (o1, o2) -> {
            if (o1.defaultSortOrder() == o2.defaultSortOrder()) {
                return 0;
            }
            return o1.defaultSortOrder() < o2.defaultSortOrder() ? -1 : 1;
        });

        locationAdapter.setItems(filteredLocations);

        // Give the main thread a chance to update the UI. This will ensure recycler view is filled with list state from above formatted if sorted
        recyclerView.post(() -> {
            locationAdapter.notifyDataSetChanged();

            // An empty result hides the list and shows the no-results text; any other size does
            // the reverse.
            if (filteredLocations.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noResultsFound.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noResultsFound.setVisibility(View.GONE);
            }
        });
    }

	/**
	 * The flag tells the stop timer to reorder by distance. The progress view stays up until the
	 * timer posts back.
	 */
	public void myLocation() {
		sortLocationsByDistance = true;
		// Hidden again by the timer's post, or by the no-permission, failed-connection and
		// suspended paths.
		progressLayout.setVisibility(View.VISIBLE);
		startLocationUpdates();
	}

	/**
	 * Without fine location permission no request or timer is made and only the progress view is
	 * hidden. When connected it requests updates now; otherwise it connects and onConnected calls
	 * back here, which reschedules the timer, so the three seconds count from the last call.
	 */
	public void startLocationUpdates() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
			PackageManager.PERMISSION_GRANTED) {

			if (googleApiClient.isConnected()) {
				Timber.d("Starting location updates.");
				LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
				requestingLocationUpdates = true;
			} else {
				googleApiClient.connect();
			}

			//Stop location updates after 3 seconds
			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			// The task runs on the Timer's background thread, so every view change in it goes
			// through recyclerView.post.
			timer = new Timer("StopLocationUpdatesTimer");
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					stopLocationUpdates();
					if (sortLocationsByDistance) {
						sortLocationsByDistance = false;

						// deviceLocation is never cleared, so a fix from an earlier run also
						// counts here.
						if (deviceLocation != null) {
							// The sort and the swap run on the main thread too, so the shared list
							// never changes under a layout or a search.
							recyclerView.post(() -> {
								List<com.sellator.sellator.model.Location> sortedLocations = sortLocations(filteredLocations,
										deviceLocation.getLatitude(),
										deviceLocation.getLongitude());
								locationAdapter.setItems(sortedLocations);
								locationAdapter.notifyDataSetChanged();
								Toast.makeText(LocationListActivity.this, R.string.locations_sorted,
										Toast.LENGTH_SHORT).show();
								progressLayout.setVisibility(View.GONE);
							});
						} else {
							// No fix arrived, so there is nothing to sort
							recyclerView.post(() -> progressLayout.setVisibility(View.GONE));
						}
					}
				}
			}, 3000);
		} else {
			// No location permission, so hide the progress indicator
			recyclerView.post(() -> progressLayout.setVisibility(View.GONE));
		}
	}

	public void stopLocationUpdates() {
		Timber.d("Stopping location updates.");

		if (googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		}

		// Cleared even when the client was not connected, so the next onConnected will start
		// updates.
		requestingLocationUpdates = false;
	}

	/**
	 * Sorts the given list in place, nearest first, and returns the same list. Each comparison
	 * computes both distances with Location.distanceBetween and compares result[0], the distance
	 * in metres; with the device 100 m from A and 250 m from B, A comes first.
	 */
	public static List<com.sellator.sellator.model.Location> sortLocations(
			List<com.sellator.sellator.model.Location> locations, final double myLatitude, final double myLongitude) {
		Comparator<com.sellator.sellator.model.Location> comp = new Comparator<com.sellator.sellator.model.Location>() {
			@Override
			public int compare(com.sellator.sellator.model.Location o,
					com.sellator.sellator.model.Location o2) {
				float[] result1 = new float[3];
				Location.distanceBetween(myLatitude, myLongitude, o.latitude(), o.longitude(), result1);
				Float distance1 = result1[0];

				float[] result2 = new float[3];
				Location.distanceBetween(myLatitude, myLongitude, o2.latitude(), o2.longitude(), result2);
				Float distance2 = result2[0];

				return distance1.compareTo(distance2);
			}
		};

		Collections.sort(locations, comp);

		return locations;
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Posting keeps the view change on the main thread, whichever thread delivers this
		// callback.
		Timber.e("onConnectionFailed: %s", connectionResult);

		// If we couldn't connect then not running any location listeners and results aren't possible
		recyclerView.post(() -> progressLayout.setVisibility(View.GONE));
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		Timber.i("onConnected. %s", bundle);
		if (!requestingLocationUpdates) {
			startLocationUpdates();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		Timber.i("onConnectionSuspended: %d", i);

		// If connection was suspended we aren't running any listeners and results aren't possible
		recyclerView.post(() -> progressLayout.setVisibility(View.GONE));
	}

	@Override
	public void onLocationChanged(Location location) {
		Timber.v("location: %s", location);
		// Each fix replaces the one before; the timer task uses whichever one is newest when it
		// runs.
		deviceLocation = location;
	}
}
