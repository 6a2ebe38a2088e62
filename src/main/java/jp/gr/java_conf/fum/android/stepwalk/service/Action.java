/*
 * Builds the action strings and Intents that carry messages for the step-walk service. The start,
 * count-monitor and widget-update intents are explicit, aimed at StepWalkService via COMP_NAME.
 * The count-changed and hour-changed intents carry only an action. CountChangedParam names the
 * extras keys for step count, distance, time and calories.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.content.ComponentName;
import android.content.Intent;

/**
 * 制御メッセージ種別
 */
public final class Action {

	/**
	 * Prefixes a bare name, so "SERVICE_START" becomes "stepwalk.SERVICE_START".
	 */
	public static final String getAction(String action) {
		return "stepwalk." + action;
	}

	/**
	 * Must stay above the intents that use it, because static fields initialize in textual order.
	 */
	public static final ComponentName COMP_NAME = new ComponentName(
			"jp.gr.java_conf.fum.android.stepwalk",
			StepWalkService.class.getName());

	/** サービス起動メッセージ */
	public static final Intent INTENT_SERVICE_START =
		new Intent(getAction("SERVICE_START")).setComponent(COMP_NAME);

	/** 歩数カウント通知メッセージ */
	public static final Intent INTENT_MONITOR_COUNT =
			new Intent(getAction("MONITOR_COUNT")).setComponent(COMP_NAME);

	/** ウィジェット更新メッセージ */
	public static final Intent INTENT_WIDGET_UPDATE =
			new Intent(getAction("WIDGET_UPDATE")).setComponent(COMP_NAME);

	/** 歩数変更メッセージ */
	public static final Intent INTENT_COUNT_CHANGED =
			new Intent(getAction("COUNT_CHANGED"));

	/** 時間変更メッセージ */
	public static final Intent INTENT_HOUR_CHANGED =
			new Intent(getAction("HOUR_CHANGED"));

	/**
	 * EXTRAデータKEY値
	 */
	public static class CountChangedParam {

		/** 歩数 */
		public static final String COUNT = "count";

		/** 移動距離(KM) */
		public static final String DISTANCE = "dist";

		/** 移動時間 */
		public static final String TIME = "time";

		/** 消費カロリー(Kcal) */
		public static final String CALORIE = "cal";

	}

}
