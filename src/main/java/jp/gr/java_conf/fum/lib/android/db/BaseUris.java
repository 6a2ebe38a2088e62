package jp.gr.java_conf.fum.lib.android.db;

/**
 * コンテントURIを組み立てるクラスの基底クラスです。
 */
public class BaseUris {
}
