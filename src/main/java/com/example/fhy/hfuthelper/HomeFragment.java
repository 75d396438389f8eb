/*
 * Inflates the home layout and registers this fragment as the click listener of three buttons.
 * onClick dispatches on the clicked view's id and starts Activity00, Activity03 or Activity04 from
 * the hosting activity.
 */
package com.example.fhy.hfuthelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页：新生须知、QQ群、校内热线
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        view.findViewById(R.id.button_xsxz).setOnClickListener(this);
        view.findViewById(R.id.button_qqqun).setOnClickListener(this);
        view.findViewById(R.id.button_xnrx).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in onCreateView reach this switch; any other id falls
        // through and starts nothing.
        switch(v.getId()){
            case R.id.button_xsxz:
                startActivity(new Intent(getActivity(),Activity00.class));
                break;
            case R.id.button_qqqun:
                startActivity(new Intent(getActivity(),Activity03.class));
                break;
            case R.id.button_xnrx:
                startActivity(new Intent(getActivity(),Activity04.class));
                break;
        }
    }
}
