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

/**
 * Callback surface for presenters. Most result methods take an ErrorMessage alongside the data, so
 * a call may carry an empty or default result together with a message instead of signalling
 * failure separately.
 */
public interface RecipeView {
    void showRecipes(List<Recipe> result, ErrorMessage error);
    /**
     * Paging methods pass the total count and the page number back so the view can tell whether
     * more pages remain.
     */
    void showRecipePage(List<RecipeCard> result, int totalCount, int page);
    /**
     * Receives the category lists grouped in one outer list, in the order the presenter adds them.
     */
    void showCategoryGroups(List<List<CategoryVO>> groups);

    void showTiles(List<Tile> tiles, ErrorMessage error);
    void showFilteredRecipes(List<RecipeCard> recipes, ErrorMessage error, int total, int page);
    void showRecipeDetail(FullRcp recipe, ErrorMessage error);
    void showIngredient(Ingredient ingredient, ErrorMessage error);
    void showVideo(GetVideoResult video, ErrorMessage error);
    /**
     * Ratings and comments arrive in a single call, so the view gets both lists together.
     */
    void showRatingsAndComments(List<Rating> ratings, ErrorMessage error, List<Comments.CommentsObj> comments);

    /**
     * Called when the background task itself fails, separately from the ErrorMessage that result
     * methods carry.
     */
    void onLoadFailed();
    void showRecipeCards(List<RecipeCard> result, ErrorMessage error);
    void showLongResult(long result, ErrorMessage error);
    void showFlag(boolean result, ErrorMessage error);
    void showIdResult(int result, ErrorMessage error);
    void showSearchResults(List<RecipeCard> result, ErrorMessage error, int total, int page);
    void showCountResult(int result, ErrorMessage error);
    void showCuisines(List<CategoryVO> result);
    void showDeleted(int result, ErrorMessage error);
    void showPagedRecipes(List<RecipeCard> result, ErrorMessage error, int total, int page);
    void showCourses(List<CategoryVO> result);
    void showCookbookList(List<CookbookCard> result);
    void showShopListItems(List<ShopListCard> result);

    void showAverageRating(float result, ErrorMessage error);
    void showUpdatedId(long result, ErrorMessage error);
    void showInsertedId(long result, ErrorMessage error);
    void showRecordId(long result, ErrorMessage error);
    void showCookbooks(List<CookbookCard> result, ErrorMessage error);
    void showStatusFlag(boolean result, ErrorMessage error);
    void showSubCategories(List<SubCategoryVO> result);
    /**
     * Carries a position alongside the id so the view can update the item it came from.
     */
    void showRecordIdAt(long result, ErrorMessage error, int position);
    void showShopList(List<ShopListCard> result, ErrorMessage error);
    void showShopListRecipes(List<ShopListRcp> result, ErrorMessage error);
    void showFavoriteRecipes(List<RecipeCard> result);
    void showStringResult(String result, ErrorMessage error);
    void showAllRecipes(List<Recipe> result);
    void showDishTypes(List<CategoryVO> result);
    void showStatus(String result, ErrorMessage error);
    void showIndex(int result, ErrorMessage error);
    void showText(String result, ErrorMessage error);
    void showToggle(boolean result, ErrorMessage error);
    void showSuccess(boolean result, ErrorMessage error);
    void showPosition(int result, ErrorMessage error);
    void showLabel(String result, ErrorMessage error);
    void showCount(int result, ErrorMessage error);
    void showNotice(String result, ErrorMessage error);


}
