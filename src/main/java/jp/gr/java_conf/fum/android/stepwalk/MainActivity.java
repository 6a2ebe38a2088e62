/*
 * Runs the main screen. onCreate builds a square radar view (a texture view on API 14 and later, a
 * surface view before that), finds the text displays and toggles, and on API 23 and later asks for
 * fine location access. When the base class reports the step counter connected, a MainDataLoader
 * is started for this activity; on disconnect the two observer fields are removed from the
 * counter. Toggle changes are saved through SettingDao and pushed to the counter on a new thread.
 * The radar starts and stops with resume and pause, and onDestroy releases and nulls the shared
 * fields.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.util.AdBanner;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.android.stepwalk.util.FontUtils;
import jp.gr.java_conf.fum.android.stepwalk.util.PermissionChecker;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;
import jp.gr.java_conf.fum.android.stepwalk.update.CountUpdateDialog;
import jp.gr.java_conf.fum.android.stepwalk.update.UpdateInfoDialog;
import jp.gr.java_conf.fum.android.view.SurfaceController;
import jp.gr.java_conf.fum.android.view.WalkSurfaceView;
import jp.gr.java_conf.fum.android.view.WalkTextureView;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.Logger;
import jp.gr.java_conf.fum.lib.android.view.AntiAliasTextView;

/**
 * Acticity for main.<br>
 * メインアクティビティ
 * 
 */
public class MainActivity extends StepWalkBindActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	static final Logger logger = Logger.getLogger(MainActivity.class);

	/** レーダー表示。 */
	SurfaceController radarView;

	/** 歩数表示。 */
	AntiAliasTextView stepCountText;

	/** 時間表示。 */
	AntiAliasTextView timeText;

	/** 距離表示。 */
	AntiAliasTextView distanceText;

	/** 単位距離表示。 */
	TextView unitDistanceText;

	/** カロリー表示。 */
	AntiAliasTextView calText;

	/** 歩数データ取得スイッチ */
	ToggleButton useCountToggle;

	/** 位置情報データ取得スイッチ */
	ToggleButton useLocationToggle;

	/** 歩数に応じてレーダーを動かすための特殊ヘルパクラス */
	AdBanner radarHelper;

	/** 歩数計算のホルダ */
	StrideCalculator walkDataHolder = new StrideCalculator();

	/** GPS無効時の警告表示に利用する */
	private Snackbar snackbar = null;

	/** 歩数表示の監視クラス */
	StepCountObserver stepCountObserver = new StepCountObserverImpl(this);

	/** 合成値表示の監視クラス */
	SynthesisObserver synthesisObserver = new SynthesisObserverImpl(this);

	@Override
	protected final boolean isTopLevel() {
		return true;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// ディスプレイオプションを設定する
		this.setContentView(R.layout.activity_main);
		Context ctx = this.getApplicationContext();

		int radarDip;
		FrameLayout.LayoutParams params;

		// コンポーネントの初期化
		this.radarHelper = new AdBanner();
		this.radarHelper.setupBanner(this);

		FrameLayout radarLayout = (FrameLayout) this
				.findViewById(R.id.radarLayout);
		// Both radar implementations are handled only through SurfaceController, and addView casts
		// the chosen one to View, so each implementation must also be a View.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.radarView = new WalkTextureView(ctx);
		} else {
			this.radarView = new WalkSurfaceView(ctx);
		}
		// The radar is square: the rader_dip dimension in pixels is used for both width and
		// height, centered in radarLayout.
		radarDip = this.getResources().getDimensionPixelSize(
				R.dimen.rader_dip);
		params = new FrameLayout.LayoutParams(radarDip, radarDip,
				Gravity.CENTER);
		radarLayout.addView((View) this.radarView, params);

		this.stepCountText = (AntiAliasTextView) this
				.findViewById(R.id.stepCountText);
		this.timeText = (AntiAliasTextView) this.findViewById(R.id.timeText);
		this.distanceText = (AntiAliasTextView) this
				.findViewById(R.id.distanceText);
		this.unitDistanceText = (TextView) this
				.findViewById(R.id.unitDistanceText);
		this.calText = (AntiAliasTextView) this.findViewById(R.id.calText);

		FontUtils.applyFont(this, this.stepCountText, this.timeText,
				this.distanceText, this.calText);

		this.useCountToggle = (ToggleButton) this
				.findViewById(R.id.useCountToggle);
		this.useLocationToggle = (ToggleButton) this
				.findViewById(R.id.useLocationToggle);

		// 歩数表示クラスのアニメーションを作成しておく
		Animation animation = new TranslateAnimation(0.0f, 0.0f, -10.0f, 10.0f);
		// The animation moves 10 px above to 10 px below its position over 100 ms with a bounce.
		// It is stored on radarHelper rather than started here.
		animation.setDuration(100);
		animation.setInterpolator(new BounceInterpolator());
		this.radarHelper.animation = animation;

		// Android 6.0以降の場合GPSの権限確認ダイアログを出す
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Request code 1 is used for location. onRequestPermissionsResult only acts on code 2,
			// so a location result needs no follow-up in this class.
			boolean hasPermission = (this
					.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
			if (!hasPermission) {
				this.requestPermissions(
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
						1);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean isUpdate = false;
		MenuItem updateMenu = menu.findItem(R.id.action_update_info);
		PackageInfo packageInfo = MainActivity.getAppPackageInfo(this);
		if (packageInfo != null) {
			int versionCode = packageInfo.versionCode;
			AppPreferences sp = AppPreferences.getInstance();
			// The stored KEY_APP_VER defaults to 0, so the first run always differs from the
			// package version and enters this branch.
			if (versionCode != sp.getInt(this, "KEY_APP_VER", 0)) {

				// 初回インストール時刻と最終更新時刻が異なる場合のみ更新とみなす。
				long extrasInstallTime = packageInfo.firstInstallTime;
				long lastUpdateTime = packageInfo.lastUpdateTime;
				// On a fresh install firstInstallTime equals lastUpdateTime, so the version is
				// stored silently and the menu item stays hidden. After an upgrade the two times
				// differ, so nothing is stored and the item shows until the user opens it.
				if (lastUpdateTime > 0 && extrasInstallTime != lastUpdateTime) {
					if (logger.isEnabled()) {
						logger.debug(
								"is update [firstInstall=%d, lastUpdate=%d].",
								extrasInstallTime, lastUpdateTime);
					}
					isUpdate = true;
				} else {
					// アップグレードバージョン情報を更新する
					sp.setAppVersion(this, versionCode);
				}
			}
		}
		// The update-info item is shown only when isUpdate was set above; a null PackageInfo
		// leaves it hidden.
		updateMenu.setVisible(isUpdate);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The base class result is returned whichever branch below runs, so a handled item does
		// not by itself change the return value.
		boolean ret = super.onOptionsItemSelected(item);

		int id = item.getItemId();
		if (id == R.id.action_update_info) {
			// アップデート情報の表示。
			UpdateInfoDialog dialog;
			dialog = new UpdateInfoDialog();
			dialog.show(this.getSupportFragmentManager(),
					dialog.getClass().getSimpleName());
			// アップグレードバージョン情報を更新する
			AppPreferences.getInstance().setAppVersion(this,
					MainActivity.getAppPackageInfo(this).versionCode);
			// Invalidating reruns onPrepareOptionsMenu. Because the current version was just
			// saved, the stored and package versions now match and the item is hidden.
			this.supportInvalidateOptionsMenu();
		} else if (id == R.id.action_settings) {
			// 設定画面の表示。
			Intent intent = new Intent(this, SettingsActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.action_backup) {
			// バックアップダイアログの表示。
			BackupSelectDialog dialog;
			dialog = new BackupSelectDialog();
			dialog.show(this.getSupportFragmentManager(),
					dialog.getClass().getSimpleName());
		} else if (id == R.id.action_manipulation) {
			// データ操作画面の表示。
			Intent intent = new Intent(this, ManipulationActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.action_exit) {
			// アプリケーションを終了させる。
			this.finish();
		}

		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.radarView.start();
		this.radarHelper.resume(this);
	}

	@Override
	protected final void onStepCounterConnected(StepCounter stepCounter)
			throws RemoteException {

		super.onStepCounterConnected(stepCounter);

		// The data loader gets this activity twice (as context and as owner) plus the connected
		// counter, and starts its own work here rather than in onCreate, because the counter
		// exists only after binding.
		MainDataLoader loader = new MainDataLoader(this, this, stepCounter);
		loader.start();
	}

	/**
	 * GPSが無効の場合出力する警告。
	 */
	final void showGpsWarning(Context context, ToggleButton formButton,
			boolean stepCountOk, boolean locationOk) {

		// 前回の表示をキャンセル
		if (this.snackbar != null) {
			// Dismissing first keeps at most one warning on screen and in the field.
			this.snackbar.dismiss();
			this.snackbar = null;
		}

		// GPSの有効無効チェック
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The warning needs both providers off; either gps or network being enabled suppresses it.
		boolean isGpsEnabled = locationManager.isProviderEnabled("gps");
		boolean isNetEnabled = locationManager.isProviderEnabled("network");

		// 距離が未計測の場合は警告を出さない。
		if (locationOk && stepCountOk && !isGpsEnabled && !isNetEnabled) {

			LocationSettingsClickListener snackbarAction = new LocationSettingsClickListener(
					this, context);

			String snackbarText = context.getString(R.string.s_i_loc_t);
			// LENGTH_INDEFINITE keeps the bar up until the next call dismisses it or its action is
			// taken.
			Snackbar snackbar = Snackbar.make(formButton, snackbarText, Snackbar.LENGTH_INDEFINITE);

			// Two spaces are prepended to the action label before it is set.
			String actionText = "  " + context.getString(R.string.s_loc_t_btn);
			snackbar.setAction(actionText, snackbarAction);

			// whiteにしておく
			TextView textView = (TextView) snackbar.getView()
					.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.WHITE);

			// show
			snackbar.show();

			this.snackbar = snackbar;
		}

		// Runs whether or not a warning was shown. When called from onCheckedChanged, formButton
		// is the location toggle, so it is usable only while step counting is on.
		formButton.setEnabled(stepCountOk);
	}

	@Override
	protected void onPause() {
		// The radar and helper are stopped before super.onPause, mirroring onResume, which starts
		// them after super.onResume.
		this.radarView.stop();
		this.radarHelper.pause(this);
		super.onPause();
	}

	@Override
	protected final void onStepCounterDisconnecting(StepCounter stepCounter)
			throws RemoteException {

		// 登録解除
		stepCounter.removeStepCountObserver(this.stepCountObserver);
		// Both observers are removed before the base class handles the disconnect, while the
		// counter is still usable for these calls.
		stepCounter.removeSynthesisObserver(this.synthesisObserver);

		super.onStepCounterDisconnecting(stepCounter);
	}

	@Override
	protected void onDestroy() {

		// After these fields are nulled, any callback that still reaches this activity would see
		// null radar, holder and observers.
		this.radarView.release();
		this.radarView = null;

		this.walkDataHolder = null;
		this.stepCountObserver = null;
		this.synthesisObserver = null;

		this.radarHelper.destroy();
		this.radarHelper = null;

		super.onDestroy();
	}

	/**
	 * ボタンクリック。
	 * 
	 * @param v
	 *            対象ボタン
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.updateCountButton:
			// update
			CountUpdateDialog dialog = new CountUpdateDialog();
			// 日付を取得
			CalendarDate today = new CalendarDate();
			// Today's date as a year-month-day integer is passed to the dialog under the "id" key.
			int todayInt = today.toYmdInt();

			Bundle bundle = new Bundle();
			bundle.putInt("id", todayInt);
			dialog.setArguments(bundle);
			dialog.show(this.getSupportFragmentManager(), dialog.getClass()
					.getSimpleName());
			break;
		case R.id.graphButton:
			// start graph.
			Intent intent = new Intent(this, GraphActivity.class);
			this.startActivity(intent);
			break;
		// The map opens only if Play services are available. On API 23 and later without storage
		// permission, request code 2 is sent and the map is started from
		// onRequestPermissionsResult instead.
		case R.id.mapButton:

			// マップを表示する。
			// Google Play サービスが有効な場合のみスタートする。
			if (MainActivity.isPlayServicesAvailable(this)) {

				// Android 6.0以降の場合ストレージの権限確認ダイアログを出す
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& !PermissionChecker.hasStoragePermission(this)) {
					this.requestPermissions(
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							2);
				} else {
					intent = new Intent(this, WalkMapActivity.class);
					this.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 2 starts the map without looking at grantResults, so it opens whether storage
		// access was granted or denied.
		if (requestCode == 2) {
			Intent intent;
			intent = new Intent(this, WalkMapActivity.class);
			this.startActivity(intent);
		}
	}

	/**
	 * トグルボタンのチェックを変更する。
	 * 
	 * @param buttonView
	 *            対象ボタン
	 * @param isChecked
	 *            チェック状態
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// 設定が変更された場合のみ更新する。
		boolean isUpdate = false;
		// If the counter is not bound yet this is null and the whole change is ignored, including
		// the GPS warning.
		StepCounter stepCounter = this.getStepCounter();

		if (stepCounter != null) {
			try {
				// 設定情報を取得
				SettingBean settings = stepCounter.getSettings();

				if (this.useCountToggle.equals(buttonView)) {
					// 歩数モード変更
					UseButton switchFlag;
					if (isChecked) {
						switchFlag = UseButton.ON;
					} else {
						switchFlag = UseButton.OFF;
					}
					// Saving only on a real change means setting a toggle to the value already
					// stored causes no write and no refresh.
					if (settings.getUseCount() != switchFlag) {
						settings.setUseCount(switchFlag);
						SettingDao.save(this, settings);
						isUpdate = true;
					}
				} else if (this.useLocationToggle.equals(buttonView)) {
					// 位置モード変更
					UseButton switchFlag;
					if (isChecked) {
						switchFlag = UseButton.ON;
					} else {
						switchFlag = UseButton.OFF;
					}
					if (settings.getUseLocation() != switchFlag) {
						// Same rule as the count toggle: only a different value is saved and marks
						// the settings as changed.
						settings.setUseLocation(switchFlag);
						SettingDao.save(this, settings);
						isUpdate = true;
					}
				}

				// GPSが無効の場合出力する警告。
				this.showGpsWarning(this, this.useLocationToggle,
						this.useCountToggle.isChecked(),
						this.useLocationToggle.isChecked());

				// アップデートフラグがたっているものを別スレッドでカウンターに送る。
				if (isUpdate) {
					// The counter is refreshed on a new thread, off the UI thread, and only when
					// one of the two settings actually changed.
					SettingsRefreshTask refresh;
					refresh = new SettingsRefreshTask(this, stepCounter);
					new Thread(refresh).start();
				}
			} catch (RemoteException re) {
				// A failed remote call is only logged, and only at verbose level; the toggle keeps
				// its new checked state.
				if (logger.isVerbose()) {
					logger.logThrowable(re);
				}
			}
		}
	}

	/**
	 * Google Play Service が使用可能かどうかをチェックする。
	 * 
	 * @param activity
	 *            表示を行うアクティビティ
	 * @return true:有効、false:無効（この場合エラーを出す）
	 */
	static boolean isPlayServicesAvailable(FragmentActivity activity) {

		// Returns true only for ConnectionResult.SUCCESS. A user-resolvable error shows the Play
		// services dialog (request code 9000) and still returns false; any other error returns
		// false with no dialog.
		boolean isOk = false;

		final int DIALOG_REQUEST = 9000;
		// Google Play サービスの使用可否を確認
		GoogleApiAvailability api;
		api = GoogleApiAvailability.getInstance();
		int code = api.isGooglePlayServicesAvailable(activity);
		if (code == ConnectionResult.SUCCESS) {
			// 問題なく利用可能な場合
			isOk = true;
		} else {

			// ユーザが解決可能な問題の場合
			if (api.isUserResolvableError(code)) {
				api.getErrorDialog(activity, code, DIALOG_REQUEST).show();
			} else {
				// 停止
				isOk = false;
			}
		}
		return isOk;
	}

	/**
	 * アプリケーションのパッケージ情報を取得する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @return パッケージ情報、取得できない場合null
	 */
	private static PackageInfo getAppPackageInfo(Context context) {
		// Returns null when the package name cannot be found; callers must check for null before
		// reading versionCode.
		PackageInfo ret = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ret = packageManager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			if (logger.isVerbose()) {
				logger.error("Error getPackageInfo.");
			}
		}
		return ret;
	}
}
