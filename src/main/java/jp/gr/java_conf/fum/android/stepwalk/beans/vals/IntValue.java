package jp.gr.java_conf.fum.android.stepwalk.beans.vals;

/**
 * int値インターフェース。
 */
public interface IntValue {

    /**
     * int値を取得する
     * 
     * @return int値。
     */
    int toInt();

}
