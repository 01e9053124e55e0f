package com.hm.ztiancloud.fragemnts;

/**
 * 地磅列表 (list page of FactoryDbMapActivity): AdressListFragment keeping only the places named
 * 地磅 (weighbridges). A tapped one is posted as Event_FactoryMapTab so the map page shows it.
 */
public class AdressDBListFragment extends AdressListFragment {

    public static AdressDBListFragment newInstance(int index, String state) {
        AdressDBListFragment fragment = new AdressDBListFragment();
        fragment.setArguments(arguments(index, state));
        return fragment;
    }

    @Override
    protected boolean weighbridgesOnly() {
        return true;
    }
}
