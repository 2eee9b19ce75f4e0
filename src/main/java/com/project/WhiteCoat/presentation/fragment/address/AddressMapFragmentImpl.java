/*
 * Shows the address map with Google Maps. onMapSetup places or reuses the map fragment in the
 * given container, sends taps and long presses to the base class, and calls onMapReady once the
 * map exists. updateMarkerPosition then keeps a single marker and centres the camera on it.
 */
package com.project.WhiteCoat.presentation.fragment.address;

import androidx.annotation.IdRes;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The address map on Google Maps: the map fills the given container, a tap hides the keyboard,
 * a long press picks the address at that point, and one marker shows the picked place.
 */
public class AddressMapFragmentImpl extends AddressMapFragment {

    private static final float DEFAULT_ZOOM = 16f;

    private GoogleMap googleMap;
    private Marker marker;

    @Override
    protected void onMapSetup(@IdRes int idRes) {
        // An existing map fragment in the container is reused, so recreating the view doesn't
        // stack a second map.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(idRes);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            // Committing now attaches the new fragment at once, before getMapAsync is called on
            // it.
            getChildFragmentManager().beginTransaction().replace(idRes, mapFragment).commitNowAllowingStateLoss();
        }
        mapFragment.getMapAsync(map -> {
            googleMap = map;
            googleMap.setOnMapClickListener(latLng -> onMapClick(latLng.latitude, latLng.longitude));
            googleMap.setOnMapLongClickListener(latLng -> onMapLongClick(latLng.latitude, latLng.longitude));
            // onMapReady runs only after the map field and listeners are set, so marker updates
            // made from it take effect.
            onMapReady();
        });
    }

    @Override
    protected void updateMarkerPosition(double lat, double lng, boolean isShowMarker) {
        // Calls made before the map is ready are dropped, not queued.
        if (googleMap == null) {
            return;
        }
        LatLng position = new LatLng(lat, lng);
        // The first call adds the marker; later calls move that same marker, so there is at most
        // one.
        if (marker == null) {
            marker = googleMap.addMarker(new MarkerOptions().position(position));
        } else {
            marker.setPosition(position);
        }
        if (marker != null) {
            marker.setVisible(isShowMarker);
        }
        // The camera jumps without animation to the position at zoom 16, even when the marker is
        // hidden.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, DEFAULT_ZOOM));
    }
}
