/*
 * Base class for graph pages; getParamAdd returns the int argument stored under PARAM_ADD.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.support.v4.app.Fragment;

public abstract class GraphParamFragment extends Fragment {

    public final int getParamAdd() {
        return getArguments().getInt("PARAM_ADD");
    }

}
