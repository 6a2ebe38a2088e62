/*
 * Lets the user send a map link for a chosen position through a mail or SMS app. The screen
 * switches between an app list, built from activities that answer mailto and smsto send intents,
 * and a map fragment holding a marker, and location changes update the latitude and longitude
 * labels. Its state comes from the starting intent's bundle or, after recreation, from the saved
 * instance state. The subject and app fall back to stored preferences. Sending checks the app and
 * the marker, launches the chosen activity with the link, stores the app name and subject, and
 * closes the screen.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import jp.gr.java_conf.fum.android.stepwalk.fragment.LocationChangeListener;
import jp.gr.java_conf.fum.android.stepwalk.fragment.MapReadyCallback;
import jp.gr.java_conf.fum.android.stepwalk.fragment.PosMapFragment;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.android.view.AppAccordionView;
import jp.gr.java_conf.fum.android.view.AppItemClickListener;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * 現在地発信画面
 */
public class HereNowActivity extends StepWalkActivity 
        implements View.OnClickListener, LocationChangeListener, AppItemClickListener {

    /**
     * プリファレンス
     */
    private static final AppPreferences prefs = AppPreferences.getInstance();

    /**
     * マップ
     */
    private PosMapFragment mapFragment;

    /**
     * タブ
     */
    private SettingTarget tab;

    /**
     * タブ:アプリ
     */
    private RadioButton appRadio;

    /**
     * タブ:位置
     */
    private RadioButton locRadio;

    /**
     * 緯度
     */
    private TextView latText;

    /**
     * 経度
     */
    private TextView lngText;

    /**
     * 表示書式
     */
    private DecimalFormat format = new DecimalFormat("0.###################");

    /**
     * リンクの書式（小数点はロケールによらずピリオド）
     */
    private final DecimalFormat linkFormat = new DecimalFormat("0.###################",
            DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * 選択したアプリ
     */
    private ResolveInfo selectedApp;

    /**
     * 件名
     */
    private EditText subjectEdit;

    /**
     * OKボタン
     */
    private Button okButton;

    /**
     * キャンセルボタン
     */
    private Button cancelButton;

    /**
     * メーラー
     */
    private AppAccordionView mailerList;

    /**
     * SMS
     */
    private AppAccordionView smsList;

    /**
     * アプリ名テキスト
     */
    private TextView appNameText;

    /**
     * アプリ一覧
     */
    private ScrollView appsScroll;

    /**
     * マップレイアウト
     */
    private FrameLayout mapLayout;

    /**
     * Intentを生成する
     * @param context コンテキスト
     * @param exists 現在地フラグ
     * @param pos 位置
     * @return Intent
     */
    public static Intent createIntent(final Context context, final boolean exists, final LatLng pos) {
        // Parameters are nested under PARAMS, which onCreate reads with getBundleExtra when there
        // is no saved state, so these keys must match the ones read there.
        final Intent intent = new Intent(context, HereNowActivity.class);
        final Bundle params = new Bundle();
        params.putBoolean("PARAM_EXISTS", exists);
        params.putParcelable("PARAM_POS", pos);
        intent.putExtra("PARAMS", params);
        return intent;
    }

    @Override
    protected final boolean isTopLevel() {
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the subject field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_here_now);
        final Context context = getApplicationContext();

        // マップ
        mapFragment = (PosMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        mapLayout = (FrameLayout) findViewById(R.id.mapLayout);
        // The map starts hidden, and setTab further down sets the final visibility from the
        // restored tab.
        mapLayout.setVisibility(View.GONE);

        // ボタン
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(this);

        // タブ
        appRadio = (RadioButton) findViewById(R.id.appChangeButton);
        appRadio.setOnClickListener(this);
        locRadio = (RadioButton) findViewById(R.id.locChangeButton);
        locRadio.setOnClickListener(this);

        // アプリ一覧
        appsScroll = (ScrollView) findViewById(R.id.appsView);
        final PackageManager manager = context.getPackageManager();
        // Mail apps are queried with the same SENDTO intent on mailto: that send builds, so any
        // listed mailer can accept the message.
        final Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setType("text/plain");
        mailIntent.setData(Uri.parse("mailto:"));
        final List<ResolveInfo> mailApps = manager.queryIntentActivities(mailIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        mailerList = (AppAccordionView) findViewById(R.id.mailerList);
        mailerList.setApps(getString(R.string.hn_l_mailer), manager, mailApps);
        mailerList.setOnItemClickListener(this);

        final Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        // SMS apps are found with the same smsto: SENDTO intent that send uses for the SMS path.
        smsIntent.setData(Uri.parse("smsto:"));
        final List<ResolveInfo> smsApps = manager.queryIntentActivities(smsIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        smsList = (AppAccordionView) findViewById(R.id.smsList);
        smsList.setApps(getString(R.string.hn_l_sms), manager, smsApps);
        smsList.setOnItemClickListener(this);

        // 位置
        appNameText = (TextView) findViewById(R.id.appNameText);
        latText = (TextView) findViewById(R.id.latText);
        latText.setText("");
        lngText = (TextView) findViewById(R.id.lngText);
        lngText.setText("");

        // 件名
        subjectEdit = (EditText) findViewById(R.id.subjectEdit);

        // 保存された位置
        boolean exists;
        LatLng pos;
        Bundle params;
        // The intent bundle has only the PARAM keys, so on first start the tab, subject and app
        // fall back to defaults; saved state also carries the SAVE_ keys written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            // 前画面からの引継ぎ
            params = getIntent().getBundleExtra("PARAMS");
        } else {
            // リジューム
            params = savedInstanceState;
        }
        exists = params.getBoolean("PARAM_EXISTS", false);
        pos = params.getParcelable("PARAM_POS");

        // マップの設定
        mapFragment.autoFollow = exists;
        mapFragment.targetPosition = pos;
        // The follow flag and target position are stored on the fragment before the map is
        // requested asynchronously.
        mapFragment.getMapAsync(new MapReadyCallback(mapFragment));

        // 選択しているタブを表示
        String tabTag;
        // A missing SAVE_TAB shows the app list, and a saved value is the enum name written by
        // onSaveInstanceState, so valueOf turns it back into the constant.
        if ((tabTag = params.getString("SAVE_TAB")) == null) {
            tab = SettingTarget.Appli;
        } else {
            tab = SettingTarget.valueOf(tabTag);
        }
        setTab(tab);

        // 件名
        String subject;
        // A saved empty subject is kept as it is; only a missing key falls back to the last
        // subject stored by send.
        if ((subject = params.getString("SAVE_SUBJECT")) == null) {
            subject = prefs.getString(context, "KEY_HERE_NOW_SUBJECT");
        }
        subjectEdit.setText(subject);

        // 選択していたアプリ
        ResolveInfo app;
        // With no saved app, the stored activity name is looked up in the mailer list and then the
        // SMS list; if neither finds it, no app is selected.
        if ((app = params.getParcelable("SAVE_APP")) == null) {
            final String savedApp
                = prefs.getString(context, "KEY_HERE_NOW_APPLI");
            app = mailerList.findApp(savedApp);
            if (app == null) {
                app = smsList.findApp(savedApp);
            }
        }
        setSelectedApp(manager, app);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("SAVE_APP", selectedApp);
        // A placed marker is saved with the flag true, otherwise the camera target is saved with
        // false, and onCreate feeds this flag into autoFollow.
        final LatLng currentPosition = mapFragment.getMarkerPosition();
        boolean isFixed;
        LatLng pos;
        if (currentPosition != null) {
            isFixed = true;
            pos = currentPosition;
        } else {
            isFixed = false;
            pos = mapFragment.cameraTarget;
        }
        outState.putBoolean("PARAM_EXISTS", isFixed);
        outState.putParcelable("PARAM_POS", pos);
        outState.putString("SAVE_TAB", tab.toString());
        outState.putString("SAVE_SUBJECT", subjectEdit.getText().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.here_now, menu);
        return true;
    }

    @Override
    public void onClick(final View view) {
        if (appRadio.equals(view)) {
            setTab(SettingTarget.Appli);
        } else if (locRadio.equals(view)) {
            setTab(SettingTarget.Location);
        } else if (cancelButton.equals(view)) {
            finish();
        } else if (okButton.equals(view)) {
            send();
        }
    }

    /**
     * 送信する
     */
    public void send() {
        // アプリが選択されているか
        if (selectedApp == null) {
            Toast.makeText(this, getString(R.string.me_13), Toast.LENGTH_SHORT).show();
            return;
        }
        // アプリの選択
        final boolean useMailer = mailerList.contains(selectedApp);
        final boolean useSms = smsList.contains(selectedApp);
        // A restored app that neither current list contains gets the same message as having no
        // selection.
        if (useMailer == false && useSms == false) {
            Toast.makeText(this, getString(R.string.me_13), Toast.LENGTH_SHORT).show();
            return;
        }
        // 緯度,経度が入っているか
        final LatLng pos = mapFragment.getMarkerPosition();
        // Only a placed marker counts, and the camera position alone is not enough to send.
        if (pos == null) {
            Toast.makeText(this, getString(R.string.me_14), Toast.LENGTH_SHORT).show();
            return;
        }
        // 件名
        final String subject = subjectEdit.getText().toString();

        try {
            // 緯度経度
            final String latLng = linkFormat.format(pos.latitude) + "," + linkFormat.format(pos.longitude);

            // URLエンコードはしていない
            final StringBuilder sb = new StringBuilder();
            // The coordinates go after the q=loc: parameter unencoded; digits, minus signs,
            // periods and the comma are appended as they are.
            sb.append("http://maps.google.com/maps?q=loc:").append(latLng);
            sb.append("&iwloc=J&output=svembed");
            final Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            if (useMailer) {
                // メーラー
                sendIntent.setType("text/plain");
                sendIntent.setData(Uri.parse("mailto:"));
                // A blank subject is left out of the mail, and the SMS path never carries a
                // subject.
                if (StringUtil.isEmpty(subject) == false) {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            } else {
                // SMS
                sendIntent.setData(Uri.parse("smsto:"));
                // sms_body is the extra key that SMS apps commonly read for the message text.
                sendIntent.putExtra("sms_body", sb.toString());
            }
            final ApplicationInfo appInfo
                = selectedApp.activityInfo.applicationInfo;
            // The intent names exactly the selected activity, so Android launches it directly with
            // no app chooser.
            final ComponentName component = new ComponentName(appInfo.packageName,
                    selectedApp.activityInfo.name);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setComponent(component);
            startActivity(sendIntent);

            // 選択しているアプリ名
            final Context context = getApplicationContext();
            // Preferences are written only after startActivity returns, so a failed launch leaves
            // the previous app and subject stored; onCreate later looks up this activity name.
            prefs.putString(context, "KEY_HERE_NOW_APPLI", 
                    selectedApp.activityInfo.name);
            prefs.putString(context, "KEY_HERE_NOW_SUBJECT", subject);

            finish();

        } catch (Exception e) {
            // Any exception, such as no activity found for the intent, shows an error and leaves
            // the screen open.
            Toast.makeText(this, getString(R.string.me_12), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * タブを設定する
     * @param target SettingTarget
     */
    private void setTab(SettingTarget target) {
        tab = target;
        if (tab == SettingTarget.Appli) {
            mapLayout.setVisibility(View.GONE);
            appsScroll.setVisibility(View.VISIBLE);
        } else if (tab == SettingTarget.Location) {
            mapLayout.setVisibility(View.VISIBLE);
            appsScroll.setVisibility(View.GONE);
        }
    }

    /**
     * 選択アプリを設定する
     * @param manager パッケージマネージャ
     * @param app ResolveInfo
     */
    private void setSelectedApp(final PackageManager manager, final ResolveInfo app) {
        selectedApp = app;
        // A null app clears the name label, and otherwise the label is loaded through the package
        // manager.
        appNameText.setText((app == null) ? "" : app.loadLabel(manager));
    }

    @Override
    public void onLocationChanged(final LatLng value) {
        // The display format follows the device locale, unlike the link format used in send.
        latText.setText(format.format(value.latitude));
        lngText.setText(format.format(value.longitude));
    }

    @Override
    public void onItemClick(final AppAccordionView sender, final ResolveInfo selected) {
        final PackageManager manager = getPackageManager();
        // A tap in either list replaces the selection, and send works out again which list the app
        // belongs to.
        setSelectedApp(manager, selected);
    }

}
