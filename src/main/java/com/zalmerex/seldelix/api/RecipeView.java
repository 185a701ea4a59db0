/*
 * Receives the results of presenter requests: a screen implements it, and RecipePresenterImpl
 * calls it from its ProgressTask callbacks. Most result methods pair the data with an ErrorMessage
 * that carries the text of a caught exception, so success and error share one call. The category
 * and sub-category methods carry data only. onLoadFailed is the one callback with no arguments,
 * and every onFailure in RecipePresenterImpl ends there.
 */
package com.zalmerex.seldelix.api;

import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.Comments;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.FullRcp;
import com.zalmerex.seldelix.vo.GetVideoResult;
import com.zalmerex.seldelix.vo.Ingredient;
import com.zalmerex.seldelix.vo.Rating;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.RecipeCard;
import com.zalmerex.seldelix.vo.ShopListCard;
import com.zalmerex.seldelix.vo.ShopListRcp;
import com.zalmerex.seldelix.vo.SubCategoryVO;
import com.zalmerex.seldelix.vo.Tile;

import java.util.List;

public interface RecipeView {
    /**
     * Called by loadSavedRecipes with the DAO rows, or with an empty list when the query threw;
     * the ErrorMessage has text only for exceptions other than a cursor index error.
     */
    void showSavedRecipes(List<Recipe> result, ErrorMessage error);
    /**
     * Paging methods pass the page number and the total count back so the view can tell whether
     * more pages remain.
     */
    void showRecipePage(List<RecipeCard> result, int page, int totalCount);
    /**
     * Receives four lists from loadAllCategories in a fixed order: courses, cuisines, health, then
     * ingredients.
     */
    void showCategoryGroups(List<List<CategoryVO>> groups);

    void showTiles(List<Tile> tiles, ErrorMessage error);
    void showIngredientSearchResults(List<RecipeCard> recipes, ErrorMessage error, int page, int total);
    void showRecipeDetail(FullRcp recipe, ErrorMessage error);
    void showIngredient(Ingredient ingredient, ErrorMessage error);
    void showVideo(GetVideoResult video, ErrorMessage error);
    void showRatingsAndComments(List<Rating> ratings, ErrorMessage error, List<Comments.CommentsObj> comments);

    /**
     * Takes no arguments, so the call alone does not tell the view which request failed.
     */
    void onLoadFailed();
    void showRecipeCards(List<RecipeCard> result, ErrorMessage error);
    void showCookbookCreated(long result, ErrorMessage error);
    /**
     * true only when the delete by RECIPE_ID removed at least one row; false on zero rows or on an
     * exception.
     */
    void showSavedRecipeDeleted(boolean result, ErrorMessage error);
    void showShoppingListRemoved(int result, ErrorMessage error);
    void showSearchResults(List<RecipeCard> result, ErrorMessage error, int page, int total);
    void showRecipeAddedToShoppingList(int result, ErrorMessage error);
    void showHealthCategories(List<CategoryVO> result);
    void showCookbookRenamed(int result, ErrorMessage error);
    void showNameSearchResults(List<RecipeCard> result, ErrorMessage error, int page, int total);
    void showCourses(List<CategoryVO> result);
    void showSyncedCookbooks(List<CookbookCard> result);
    void showSyncedShoppingLists(List<ShopListCard> result);

    void showAverageRating(float result, ErrorMessage error);
    void showLoginValidated(long result, ErrorMessage error);
    /**
     * result is the value the DAO returned from saveRecipe, or -1 when the save threw.
     */
    void showInsertedId(long result, ErrorMessage error);
    void showRecipeAddedToCookbook(long result, ErrorMessage error);
    /**
     * result is the full list of cookbooks, or an empty list plus a message when the load threw.
     */
    void showCookbooks(List<CookbookCard> result, ErrorMessage error);
    void showShoppingListUpdated(boolean result, ErrorMessage error);
    /**
     * Gets no ErrorMessage; when the sub-category load fails, the view hears only onLoadFailed.
     */
    void showSubCategories(List<SubCategoryVO> result);
    /**
     * Carries the recipe id alongside the result so the view can update the item it came from.
     */
    void showRecipeRemovedFromCookbook(long result, ErrorMessage error, int recipeId);
    void showShopList(List<ShopListCard> result, ErrorMessage error);
    void showShopListRecipes(List<ShopListRcp> result, ErrorMessage error);
    void showFetchedCookbookRecipes(List<RecipeCard> result);
    void showFacebookUserRegistered(String result, ErrorMessage error);
    void showSlideRecipes(List<Recipe> result);
    void showCuisineCategories(List<CategoryVO> result);
    void showGoogleUserRegistered(String result, ErrorMessage error);
    void showPasswordRetrieved(int result, ErrorMessage error);
    void showUserStatus(String result, ErrorMessage error);
    void showMenuUpdated(boolean result, ErrorMessage error);
    void showCookbookRemoved(boolean result, ErrorMessage error);
    void showMemberRegistered(int result, ErrorMessage error);
    void showDisplayName(String result, ErrorMessage error);
    void showShoppingListCreated(int result, ErrorMessage error);
    void showUserToken(String result, ErrorMessage error);


}
