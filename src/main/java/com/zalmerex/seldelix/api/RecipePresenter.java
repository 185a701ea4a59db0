/*
 * Declares the requests a screen can make: loading, searching, syncing and editing recipes,
 * cookbooks, shopping lists, categories, reviews and accounts. Every method returns void, so
 * results cannot come back to the caller directly; in RecipePresenterImpl they arrive later
 * through RecipeView callbacks. PresenterFactory.create chooses the implementation from the
 * device's online state each time it is called.
 */
package com.zalmerex.seldelix.api;

import com.zalmerex.seldelix.vo.Params;

public interface RecipePresenter {

    void loadHomeSlides();

    void loadSavedRecipes();
    void searchRecipesByCategory(Params params);
    void searchRecipesByName(Params params, String nameFragment);
    void searchRecipesAdvanced(Params params);
    void syncCookbooks(Params params);
    void fetchCookbookRecipes(Params params);
    void searchRecipesByIngredient(Params params);
    void createShoppingList(Params params);
    void syncShoppingLists(Params params);
    void addRecipeToShoppingList(Params params);

    void retrievePassword(String userName);
    void validateLogin(String userName, String password);
    /**
     * Implementations must keep this argument order: the e-mail, the account's user id, then the device id.
     */
    void registerGoogleUser(String email, String id,String deviceId);
    void loadUserStatus(String email);
    void updateShoppingList(int listId, String listName, String description);
    void renameCookbook(long cookbookId, String cookbookName);
    void removeCookbook(long cookbookId);
    void loadFullRecipe(long recipeId);
    void removeRecipeFromCookbook(long cookbookId, long recipeId);
    void addRecipeToCookbook(int cookbookId, int recipeId);
    void loadReviews(long recipeId, int commentLimit);
    void removeShoppingList(long listId);
    void loadDisplayName(long memberId);
    void loadIngredientDetails(long ingredientId);
    void postReview(long recipeId, byte rating, String text);
    void postAnonymousReview(long recipeId, byte rating, String comment, String name, String email);
    void registerFacebookUser(String email, String id,String deviceId);

    /**
     * In RecipePresenterImpl the functionality string goes unchanged to the category DAO, and
     * loadAllCategories passes the same string to all four category queries.
     */
    void loadCourses(String functionality);
    void loadCuisines(String functionality);
    void loadHealthCategories(String functionality);
    void loadAllCategories(String functionality);
    /**
     * In RecipePresenterImpl, categoryId and type go together to the sub-category query, and the
     * list arrives through showSubCategories with no ErrorMessage.
     */
    void loadSubCategories(int categoryId, String type);

    void createCookbook(String name, String description);
    void loadUserToken(String email);
    void updateMenu();

    void loadCookbooks(int memberId);
    /**
     * The recipe-count argument is part of the contract even where an implementation does not use it.
     */
    void loadCookbookRecipes(int cookbookId, int recipeCount);
    /**
     * In RecipePresenterImpl the recipe is stored as JSON text with its id, and the DAO's returned
     * value reaches the view through showInsertedId, or -1 if the save threw.
     */
    void saveRecipe(String recipeJson, int recipeId);
    /**
     * In RecipePresenterImpl this deletes by the RECIPE_ID column, and the view receives true only
     * when at least one row was removed.
     */
    void deleteSavedRecipe(int recipeId);

    void loadShopList(int memberId);
    void loadShopListRecipes(int listId, int recipeCount);
    void registerMember(String username, String password, String deviceId);
    void loadVideo(int videoId);

    void loadTiles();
}
