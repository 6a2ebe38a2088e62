package jp.gr.java_conf.fum.android.stepwalk;

import java.lang.reflect.Field;

import jp.gr.java_conf.fum.android.stepwalk.db.StepWalkDbHelper;

/** Drops the app's shared database helper, so that each test opens its own database. */
public final class TestDb {
    private TestDb() {
    }

    public static void reset() throws Exception {
        final Field field = StepWalkDbHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        final StepWalkDbHelper helper = (StepWalkDbHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
    }
}
