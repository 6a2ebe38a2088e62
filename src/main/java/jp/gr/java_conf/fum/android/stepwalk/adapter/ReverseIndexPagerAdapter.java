/*
 * Fragment pager whose pages run in reverse. setIndexes fills an array so that position 0 maps to
 * the last index. getItem passes that value to a new fragment from createFragment as the PARAM_ADD
 * argument. The count stays zero until setIndexes runs.
 */
package jp.gr.java_conf.fum.android.stepwalk.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import jp.gr.java_conf.fum.android.stepwalk.fragment.GraphParamFragment;

public abstract class ReverseIndexPagerAdapter
        extends FragmentStatePagerAdapter {

    /** インデクス参照配列 */
    private int[] indexes;

    public ReverseIndexPagerAdapter(
            final FragmentManager pFragmentManager) {
        super(pFragmentManager);

        // インデクス配列初期値
        indexes = new int[] {};
    }

    @Override
    public Fragment getItem(int position) {
        final GraphParamFragment fragment =
                createFragment();
        final int paramAdd = indexes[position];

        final Bundle bundle = new Bundle();
        bundle.putInt("PARAM_ADD", paramAdd);
        fragment.setArguments(bundle);

        return fragment;
    }

    protected abstract GraphParamFragment createFragment();

    @Override
    public int getCount() {
        return indexes.length;
    }

    /**
     * Example: setIndexes(3) gives {2, 1, 0}, so page 0 receives PARAM_ADD 2. Zero gives an empty
     * array, and a negative value throws NegativeArraySizeException.
     */
    public final void setIndexes(final int pLastIndexPos) {
        // 配列生成
        indexes = new int[pLastIndexPos];

        // 最終インデクス = インデクス配列の要素数 -1 である。
        final int[] localIndexes = indexes;
        final int indexLast = pLastIndexPos - 1;

        // インデックス番号を逆順に内容とする配列を作成
        for (int index = 0; index < pLastIndexPos; ++index) {
            localIndexes[index] = indexLast - index;
        }
    }

    @Override
    public int getItemPosition(final Object pObject) {
        // POSITION_NONE makes the pager rebuild every page after a data change.
        return POSITION_NONE;
    }
}
