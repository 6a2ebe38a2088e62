package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

/**
 * The street view page of the map pager. Street view cannot be rendered here: the page is a plain
 * stand-in that shows the chosen position.
 */
public final class StreetViewFragment extends Fragment {

	private TextView positionText;

	public static StreetViewFragment newInstance() {
		return new StreetViewFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		positionText = new TextView(inflater.getContext());
		positionText.setGravity(Gravity.CENTER);
		return positionText;
	}

	/**
	 * Shows the position and tells the activity the panorama is there.
	 * @param chosen true when the position was just chosen on the map
	 * @param position the position
	 * @param bearing the bearing at the position
	 */
	public void setMapPosition(boolean chosen, LatLng position, int bearing) {
		if (positionText != null) {
			positionText.setText(position.latitude + ", " + position.longitude);
		}
		if (getActivity() instanceof PanoramaListener) {
			((PanoramaListener) getActivity()).onPanoramaChange(position, position);
		}
	}
}
