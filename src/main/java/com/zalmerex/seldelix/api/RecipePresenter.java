package com.zalmerex.seldelix.api;

import com.zalmerex.seldelix.vo.Params;

/**
 * Every load or change method returns nothing; results come back only through the RecipeView the
 * presenter was built with.
 */
public interface RecipePresenter {

    void init();

    void loadRecipes();
    void loadRecipeSearch(Params pp);
    void loadRecipesWithTag(Params pp, String p1);
    void loadPopularRecipes(Params pp);
    void loadNewest(Params pp);
    void loadTopRated(Params pp);
    void loadRandom(Params pp);
    void loadByRating(Params pp);
    void loadByPopularity(Params pp);
    void loadByTime(Params pp);

    void loadSubCategory(String pp);
    void loadRecipesByCuisine(String dishType, String cource);
    /**
     * Parameter names are kept exactly as declared; implementations must keep this argument order.
     */
    void loadRecipesByFilter(String cuisineId, String coureId,String dishType);
    void loadTag(String param);
    void addNote(int recipeId, String noteText, String cookbooks);
    void updateNote(long recipeId, String newNote);
    void deleteRecipe(long recipeId);
    void unlinkRecipe(long recipeId);
    void linkRecipes(long recipeId, long linkedRecipeId);
    void setRating(int recipeId, int rating);
    void updateServings(long recipeId, int servings);
    void markFavorite(long recipeId);
    void removeRecipe(long recipeId);
    void removeFromCookbook(long recipeId);
    void postReview(long recipeId, byte rating, String text);
    void submitReview(long recipeId, byte rating, String name, String email, String text);
    void shareRecipe(String recipeTitle, String userName, String message);

    void loadCourses(String p1);
    void loadCuisines(String p1);
    void loadDishTypes(String p1);
    void loadAllCategories(String p1);
    void loadSubCategories(int categoryId, String coureId);

    void searchRecipes(String query, String type);
    void loadSearchSuggestions(String query);
    void loadFavorites();

    void loadCookbooks(int p1);
    /**
     * The page argument is part of the contract even where an implementation does not use it.
     */
    void loadCookbookRecipes(int cookbookId, int page);
    void saveRecipe(String title, int cookbookId);
    void isRecipeSaved(int recipeId);

    void loadShopList(int p1);
    void loadShopListRecipes(int listId, int page);
    void addToShopList(String recipeName, String qty, String unit);
    void removeShopItem(int itemId);

    void refresh();
}
