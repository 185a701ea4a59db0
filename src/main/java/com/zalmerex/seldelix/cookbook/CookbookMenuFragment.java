/*
 * Inflates the cookbook list layout without attaching it to the container, whose layout parameters
 * still apply, and keeps a reference to its list view.
 */
package com.zalmerex.seldelix.cookbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmerex.android.app.R;

public class CookbookMenuFragment extends Fragment {

    private ListView menuListView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cookbook_pane_menu, container, false);
        menuListView = (ListView) view.findViewById(R.id.menu_listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only defers to the parent; nothing fills the list here.
        super.onActivityCreated(savedInstanceState);
    }
}
