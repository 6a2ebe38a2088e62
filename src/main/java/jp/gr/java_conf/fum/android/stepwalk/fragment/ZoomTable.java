package jp.gr.java_conf.fum.android.stepwalk.fragment;

/**
 * ズームごとのマーカーの間引き距離。地図のズームに合わせて minDistance を選びます。
 */
final class ZoomTable {
    /** ズームの大きい順。 */
    static final ZoomLevel[] zoomLevels = {
        new ZoomLevel(17f, 25),
        new ZoomLevel(16f, 50),
        new ZoomLevel(15f, 100),
        new ZoomLevel(14f, 200),
        new ZoomLevel(13f, 400),
        new ZoomLevel(0f, 800),
    };

    /** 表示するマーカー同士の最小距離(m)。 */
    int minDistance = 100;
}
