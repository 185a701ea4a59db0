/*
 * Turns cookbook screen actions into RecipePresenter calls. Sync and fetch requests are built as
 * Params objects, while load, create, delete and rename pass ids and names straight through. The
 * presenter comes from PresenterFactory for the same RecipeView handed to the base wrapper. The
 * four methods that change data call the presenter only when a user is logged in and otherwise
 * show a toast. The two menu methods read the holders that CookbookAdapter and RecipeAdapter store
 * as the tapped view's tag, and each dialog they build is shown only while the device is online.
 */
package com.zalmerex.seldelix.cookbook;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.api.SortOrder;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.base.BaseWrapper;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.Params;

/**
 * CookBookController controls all the actions performed
 * in cookbook activity and calls appropriate methods in service
 * class to persist data
 */
public class CookbookController extends BaseWrapper{

	/**
	 * Presenter created in the constructor; all service requests below go through it.
	 */
	private RecipePresenter service = null;
	
	/**
	 * Page size set on every fetchCookbookRecipes request's params (the request sends the recipe
	 * count as its page size instead); it is static, so a change affects all controllers.
	 */
	public static int pageSize = 2;
	/**
	 * Creates cookbook controller and initialize service
	 * implementation class
	 * @param recipeview
	 */
	public CookbookController(RecipeView recipeview){
		super(recipeview);
		service = PresenterFactory.create(recipeview);
	}

	/**
	 * Calls service to load cookbooks created by member
	 * @param memberId
	 */
	public void loadMemberCookbooks(int memberId) {
		// Asks for a sync of the member's cookbooks with private ones included, unlike
		// loadCookbooks, which reads the cache.
		Params params = new Params();
		params.setForMemberId(memberId);
		params.setShowPrivate(true);
		service.syncCookbooks(params);
	}

	/**
	 * Loads the cached cookbooks
	 * @param memberId
	 */
	public void loadCookbooks(int memberId) {
		service.loadCookbooks(memberId);
	}
	
	/**
	 * Loads the cached recipes of one cookbook
	 * @param cookBookId
	 */
	public void loadCookbookRecipes(int cookBookId, int recipeCount) {
		service.loadCookbookRecipes(cookBookId, recipeCount);
	}
	
	/**
	 * Builds a request for one cookbook's recipes sorted by relevance and hands it to the
	 * presenter; loadCookbookRecipes is the cached counterpart.
	 */
	public void fetchCookbookRecipes(int cookbookId, int recipeCount){
 		Params params = new Params();
		params.setCookBookId(cookbookId);
		// The recipe count is stored through setNoOfRecipes, which the request sends as its page
		// size, so the whole cookbook comes back as one page.
		params.setNoOfRecipes(recipeCount);
		params.setSortBy(SortOrder.BY_RELEVANCE);
		params.setnPageSize(pageSize);
		service.fetchCookbookRecipes(params);
	}

	/**
	 * Creates a cookbook
	 * @param cookBookName
	 */
	public void createCookbook(String cookBookName, String cookBookDescription) {
		// Without a logged-in user nothing is sent and an unknown-user toast appears; delete,
		// remove-recipe and rename use the same guard.
		if(AppUtils.isLoggedIn()){
			service.createCookbook(cookBookName, cookBookDescription);
		}else{
			AppUtils.showToast(R.string.unknow_user_error);
		}
	}

	/**
	 * deletes cookbook
	 * @param cookBookId
	 */
	public void deleteCookbook(long cookBookId) {
		if(AppUtils.isLoggedIn()){
			service.removeCookbook(cookBookId);
		}else{
			AppUtils.showToast(R.string.unknow_user_error);
		}
	}

	/**
	 * Delete saved recipe from cookbook
	 * @param cookBookId
	 * @param recipeId
	 */
	public void deleteRecipeFromCookbook(long cookBookId, long recipeId) {
		if(AppUtils.isLoggedIn()){
			service.removeRecipeFromCookbook(cookBookId, recipeId);
		}else{
			AppUtils.showToast(R.string.unknow_user_error);
		}
	}

	/**
	 * Renames cookbook name 
	 * @param cookBookId
	 * @param cookBookName
	 */
	public void renameCookbook(long cookBookId, String cookBookName) {
		if(AppUtils.isLoggedIn()){
			service.renameCookbook(cookBookId, cookBookName);
		}else{
			AppUtils.showToast(R.string.unknow_user_error);
		}
	}
	
	/**
	 * method to show a option menu for 
	 * Cookbook like remove, rename
	 * @param gridItem
	 * @param context
	 * @param builder
	 * @param inflator
	 */
	public void showCookbookMenu(View gridItem, final Context context, final AlertDialog.Builder builder, final LayoutInflater inflator ) {
		// View.NO_ID is -1, so only views given an id open the menu; CookbookAdapter sets that id
		// to the cookbook id. The tag must then be a BookViewHolder, or the cast throws
		// ClassCastException.
		if(gridItem.getId() != -1 ){

			final CookbookAdapter.BookViewHolder holder = (CookbookAdapter.BookViewHolder) gridItem.getTag();
			// A new builder holds the options list, while the builder passed in is used to create
			// the rename and remove dialogs.
			final AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.full_screen_dialog);
			dialog.setTitle(context.getString(R.string.opt)
					+ " for " + holder.nameView.getText()
					.toString());
			// Item 0 of the menu array opens rename and item 1 opens remove; any other index does
			// nothing.
			dialog.setItems(R.array.cookbook_cnt_menu,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialogi,int which) {
							switch (which) {
							case 0:
								// rename cookbook
								final AlertDialog dialog = builder.create();
								dialog.setTitle(context.getString(R.string.updatebook_title));
								CookbookCard card = holder.card;
								// The old name is captured here so the OK handler can compare the
								// edited text against it.
								final String oldname = card.getName();
								View bookLayout = inflator.inflate(R.layout.cookbook_update_item, null);
								final EditText text = (EditText)bookLayout.findViewById(R.id.book_name);
								text.setText(oldname);
								final TextView descriptionText = (TextView)bookLayout.findViewById(R.id.description);
								descriptionText.setText(card.getDescription());
								dialog.setView(bookLayout);
								// The positive button carries the cancel label and only hides the
								// keyboard and dismisses; the negative button, labelled OK,
								// performs the rename.
								dialog.setButton(DialogInterface.BUTTON_POSITIVE, 
										BaseActivity.getCurrentContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												InputMethodManager imm = (InputMethodManager)CookbookActivity.getCurrentContext().getSystemService(
														Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
												dialog.dismiss();
											}
										});
								dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
										BaseActivity.getCurrentContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												String newName = text.getText().toString();
												InputMethodManager imm = (InputMethodManager)CookbookActivity.getCurrentContext().getSystemService(
														Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
												// Exact string comparison: Soups edited to Soups
												// with a trailing space counts as a change. An
												// unchanged name only shows a toast, and only the
												// edited name is passed on, not the description
												// field.
												if(!newName.equals(oldname))
													renameCookbook(holder.cookbookId, newName);
												else
													AppUtils.showToast(R.string.no_change_cookbook);
											}
										});
								// Connectivity is checked again as each inner dialog opens,
								// because the outer check only covered showing the options list.
								if(AppUtils.isOnline())
									dialog.show();
								else
									AppUtils.showToast(R.string.no_connectivity);
								break;
							case 1:
								// remove cookbook
								final AlertDialog confirmDialog = builder.create();
								confirmDialog
										.setTitle(R.string.removebook_title);
								confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, 
										context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												dialog.dismiss();
											}
										});
								confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
										context.getString(R.string.ok), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// Uses the cookbook id stored in the holder at bind
												// time, not the view id.
												deleteCookbook(holder.cookbookId);
											}
										});
								if(AppUtils.isOnline())
									confirmDialog.show();
								else
									AppUtils.showToast(R.string.no_connectivity);
								break;
							}
						}
					});
			if(AppUtils.isOnline())
				dialog.show();
			else
				AppUtils.showToast(R.string.no_connectivity);
		}
	}

	/**
	 * Shows the options for one recipe row; the view's tag must be a RecipeViewHolder, and
	 * mSelectedId is the cookbook the recipe is removed from.
	 */
	public void showRecipeMenu(final Context context, final View view, final int mSelectedId) {
		final RecipeAdapter.RecipeViewHolder holder = (RecipeAdapter.RecipeViewHolder) view
				.getTag();

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				context, R.style.full_screen_dialog);
		builder.setTitle(context.getString(R.string.opt)
				+ " for " + holder.nameView.getText()
				.toString());
		builder.setItems(R.array.cookbook_cnt_sub_menu, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only item 0, remove, is handled; any other index of the sub-menu array does
				// nothing.
				switch(which){
				case 0:
					// remove recipe from the cookbook
					AlertDialog.Builder dialog_builder = new AlertDialog.Builder(CookbookActivity.getCurrentContext(),
							R.style.full_screen_dialog);
					dialog_builder.setTitle(R.string.removerecipe_title);
					dialog_builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					// Only the OK button deletes, passing the cookbook id and the recipe id from
					// the holder, both widened to long.
					dialog_builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									deleteRecipeFromCookbook(mSelectedId, holder.recipeId);
									AppUtils.logCrash("DELTEDDDDDDDD : selected_cookbook_id "+mSelectedId+" id : "+holder.recipeId);
								}
							});
					if(AppUtils.isOnline())
						dialog_builder.show();
					else
						AppUtils.showToast(R.string.no_connectivity);
				break;
				}
			}
		});
		if(AppUtils.isOnline())
			builder.show();
		else
			AppUtils.showToast(R.string.no_connectivity);
	}
}
