package jp.gr.java_conf.fum.android.stepwalk.update;

/**
 * 歩行のデータを更新し終えたことを通知するリスナーです。
 */
public interface OnWalkUpdatedListener {
    /**
     * 歩行のデータを更新し終えたことを通知します。
     * @param addition ダイアログの引数で渡された追加歩数
     */
    public void onWalkUpdated(int addition);
}
