/*
 * Inflates the settings layout and registers this fragment as the listener of two buttons. onClick
 * maps button_zygx to Activity11 and button_rjgx to Activity12, each started from the hosting
 * activity.
 */
package com.example.fhy.hfuthelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 设置：资源库更新、软件更新
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_settings,container,false);
        view.findViewById(R.id.button_zygx).setOnClickListener(this);
        view.findViewById(R.id.button_rjgx).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two registered in onCreateView match no case and start nothing.
        switch(v.getId()){
            case R.id.button_zygx:
                startActivity(new Intent(getActivity(),Activity11.class));
                break;
            case R.id.button_rjgx:
                startActivity(new Intent(getActivity(),Activity12.class));
                break;
        }
    }
}
