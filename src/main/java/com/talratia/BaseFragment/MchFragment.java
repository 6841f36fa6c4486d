package com.talratia.BaseFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support Fragment whose subclasses build their view through hooks: onCreateViewLazy sets the
 * content with setContentView, onViewCreatedLazy runs once that view exists, onDestroyViewLazy
 * when it goes. findViewById looks inside the content view.
 */
public class MchFragment extends Fragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateViewLazy(savedInstanceState);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreatedLazy(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDestroyViewLazy();
        contentView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onViewCreatedLazy(View view, Bundle savedInstanceState) {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        contentView = inflater.inflate(layoutResID, container, false);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }
}
