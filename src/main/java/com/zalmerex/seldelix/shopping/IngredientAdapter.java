package com.zalmerex.seldelix.shopping;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.vo.ShopListRcp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists a shopping recipe's ingredients as section headers and item rows. An item row is added as
 * one string of fields joined by the separator (text, units or "-NA-", id, selected flag, section
 * index, ingredient index, ingredient flag; "Error" rows have only the first three). Item rows are
 * tagged "id&lt;separator&gt;ingredient flag" for showIngDetails; a long press on any row offers to
 * remove the recipe from the saved shopping recipes.
 */
public class IngredientAdapter extends BaseAdapter {

	/**
	 * The separator both joins and splits item rows, so no field text may contain it, or the later
	 * fields shift.
	 */
	public static String separator = "|";

	private List<String> rows = new ArrayList<String>();
	/**
	 * Runs alongside rows, one flag per row at the same index; addHeader and addIngredient keep
	 * both lists the same length.
	 */
	private List<Boolean> headers = new ArrayList<Boolean>();
	private LayoutInflater inflater = null;
	private ShoppingController controller = null;
	private ShopListRcp recipe = null;

	/**
	 * recipe is the one a long press offers to remove.
	 */
	public IngredientAdapter(ShoppingController control, ShopListRcp recipe) {
		this.inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
		this.controller = control;
		this.recipe = recipe;
	}

	public void addHeader(String sectionName) {
		rows.add(sectionName);
		headers.add(true);
	}

	public void addIngredient(String row) {
		rows.add(row);
		headers.add(false);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (headers.get(position)) {
			// A new view is inflated on every call, since headers and items use different layouts
			// and no view is reused.
			view = inflater.inflate(R.layout.shopping_ing_header_item, null);
			((TextView) view.findViewById(R.id.data)).setText(rows.get(position));
		} else {
			// Quoted because a bare "|" in a regex matches the empty string and would split
			// between every character. Item rows need at least three fields, since field 2 is
			// always read.
			String[] fields = rows.get(position).split(Pattern.quote(separator));
			// Only full rows have a seventh field; "Error" rows get "false".
			String isIngredient = fields.length > 6 ? fields[6] : "false";

			view = inflater.inflate(R.layout.shopping_ing_item, null);
			// Rows without units ("-NA-") and "Error" rows show the text alone.
			if ("-NA-".equals(fields[1]) || fields.length < 7) {
				((TextView) view.findViewById(R.id.data)).setText(Html.fromHtml(fields[0]));
			} else {
				((TextView) view.findViewById(R.id.data)).setText(Html.fromHtml(fields[1] + " " + fields[0]));
			}
			// For example id "42" and flag "true" give the tag "42|true".
			view.setTag(fields[2] + separator + isIngredient);
		}

		// Headers get the same listener, so a long press anywhere offers the removal.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showRemoveDialog();
				return true;
			}
		});
		return view;
	}

	/**
	 * Asks before removing the recipe; the result arrives as showSavedRecipeDeleted on the controller's view.
	 */
	private void showRemoveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.getCurrentContext(),
				R.style.full_screen_dialog);
		builder.setTitle(R.string.removerecipe_title);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The recipe id is narrowed to int for the controller.
				controller.deleteSavedRecipe((int) recipe.getRecipeId());
			}
		});
		builder.show();
	}
}
