package jp.gr.java_conf.fum.android.stepwalk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.fragment.StreetViewFragment;
import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;

/**
 * ViewPagerのアダプタです。
 */
final class WalkMapPagerAdapter extends FragmentStatePagerAdapter {

	/** ビューページャ */
	private ViewPager viewPager;

	/** ページ数 */
	int count = 1;

	/**
	 * コンストラクタ。
	 * @param fm FragmentManager
	 * @param pager ViewPager
	 */
	public WalkMapPagerAdapter(final FragmentManager fm, final ViewPager pager) {
		super(fm);
		viewPager = pager;

		List<Fragment> list = fm.getFragments();
		// The page count comes from the fragments the manager already holds, for example after a
		// restore. A null or empty list means a fresh start with only the map page.
		count = (list != null && list.size() > 0) ? list.size() : 1;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Fragment getItem(final int position) {
		Fragment fragment = null;
		// Page 0 is always the map. Every other position is street view.
		if (position == 0) {
			WalkMapActivity.LOG.debug("walkmap instance new.", new Object[0]);
			fragment = WalkMapFragment.newInstance();
		} else {
			fragment = StreetViewFragment.newInstance();
		}

		return fragment;
	}

	/**
	 * @return WalkMapFragment
	 */
	public final WalkMapFragment getMapFragment() {
		// instantiateItem returns the fragment already attached for page 0, or creates one through
		// getItem.
		return (WalkMapFragment)instantiateItem(viewPager, 0);
	}

	/**
	 * @return StreetViewFragment
	 */
	public final StreetViewFragment getStreetViewFragment() {
		// Page 1 exists only once count is at least 2.
		return (StreetViewFragment)instantiateItem(viewPager, 1);
	}

}
