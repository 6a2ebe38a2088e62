/*
 * An immutable record of one ranked day; RankGraphFragment reads its id as the day code when it
 * looks up that day's walk.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

/**
 * 歩数ランキングの一日分です。
 */
public class CountRankBean {
    private final int id;
    private final int count;
    private final long time;

    public CountRankBean(final int id, final int count, final long time) {
        this.id = id;
        this.count = count;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
