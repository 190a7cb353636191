/*
 * Inflates the frg_home layout and returns it as the fragment's view; it keeps no state and
 * attaches no listeners or data loading.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class frg_home extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_home, container, false);

        return v;
    }
}
