/*
 * Shows one day's walk on a map, with a strip of that day's photos and a half-hour time slider. A
 * two-page pager holds the map and, once a map position is chosen, a street view page. updateMap
 * rebuilds the title, photo adapter, film strip height, slider and map for currentDate. It first
 * runs when the step service connects, passing the most accurate last known location. The user can
 * pick another day from a history dialog, and the date survives recreation through the saved
 * instance state. The slider drives a SeekBarLoupe, and the map is centered on the chosen time.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.adapter.ImagePagerAdapter;
import jp.gr.java_conf.fum.android.stepwalk.fragment.MapPositionListener;
import jp.gr.java_conf.fum.android.stepwalk.fragment.PanoramaListener;
import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;
import jp.gr.java_conf.fum.android.stepwalk.util.AdBanner;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;
import jp.gr.java_conf.fum.android.stepwalk.update.DayHistoryDialog;
import jp.gr.java_conf.fum.android.stepwalk.update.HistoryDialog;
import jp.gr.java_conf.fum.android.stepwalk.update.HistoryItemListener;
import jp.gr.java_conf.fum.android.view.CheckableRow;
import jp.gr.java_conf.fum.android.view.HistoryLocationItemView;
import jp.gr.java_conf.fum.android.view.LoupeSeekBar;
import jp.gr.java_conf.fum.lib.android.animation.HeightAnimation;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;
import jp.gr.java_conf.fum.lib.android.util.Logger;
import jp.gr.java_conf.fum.lib.android.util.ViewLocations;
import jp.gr.java_conf.fum.lib.android.view.DragImageView;
import jp.gr.java_conf.fum.lib.android.view.loupe.SeekBarLoupe;
import jp.gr.java_conf.fum.lib.android.view.loupe.WindowLoupe;

/**
 * 歩いた場所を地図に表示する.
 *
 */
public class WalkMapActivity extends StepWalkBindActivity
        implements SeekBar.OnSeekBarChangeListener, HistoryItemListener, MapPositionListener, PanoramaListener {

    /**
     * Debug logging is guarded by LOG.isEnabled, so the page-limit message is only formatted when
     * logging is on.
     */
    static final Logger LOG = Logger.getLogger(WalkMapActivity.class);

    /**
     * Shared preferences singleton; updateMap reads the photo display switch from it on every
     * refresh.
     */
    private static final AppPreferences helper = AppPreferences.getInstance();

    @Override
    protected final boolean isTopLevel() {
        return false;
    }

    // 表示日
    private CalendarDate currentDate;

    // 写真のアダプター
    ImagePagerAdapter currentAdapter = null;

    // 地図とリストのページ
    WalkMapPagerAdapter pagerAdapter;

    // 表示日が本日か
    boolean sameDay = false;

    /**
     * Thumbnail size plus expanded and collapsed film strip heights, read once from dimension
     * resources in onCreate.
     */
    private LayoutSizes layoutSizes;
    private ViewGroup bottomLayout;
    private ViewGroup filmLayout;

    // 写真を表示する列
    private ViewPager imagePager;
    private ViewPager.OnPageChangeListener imagePageListener = new WalkMapPageListener(this);

    // タイトル
    private TextView titleText;

    private ViewPager mapPager;

    /**
     * Package-visible so collaborators can show it; onPanoramaChange hides it when a panorama
     * result arrives.
     */
    ProgressBar streetProgress;

    private ViewPager.OnPageChangeListener mapPageListener = new WalkMapTabVisibilityListener(this);

    /**
     * Registered with the step counter on connect and removed on disconnect so that position
     * changes reach this screen.
     */
    private LocationObserver locationObserver = new WalkMapLocationObserver(this);

    private LoupeSeekBar timeSeekBar;
    private SeekBarLoupe loupe;

    /**
     * Ad banner set up in onCreate, resumed when the service connects rather than in onResume,
     * paused in onPause and destroyed in onDestroy.
     */
    private AdBanner mapHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_walk_map);

        // 広告の設定
        mapHelper = new AdBanner();
        mapHelper.setupBanner(this);

        Resources res = getResources();

        int imageSize = res.getDimensionPixelSize(R.dimen.mini_img_dip);
        int expandedHeight = res.getDimensionPixelSize(R.dimen.mini_img_list_dip);
        int collapsedHeight = res.getDimensionPixelSize(R.dimen.mini_film_dip);
        layoutSizes = new LayoutSizes(imageSize, expandedHeight, collapsedHeight);

        // 表示日
        currentDate = new CalendarDate();

        titleText = (TextView) findViewById(R.id.titleText);

        // 画像
        imagePager = (ViewPager) findViewById(R.id.imagePager);
        int screenWidth = ViewLocations.getScreenSize(this).x;
        int pagerWidth = layoutSizes.imageSize + ViewLocations.dpToPx(this, 15.0f);
        // Pages kept alive are enough thumbnails to fill the screen plus two. Example: screen 1080
        // px, thumbnail 150 px plus 15 dp at 3x density (45 px) gives 195 px; ceil(1080 / 195) =
        // 6, plus 2 = 8.
        int pageLimit = (int) Math.ceil(screenWidth / (double) pagerWidth) + 2;
        if (LOG.isEnabled()) {
            LOG.debug("setOffscreenPageLimit [%d].", pageLimit);
        }
        imagePager.setOffscreenPageLimit(pageLimit);
        // The negative margin pulls each following page to begin one thumbnail width after the
        // current one. With the numbers above the margin is -(1080 - 195) = -885, so several
        // thumbnails show side by side when the pager spans the screen.
        imagePager.setPageMargin(-(screenWidth - pagerWidth));
        imagePager.addOnPageChangeListener(imagePageListener);

        filmLayout = (ViewGroup) findViewById(R.id.filmLayout);

        // 全体
        bottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);

        // フィルム部分のタッチ
        filmLayout.setOnTouchListener(new WalkMapControlListener(this));

        // コントローラー
        timeSeekBar = (LoupeSeekBar) findViewById(R.id.timeSeekBar);
        // 48 steps of half an hour each cover 0 to 24 hours; onProgressChanged divides progress by
        // 2 to get hours.
        timeSeekBar.setMax(24 * 2);
        timeSeekBar.setOnSeekBarChangeListener(this);

        int loupeWidth = (int) res.getDimension(R.dimen.map_loupe_w_dip);
        int loupeHeight = (int) res.getDimension(R.dimen.map_loupe_h_dip);
        loupe = new SeekBarLoupe(this, loupeWidth, loupeHeight, timeSeekBar);

        mapPager = (ViewPager) findViewById(R.id.mapPager);
        mapPager.addOnPageChangeListener(mapPageListener);

        WalkMapPagerAdapter mapAdapter = (WalkMapPagerAdapter) mapPager.getAdapter();
        // An adapter already attached to the pager is reused; otherwise a new one is created and
        // the map page is selected.
        if (mapAdapter == null) {
            mapAdapter = new WalkMapPagerAdapter(this.getSupportFragmentManager(), mapPager);
            mapPager.setAdapter(mapAdapter);
            mapPager.setCurrentItem(0);
        }
        pagerAdapter = mapAdapter;

        streetProgress = (ProgressBar) findViewById(R.id.streetProgressBar);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState.
        outState.putSerializable("SAVE_KEY_CURRENT", currentDate.copyCalendar());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Calendar savedDate = (Calendar) savedInstanceState.getSerializable("SAVE_KEY_CURRENT");
        currentDate.setCalendar(savedDate);
        // A restored activity passes false as the panorama flag on its first service connection.
        firstLoad = false;
    }

    /**
     * True until the first updateMap from a service connection, and passed to it as the panorama
     * flag; cleared there or by a state restore.
     */
    private boolean firstLoad = true;

    /**
     * サービス接続時に更新する.
     *
     * @param connection サービスとの接続
     */
    @Override
    protected final void onStepCounterConnected(final StepCounter connection) throws RemoteException {
        super.onStepCounterConnected(connection);

        // 位置の変化を受け取る
        connection.addLocationObserver(locationObserver);

        // 最後の位置を取得しておく
        Location lastPosition = null;

        // 許諾されているかを確認する
        boolean fine = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        fine = fine || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        fine = fine || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (fine) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                List<String> providers = locationManager.getAllProviders();
                for (String provider : providers) {
                    Location providerPosition = locationManager.getLastKnownLocation(provider);
                    // Fixes with zero accuracy are skipped. Among the rest the smallest accuracy
                    // radius wins, so GPS at 12 m beats network at 30 m.
                    if ((providerPosition != null) && (providerPosition.getAccuracy() != 0)) {
                        if (lastPosition == null) {
                            lastPosition = providerPosition;
                        } else {
                            if (providerPosition.getAccuracy() < lastPosition.getAccuracy()) {
                                lastPosition = providerPosition;
                            }
                        }
                    }
                }
            }
        }

        // lastPosition stays null when permission is missing or no provider has a usable fix.
        updateMap(connection, currentDate, lastPosition, firstLoad);
        if (firstLoad) {
            firstLoad = false;
        }

        mapHelper.resume(this);
    }

    @Override
    protected void onPause() {
        mapHelper.pause(this);

        if (currentAdapter != null) {
            currentAdapter = null;
        }
        super.onPause();
    }

    @Override
    protected final void onStepCounterDisconnecting(final StepCounter connection) throws RemoteException {
        // Removes the observer added in onStepCounterConnected before the base class lets go of
        // the connection.
        connection.removeLocationObserver(locationObserver);

        super.onStepCounterDisconnecting(connection);
    }

    @Override
    protected void onDestroy() {
        // The loupe is released and dropped here; the slider callbacks dereference it, so they
        // must not run after destroy.
        loupe.release();
        loupe = null;
        mapHelper.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the street view page, back returns to the map page. super is not called on this
            // path, so the default back handling is not started by this press.
            if (mapPager.getCurrentItem() == 1) {
                mapPager.setCurrentItem(0);
                result = false;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.walk_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The base class sees the item first, and its result is returned whichever branch below
        // runs.
        boolean result = super.onOptionsItemSelected(item);
        int id = item.getItemId();

        if (id == R.id.action_disclaimer) {
            String title = getString(R.string.menu_disclaimer);
            // The Google Play services license text is shown in the generic title and message
            // dialog.
            String message = GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(this);

            BackupDialogFragment ui = new BackupDialogFragment();
            ui.setArguments(ui.putTitleAndMessage(title, message));
            ui.show(getSupportFragmentManager(), ui.getClass().getSimpleName());
        } else if (id == R.id.action_calendar) {
            DayHistoryDialog ui = new DayHistoryDialog();
            // The dialog opens on a copy of the displayed date, so it cannot change currentDate
            // directly; the choice comes back through onItemClick.
            ui.putDialogArgs(getString(R.string.dialog_walk_map_history), currentDate.copyCalendar());
            ui.show(getSupportFragmentManager(), ui.getClass().getSimpleName());
        } else if (id == R.id.action_here_now) {
            WalkMapFragment pagerFragment = pagerAdapter.getMapFragment();
            pagerFragment.getMapAsync(new HereNowMapReadyCallback(this, pagerFragment));
        } else if (id == R.id.action_settings) {
            Intent sendIntent = new Intent(this, WalkMapSettingsActivity.class);
            startActivity(sendIntent);
        }

        return result;
    }

    @Override
    public void onItemClick(final HistoryDialog dialog, final CheckableRow row, final int ymd) {
        if (!(row instanceof HistoryLocationItemView)) {
            // 位置の履歴以外は無視する
            return;
        }

        // 1枚目のページにする
        mapPager.setCurrentItem(0);

        // 日付を変更して更新
        currentDate.setDate(CalendarDate.fromYmd(ymd));
        StepCounter connection = getStepCounter();
        // Panorama is true here, unlike a restored activity's first load.
        updateMap(connection, currentDate, null, true);

        // 終わったので閉じる
        dialog.dismiss();
    }

    /**
     * 表示内容を切り替える.
     *
     * @param connection 接続
     * @param date 取り出す日
     * @param position 現時点での端末の位置
     */
    private void updateMap(final StepCounter connection, final CalendarDate date, final Location position, final boolean panorama) {
        // 現時点で表示する日か否かの判定
        CalendarDate today = new CalendarDate();
        int newYmd = date.toYmdInt();

        sameDay = newYmd == today.toYmdInt();

        // タイトル変更する
        titleText.setText(date.formatDate(this));

        // 画像のアダプターを設定する
        ImagePagerAdapter adapter = new WalkMapImageLoader(this, this, date, layoutSizes.imageSize);
        currentAdapter = adapter;
        imagePager.setAdapter(adapter);

        if (helper.isPhotoDisplayEnabled(this)) {
            if (adapter.getCount() > 0) {
                // フィルムヘッドを開く
                expandFilmLayout();
            } else {
                // フィルムヘッドを閉じる
                collapseFilmLayout();
            }
        } else {
            // フィルムヘッドを閉じる
            collapseFilmLayout();
        }

        timeSeekBar.setProgress(0);

        // 地図を表示する
        WalkMapFragment pagerFragment = pagerAdapter.getMapFragment();
        // The map is loaded asynchronously, and the callback gets the day as a yyyymmdd-style int
        // together with the position and panorama flag.
        pagerFragment.getMapAsync(new WalkMapLoadCallback(this, sameDay, connection, newYmd, pagerFragment, position, panorama));
    }

    /**
     * Animates from collapsed to expanded only when the strip is at or below the collapsed height,
     * so calling it while open does nothing.
     */
    final void expandFilmLayout() {
        int newHeight = layoutSizes.collapsedHeight;

        ViewGroup.LayoutParams param = filmLayout.getLayoutParams();
        if (param.height <= newHeight) {
            // フィルムヘッドを開く
            HeightAnimation animation = new HeightAnimation(filmLayout, newHeight, layoutSizes.expandedHeight);
            animation.setDuration(200);
            bottomLayout.startAnimation(animation);
        }
    }

    /**
     * Mirror of expandFilmLayout: it collapses only when the strip is at or above the expanded
     * height.
     */
    final void collapseFilmLayout() {
        int newHeight = layoutSizes.expandedHeight;

        ViewGroup.LayoutParams param = filmLayout.getLayoutParams();
        if (param.height >= newHeight) {
            // フィルムヘッドを閉じる
            HeightAnimation animation = new HeightAnimation(filmLayout, newHeight, layoutSizes.collapsedHeight);
            animation.setDuration(200);
            bottomLayout.startAnimation(animation);
        }
    }

    @Override
    public void onChooseMapPosition(final LatLng position, final int bearing) {
        // リストのページを追加する
        WalkMapPagerAdapter adapter = pagerAdapter;
        // The street view page is added the first time a position is chosen; after that the count
        // stays at 2.
        if (adapter.count == 1) {
            adapter.count = 2;
            adapter.notifyDataSetChanged();
        }
        // リストに切り替える
        mapPager.setCurrentItem(1);
        pagerAdapter.getStreetViewFragment().setMapPosition(true, position, bearing);
    }

    @Override
    public void onPanoramaChange(final LatLng mapMarker, final LatLng streetMarker) {
        streetProgress.setVisibility(View.GONE);
        // When neither marker is returned, the view goes back to the map page.
        if ((mapMarker == null) && (streetMarker == null)) {
            mapPager.setCurrentItem(0);
        }
    }

    @Override
    public void onChangeMapPosition(final LatLng position, final int bearing) {
        // Map moves are forwarded only while the street view page is showing.
        if (mapPager.getCurrentItem() == 1) {
            pagerAdapter.getStreetViewFragment().setMapPosition(false, position, bearing);
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        SeekBarLoupe seekBarLoupe = loupe;
        // A pending delayed loupe update is cancelled first, so it cannot run after the touch
        // ends.
        seekBarLoupe.handler.removeCallbacks(seekBarLoupe.updater);
        if (seekBarLoupe.attached) {
            DragImageView imageView = seekBarLoupe.listener;
            if (imageView != null) {
                imageView.endDrag();
            }
            seekBarLoupe.attached = false;
        }
        // ルーペのビューをウィンドウから外す
        if (seekBarLoupe.added) {
            // added is checked again under the lock so the loupe view is removed from the
            // window only once.
            synchronized (WindowLoupe.LOCK) {
                if (seekBarLoupe.added) {
                    seekBarLoupe.windowManager.removeView(seekBarLoupe.loupeView);
                    seekBarLoupe.added = false;
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        SeekBarLoupe seekBarLoupe = loupe;
        ViewGroup container = bottomLayout;
        // Cancels any pending update, then reattaches the loupe's drag image to the bottom layout,
        // ending an earlier drag first.
        seekBarLoupe.handler.removeCallbacks(seekBarLoupe.updater);
        seekBarLoupe.attached = false;
        DragImageView imageView = seekBarLoupe.listener;
        if (imageView != null) {
            // 付け直す
            if (imageView.dragging) {
                imageView.endDrag();
            }
            imageView.dragView = container;
            imageView.dragging = true;
        }
        seekBarLoupe.attached = true;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            // Converts slider steps to a time of the displayed day. Example: progress 15 gives 7.5
            // h = 27,000,000 ms after the day's start, which is 07:30.
            long milliseconds = DateRanges.dayRange(currentDate.copyCalendar()).start.getTimeInMillis();
            // 0.5 増分
            double hours = progress / 2.0d;
            double hoursToMilliseconds = hours * 60.0d * 60.0d * 1000.0d;
            milliseconds += (long) hoursToMilliseconds;

            // アイテムを中心にする
            WalkMapFragment pagerFragment = pagerAdapter.getMapFragment();
            pagerFragment.centerOnTime(milliseconds, true, R.drawable.fairylights);

            // ルーペの更新を遅らせる
            SeekBarLoupe seekBarLoupe = loupe;
            // Removing before posting means rapid moves produce one loupe update, 100 ms after the
            // last change.
            seekBarLoupe.handler.removeCallbacks(seekBarLoupe.updater);
            seekBarLoupe.handler.postDelayed(seekBarLoupe.updater, 100L);
        }
    }
}
