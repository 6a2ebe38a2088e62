/*
 * Map fragment for choosing a position with one draggable marker. onCreate finds a
 * LocationChangeListener, onCreateView requests the map, and updateMap, once callers have set
 * targetPosition, moves the marker there if autoFollow is on and recentres the camera.
 * moveCameraTo reports the marker's position to the listener before moving, and onCameraChange
 * keeps cameraTarget up to date.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.gr.java_conf.fum.android.stepwalk.R;

public class PosMapFragment extends SupportMapFragment
        implements GoogleMap.OnCameraChangeListener {

	
    public LatLng targetPosition;   // referred by updateMap()
    private Marker marker;   // placed by placeMarker(), referred by getMarkerPosition()
    public LatLng cameraTarget;
    /**
     * When false, updateMap moves only the camera and leaves the marker in place.
     */
    public boolean autoFollow;
    private LocationChangeListener listener;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is checked first, then the target fragment, then the parent; the first
        // match wins and the listener stays null if none matches.
        if (getActivity() instanceof LocationChangeListener) {
            listener = (LocationChangeListener) getActivity();
        } else if (getTargetFragment() instanceof LocationChangeListener) {
            listener = (LocationChangeListener) getTargetFragment();
        } else if (getParentFragment() instanceof LocationChangeListener) {
            listener = (LocationChangeListener) getParentFragment();
        }
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The map is set up once it is ready: tap and drag place the marker.
        getMapAsync(new MapSetupCallback(this));
        return v;
	}
    
    /* package */ final void updateMap(GoogleMap googleMap, boolean origin) {
    	if (null != googleMap && null != targetPosition) {
    		if (autoFollow) {
    			placeMarker(googleMap, targetPosition);
    		}
    		moveCameraTo(googleMap, origin, targetPosition);
    	}
    }
    
    /* package */ final void placeMarker(GoogleMap googleMap, LatLng position) {
        // The marker is created once; later calls only move it. The anchor (.5, .8) puts the
        // position at the horizontal centre, 80% down the icon.
        if (null == marker) {
            MarkerOptions options = new MarkerOptions();
            options.position(position);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_pos));
            options.draggable(true);
            options.anchor(.5f, .8f);
            marker = googleMap.addMarker(options);
        } else {
            marker.setPosition(position);
        }
    }
    
    /* package */ final void moveCameraTo(GoogleMap googleMap, boolean origin, LatLng target) {
        // The listener gets the marker's position, which differs from target when the marker was
        // not moved there.
        if (null != marker) {
            listener.onLocationChanged(marker.getPosition());
        }
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(target)
                .bearing(0)
                .tilt(0);

        // origin false jumps to zoom 17; origin true keeps the current zoom and animates. Bearing
        // and tilt are reset to 0 either way.
        if (!origin) {
            builder.zoom(17);
        } else {
            builder.zoom(googleMap.getCameraPosition().zoom);    
        }
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(builder.build());

        if (origin) {
            googleMap.animateCamera(update);
        } else {
            googleMap.moveCamera(update);
        }
    }
    
    public final LatLng getMarkerPosition() {
    	// null until placeMarker has run once.
    	return null != marker ? marker.getPosition() : null;
    }
    
    @Override
    public void onCameraChange(CameraPosition position) {
        if (null != position) {
            // A null position leaves the previous cameraTarget in place.
            cameraTarget = position.target;
        }
    }

}
