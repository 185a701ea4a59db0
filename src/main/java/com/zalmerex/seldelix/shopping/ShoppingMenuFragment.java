package com.zalmerex.seldelix.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmerex.android.app.R;

/**
 * <p>
 * Used to present the main menu of the shopping list
 * </p>
 */
public class ShoppingMenuFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopping_pane_main_menu,
				container, false);
		return view;
	}
}
