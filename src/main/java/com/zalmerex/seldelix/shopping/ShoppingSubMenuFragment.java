package com.zalmerex.seldelix.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmerex.android.app.R;

/**
 * <p>
 * Presents the shopping list menu pane.
 * </p>
 * 
 * @see ShoppingListSubMenuActivity
 */
public class ShoppingSubMenuFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the phone menu layout as this fragment's view.
		View view = inflater.inflate(R.layout.shopping_pane_menu, container, false);
		return view;
	}
	
}
