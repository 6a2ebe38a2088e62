/*
 * Three sizes fixed at construction; the class has no logic, so callers read the final fields
 * directly.
 */
package jp.gr.java_conf.fum.android.stepwalk;

/**
 * 写真フィルムの寸法。サムネイルの大きさと、開いたとき・閉じたときのフィルムの高さ。
 */
final class LayoutSizes {
    final int imageSize;
    final int expandedHeight;
    final int collapsedHeight;

    LayoutSizes(final int imageSize, final int expandedHeight, final int collapsedHeight) {
        this.imageSize = imageSize;
        this.expandedHeight = expandedHeight;
        this.collapsedHeight = collapsedHeight;
    }
}
