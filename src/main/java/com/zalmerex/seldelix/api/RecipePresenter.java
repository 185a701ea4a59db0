package com.zalmerex.seldelix.api;

import com.zalmerex.seldelix.vo.Params;

/**
 * Every load or change method returns nothing; results come back only through the RecipeView the
 * presenter was built with.
 */
public interface RecipePresenter {

    void loadHomeSlides();

    void loadRecipes();
    void searchRecipesByCategory(Params pp);
    void searchRecipesByName(Params pp, String p1);
    void searchRecipesAdvanced(Params pp);
    void syncCookbooks(Params pp);
    void fetchCookbookRecipes(Params pp);
    void searchRecipesByIngredient(Params pp);
    void createShoppingList(Params pp);
    void syncShoppingLists(Params pp);
    void addRecipeToShoppingList(Params pp);

    void retrievePassword(String pp);
    void validateLogin(String dishType, String cource);
    /**
     * Parameter names are kept exactly as declared; implementations must keep this argument order.
     */
    void registerGoogleUser(String cuisineId, String coureId,String dishType);
    void loadUserStatus(String param);
    void updateShoppingList(int recipeId, String noteText, String cookbooks);
    void renameCookbook(long recipeId, String newNote);
    void removeCookbook(long recipeId);
    void loadFullRecipe(long recipeId);
    void removeRecipeFromCookbook(long recipeId, long linkedRecipeId);
    void addRecipeToCookbook(int recipeId, int rating);
    void loadReviews(long recipeId, int servings);
    void removeShoppingList(long recipeId);
    void loadDisplayName(long recipeId);
    void loadIngredientDetails(long recipeId);
    void postReview(long recipeId, byte rating, String text);
    void postAnonymousReview(long recipeId, byte rating, String name, String email, String text);
    void registerFacebookUser(String recipeTitle, String userName, String message);

    void loadCourses(String p1);
    void loadCuisines(String p1);
    void loadHealthCategories(String p1);
    void loadAllCategories(String p1);
    void loadSubCategories(int categoryId, String coureId);

    void createCookbook(String query, String type);
    void loadUserToken(String query);
    void updateMenu();

    void loadCookbooks(int p1);
    /**
     * The page argument is part of the contract even where an implementation does not use it.
     */
    void loadCookbookRecipes(int cookbookId, int page);
    void saveRecipe(String title, int cookbookId);
    void deleteSavedRecipe(int recipeId);

    void loadShopList(int p1);
    void loadShopListRecipes(int listId, int page);
    void registerMember(String recipeName, String qty, String unit);
    void loadVideo(int itemId);

    void loadTiles();
}
