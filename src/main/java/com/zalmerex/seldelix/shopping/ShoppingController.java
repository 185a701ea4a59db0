/*
 * Gives the shopping screens one object for their list requests and list menus, forwarding each
 * data call to a presenter built for the view given at construction. Creating and deleting lists
 * first check the stored member credentials and show an error toast instead of sending when they
 * are missing. showListMenu runs on a long-pressed list row: it reads the row's BookViewHolder
 * tag, offers rename or remove, and builds the follow-up dialog from the caller's builder. Each
 * menu and dialog is shown only while online; offline, only a connectivity toast appears.
 */
package com.zalmerex.seldelix.shopping;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.base.BaseWrapper;
import com.zalmerex.seldelix.cookbook.CookbookActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.Params;
import com.zalmerex.seldelix.vo.ShopListCard;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * <p>
 * Wraps the presenter calls and dialogs used by the shopping list screens
 * </p>
 */
public class ShoppingController extends BaseWrapper {
	/**
	 * Set once in the constructor; every data method below goes through it.
	 */
	private RecipePresenter dataManager = null;

	public ShoppingController(RecipeView view) {
		super(view);

		this.dataManager = PresenterFactory.create(view);
	}

	public void loadSavedRecipes() {
		this.dataManager.loadSavedRecipes();
	}

	public void deleteSavedRecipe(int recipeId) {
		this.dataManager.deleteSavedRecipe(recipeId);
	}

	/**
	 * Unlike createList and deleteList, a rename goes out with no credential check.
	 */
	public void renameList(int listId, String listName, String listDescription) {
		this.dataManager.updateShoppingList(listId, listName, listDescription);
	}

	public void createList(String listName, String listDescription) {
		// Needs both a stored username and password, or a token (the service then goes by the
		// token); otherwise only an error toast is shown.
		if (StringUtils.isNotBlank(AppState.getMember().getUsername())
				&& StringUtils.isNotBlank(AppState.getMember().getPassword())
				|| StringUtils.isNotBlank(AppState.getMember().getToken())) {
			// Only the name and description vary here; recipe id 0, sub-recipes on and servings 2
			// are sent for every new list.
			Params params = new Params();
			params.setShoppingListName(listName);
			params.setShoppingListDescription(listDescription);
			params.setRecipeIdToAdd(0L);
			params.setAddSubRecipes(true);
			params.setServings(2L);

			this.dataManager.createShoppingList(params);
		} else {
			AppUtils.showToast(R.string.unknow_user_error);
		}
	}

	public void deleteList(long listId) {
		// && binds tighter than ||, so the test is (username and password) or token; with a
		// username, a blank password and a blank token the request is not sent and the toast is
		// shown.
		if (StringUtils.isNotBlank(AppState.getMember().getUsername())
				&& StringUtils.isNotBlank(AppState.getMember().getPassword())
				|| StringUtils.isNotBlank(AppState.getMember().getToken())) {
			this.dataManager.removeShoppingList(listId);
		} else {
			AppUtils.showToast(R.string.unknow_user_error);
		}
	}

	/**
	 * The activity passes 0 here when the member is known by token alone.
	 */
	public void fetchShoppingLists(int memberId) {
		Params params = new Params();
		params.setForMemberId(memberId);

		this.dataManager.syncShoppingLists(params);
	}

	/**
	 * Unlike fetchShoppingLists, the member id goes to the presenter directly, not wrapped in
	 * Params.
	 */
	public void loadShoppingLists(int memberId) {
		this.dataManager.loadShopList(memberId);
	}

	/**
	 * recipeCount is passed through untouched; the tablet screen sends 0 when it auto-selects the
	 * first list.
	 */
	public void loadListRecipes(int listId, int recipeCount) {
		this.dataManager.loadShopListRecipes(listId, recipeCount);
	}

	/**
	 * view must be a list row whose tag is a BookAdapter.BookViewHolder; holder.card supplies the
	 * current name and description and holder.listId the target list.
	 */
	public void showListMenu(View view, final Context context,
			final android.support.v7.app.AlertDialog.Builder dialog,
			final LayoutInflater inflater) {

		// The add-new footer row is given id -1 by the activity, so a long press on it opens no
		// menu.
		if (view.getId() != -1) {
			final BookAdapter.BookViewHolder holder = (BookAdapter.BookViewHolder) view.getTag();

			// the passed-in builder is used for the follow-up dialogs
			android.support.v7.app.AlertDialog.Builder menuBuilder = new android.support.v7.app.AlertDialog.Builder(
					context, R.style.full_screen_dialog);
			menuBuilder.setTitle(context.getString(R.string.opt) + " for "
					+ holder.nameView.getText().toString());
			// Item 0 of the menu array renames and item 1 removes; any other index does nothing.
			menuBuilder.setItems(R.array.cookbook_cnt_menu,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface menu, int which) {

							switch (which) {
							case 0: {
								// Each pick builds a fresh AlertDialog from the shared builder, so
								// the title, view and buttons set below apply to this one dialog
								// only.
								android.support.v7.app.AlertDialog alert = dialog.create();
								alert.setTitle(R.string.updatebook_title);
								final ShopListCard bookData = holder.card;

								// The original values are captured so the confirm handler can tell
								// whether anything was edited.
								final String bookName = bookData.getName();
								final String bookmsg = bookData.getDescription();

								View dialogView = inflater.inflate(
										R.layout.cookbook_update_item, null);
								final EditText bookNameBox = (EditText) dialogView
										.findViewById(R.id.book_name);
								final EditText bookMsg = (EditText) dialogView
										.findViewById(R.id.description);

								bookNameBox.setText(bookName);
								bookMsg.setText(bookmsg);

								TextView bookDescription = (TextView) dialogView
										.findViewById(R.id.description);
								bookDescription.setText(bookData.getDescription());

								alert.setView(dialogView);

								// The button labelled with the cancel string only hides the
								// keyboard and closes the dialog.
								alert.setButton(
										DialogInterface.BUTTON_POSITIVE,
										BaseActivity
												.getCurrentContext()
												.getString(R.string.cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The keyboard is hidden through the name box's
												// window token before closing, so it does not stay
												// open over the list.
												InputMethodManager imm = (InputMethodManager) CookbookActivity
														.getCurrentContext()
														.getSystemService(
																Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(
														bookNameBox
																.getWindowToken(),
														0);
												dialog.dismiss();
											}
										});

								// The button labelled with the ok string reads both edited boxes
								// and decides whether to send a rename.
								alert.setButton(
										DialogInterface.BUTTON_NEGATIVE,
										BaseActivity.getCurrentContext()
												.getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												String updateBookName = bookNameBox
														.getText().toString();
												String updateBookmsg = bookMsg
														.getText().toString();

												InputMethodManager imm = (InputMethodManager) CookbookActivity
														.getCurrentContext()
														.getSystemService(
																Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(
														bookNameBox
																.getWindowToken(),
														0);

												// Example: a list named "Weekly" with description
												// "Milk" left as "Weekly"/"Milk" shows the no-change
												// toast and sends nothing; changing either field
												// sends the rename.
												if (updateBookName
														.equals(bookName)
														&& updateBookmsg
																.equals(bookmsg)) {
													AppUtils.showToast(R.string.no_change_cookbook);
												} else {
													renameList(
															holder.listId,
															updateBookName,
															updateBookmsg);
												}
											}
										});

								// The online check comes after the dialog is built, so offline
								// users only see the connectivity toast.
								if (AppUtils.isOnline()) {
									alert.show();
								} else {
									AppUtils.showToast(R.string.no_connectivity);
								}

								break;
							}
							case 1: {
								android.support.v7.app.AlertDialog alert = dialog.create();
								alert.setTitle(R.string.removebook_title);

								alert.setButton(
										DialogInterface.BUTTON_POSITIVE,
										context.getString(R.string.cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

								// Confirming goes through deleteList, so the credential check
								// still applies before the request is sent.
								alert.setButton(
										DialogInterface.BUTTON_NEGATIVE,
										context.getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												deleteList(holder.listId);
											}
										});

								if (AppUtils.isOnline()) {
									alert.show();
								} else {
									AppUtils.showToast(R.string.no_connectivity);
								}

								break;
							}
							default: {

								break;
							}
							}
						}
					});

			// The menu itself also needs a connection; offline, a long press gives only the toast.
			if (AppUtils.isOnline()) {
				menuBuilder.show();
			} else {
				AppUtils.showToast(R.string.no_connectivity);
			}
		}
	}
}
