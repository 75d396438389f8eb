/*
 * Inflates the dashboard layout and wires its one button to this fragment, whose click handler
 * opens Activity08 from the hosting activity.
 */
package com.example.fhy.hfuthelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 服务：校园分布
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_dashboard,container,false);
        view.findViewById(R.id.button_xyfb).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // No id check is needed here because button_xyfb is the only view registered with this
        // listener.
        startActivity(new Intent(getActivity(),Activity08.class));
    }
}
