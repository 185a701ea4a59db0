package com.zalmerex.seldelix.api;

import android.database.CursorIndexOutOfBoundsException;

import com.zalmerex.seldelix.dao.CategoryDao;
import com.zalmerex.seldelix.dao.CookbookDao;
import com.zalmerex.seldelix.dao.CookbookRecipesDao;
import com.zalmerex.seldelix.dao.ShopListCardDao;
import com.zalmerex.seldelix.dao.ShopListRecipeDao;
import com.zalmerex.seldelix.dao.ShoppingListDao;
import com.zalmerex.seldelix.dao.SubCategoryDao;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.util.ProgressTask;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.Params;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.RecipeCard;
import com.zalmerex.seldelix.vo.ShopListCard;
import com.zalmerex.seldelix.vo.ShopListRcp;
import com.zalmerex.seldelix.vo.SubCategoryVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline presenter backed by local DAOs. Each operation runs in a ProgressTask: doWork fills
 * fields on the task, then onSuccess hands them to the view, or onFailure calls
 * view.onLoadFailed(). Methods with empty bodies never call back, so a view waiting on one of them
 * gets no result.
 */
public class RecipePresenterImpl implements RecipePresenter
{
    private RecipeView view = null;
    private CategoryDao categoryDao = null;
    private SubCategoryDao subCategoryDao = null;
    private ShoppingListDao recipeDao = null;
    private CookbookDao cookbookDao = null;
    private CookbookRecipesDao recipeCardDao = null;
    private ShopListCardDao shopListDao = null;
    private ShopListRecipeDao shopListRcpDao = null;

    /**
     * Protected so that code outside this package must go through PresenterFactory.
     */
    protected RecipePresenterImpl(RecipeView view)
    {
        this.view = view;
        categoryDao = new CategoryDao();
        subCategoryDao = new SubCategoryDao();
        recipeDao = new ShoppingListDao();
        cookbookDao = new CookbookDao();
        recipeCardDao = new CookbookRecipesDao();
        shopListDao = new ShopListCardDao();
        shopListRcpDao = new ShopListRecipeDao();
    }

    @Override
    public void loadHomeSlides()
    {

    }

    @Override
    public void searchRecipesByCategory(Params p)
    {

    }

    @Override
    public void searchRecipesByIngredient(Params p)
    {

    }

    @Override
    public void searchRecipesAdvanced(Params p)
    {

    }

    @Override
    public void loadCourses(String p1) {
        new ProgressTask() {
            // Starts out empty, so if onSuccess runs after doWork failed to assign it, the view
            // still gets a list rather than null.
            List<CategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                result = categoryDao.getCourseCategories(p1);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }

            @Override
            public void onSuccess() {
                view.showCourses(result);
            }
        }.execute();
    }

    @Override
    public void loadCuisines(String p1) {
        new ProgressTask() {
            List<CategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                result = categoryDao.getCuisineCategories(p1);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
            @Override
            public void onSuccess() {
                // Cuisine data goes to showCuisineCategories here, while loadHealthCategories sends its data to
                // showHealthCategories; callers depend on this pairing.
                view.showCuisineCategories(result);
            }
        }.execute();
    }

    @Override
    public void loadHealthCategories(String p1) {
        new ProgressTask() {
            List<CategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                // Dish types are read from the health categories.
                result = categoryDao.getHealthCategories(p1);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
            @Override
            public void onSuccess() {
                view.showHealthCategories(result);
            }
        }.execute();
    }

    @Override
    public void loadAllCategories(String param) {
        // The list is created outside the task so that doWork and onSuccess share it. Groups are
        // added in the order course, cuisine, health, ingredient, and the view reads them by that
        // position; reordering these adds would change what each index means.
        List<List<CategoryVO>> run = new ArrayList<>();
        new ProgressTask() {

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
            @Override
            public void onSuccess() {
                view.showCategoryGroups(run);
            }

            @Override
            public void doWork() {
                run.add(categoryDao.getCourseCategories(param));
                run.add(categoryDao.getCuisineCategories(param));
                run.add(categoryDao.getHealthCategories(param));
                run.add(categoryDao.getIngredientCategories(param));
            }
        }.execute();
    }

    /**
     * Loads sub-categories for a category.
     * Result callback: view.showSubCategories(List<SubCategoryVO>)
     */
    @Override
    public void loadSubCategories(int categoryId, String nameFilter) {
        new ProgressTask() {
            List<SubCategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                result = subCategoryDao.getSubCategories(categoryId, nameFilter);
            }

            @Override
            public void onSuccess() {
                view.showSubCategories(result);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
        }.execute();
    }

    @Override
    public void syncCookbooks(Params p)
    {

    }

    @Override
    public void fetchCookbookRecipes(Params p)
    {

    }

    /**
     * Loads all cookbooks.
     * Result callback: view.showCookbooks(List<CookbookCard>, ErrorMessage)
     */
    @Override
    public void loadCookbooks(int userId) {
        new ProgressTask() {
            List<CookbookCard> result = new ArrayList<>();
            // Exceptions are caught inside doWork, so a DAO error reaches the view as
            // showCookbooks with the empty list and a message rather than through onLoadFailed.
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
                    // The userId argument is not used; all cookbooks are returned.
                    result = cookbookDao.getAllCookbooks();
                } catch (Exception e) {
                    em.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                view.showCookbooks(result, em);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
        }.execute();
    }

    /**
     * Loads recipe cards belonging to a cookbook.
     * Result callback: view.showRecipeCards(List<RecipeCard>, ErrorMessage)
     */
    @Override
    public void loadCookbookRecipes(int cookbookId, int page) {
        new ProgressTask() {
            List<RecipeCard> result = new ArrayList<>();
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
                    // Only the cookbookId is passed; the page argument has no effect on the query.
                    result = recipeCardDao.getRecipesForCookbook(cookbookId);
                } catch (Exception e) {
                    em.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                view.showRecipeCards(result, em);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
        }.execute();
    }

    /**
     * Loads all shop list cards.
     * Result callback: view.showShopList(List<ShopListCard>, ErrorMessage)
     */
    @Override
    public void loadShopList(int userId) {
        new ProgressTask() {
            List<ShopListCard> result = new ArrayList<>();
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
                    // The userId argument is not used; all shop list cards are returned.
                    result = shopListDao.getAllCards();
                } catch (Exception e) {
                    em.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                view.showShopList(result, em);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
        }.execute();
    }

    /**
     * Loads recipes linked to a specific shop list.
     * Result callback: view.showShopListRecipes(List<ShopListRcp>, ErrorMessage)
     */
    @Override
    public void loadShopListRecipes(int listId, int page) {
        new ProgressTask() {
            List<ShopListRcp> result = new ArrayList<>();
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
                    // The page argument is ignored; every recipe for the list is returned.
                    result = shopListRcpDao.getRecipesForList(listId);
                } catch (Exception e) {
                    em.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                view.showShopListRecipes(result, em);
            }

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
        }.execute();
    }

    @Override
    public void updateMenu() {

    }

    @Override
    public void loadRecipes()
    {
        new ProgressTask()
        {
            ErrorMessage ma = new ErrorMessage();
            List<Recipe> recipes = new ArrayList<>();

            @Override
            public void onSuccess()
            {
                view.showRecipes(recipes, ma);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }

            @Override
            public void doWork()
            {
                try
                {
                    recipes = recipeDao.getAllRecipes();
                }
                catch (CursorIndexOutOfBoundsException ce)
                {
                    // the list stays empty and no error is reported
                }
                catch (Exception x)
                {
                    // Other errors are logged and their message is passed to the view together
                    // with whatever recipes were loaded, which may be the empty initial list.
                    ExceptionLogger.logException(x);
                    ma.setMessage(x.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void saveRecipe(String recipeName, int userId)
    {
        new ProgressTask()
        {
            ErrorMessage ma = new ErrorMessage();
            // Stays at -1 when the insert throws, so the view sees -1 together with the error
            // message.
            long result = -1;

            @Override
            public void onSuccess()
            {
                view.showInsertedId(result, ma);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }

            @Override
            public void doWork()
            {
                try
                {
                    result = recipeDao.addRecipe(recipeName, userId);
                }
                catch (Exception x)
                {
                    ExceptionLogger.logException(x);
                    ma.setMessage(x.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void deleteSavedRecipe(int recipeId)
    {
        new ProgressTask()
        {
            ErrorMessage ma = new ErrorMessage();
            boolean flag = false;

            @Override
            public void onSuccess()
            {
                view.showSavedRecipeDeleted(flag, ma);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }

            @Override
            public void doWork()
            {
                try
                {
                    // The result flag is true only when the delete call reports that at least one
                    // RECIPE_ID row was removed; the recipeId is passed as a string.
                    int deleted = recipeDao.delete("RECIPE_ID", "" + recipeId);
                    flag = (deleted > 0);
                }
                catch (Exception x)
                {
                    // Errors are reported as false plus a message and are not logged, unlike the
                    // other operations in this class.
                    flag = false;
                    ma.setMessage(x.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void addRecipeToCookbook(int recipeId, int rating)
    {

    }

    @Override
    public void validateLogin(String dishType, String cource)
    {

    }

    @Override
    public void removeCookbook(long recipeId)
    {

    }

    @Override
    public void renameCookbook(long recipeId, String newNote)
    {

    }

    @Override
    public void removeRecipeFromCookbook(long recipeId, long linkedRecipeId)
    {

    }

    @Override
    public void postReview(long recipeId, byte rating, String text)
    {

    }

    @Override
    public void postAnonymousReview(long recipeId, byte rating, String name, String email, String text)
    {

    }

    @Override
    public void loadReviews(long recipeId, int servings)
    {

    }

    @Override
    public void loadFullRecipe(long recipeId)
    {

    }

    @Override
    public void updateShoppingList(int recipeId, String noteText, String cookbooks)
    {

    }

    @Override
    public void createShoppingList(Params p)
    {

    }

    @Override
    public void removeShoppingList(long recipeId)
    {

    }

    @Override
    public void syncShoppingLists(Params p)
    {

    }

    @Override
    public void addRecipeToShoppingList(Params p)
    {

    }

    @Override
    public void searchRecipesByName(Params p, String p1)
    {

    }

    @Override
    public void registerGoogleUser(String cuisineId, String coureId, String dishType)
    {

    }

    @Override
    public void retrievePassword(String p)
    {

    }

    @Override
    public void loadDisplayName(long recipeId)
    {

    }

    @Override
    public void createCookbook(String query, String type)
    {

    }

    @Override
    public void loadTiles()
    {

    }

    @Override
    public void loadIngredientDetails(long recipeId)
    {

    }

    @Override
    public void loadVideo(int itemId)
    {

    }

    @Override
    public void loadUserStatus(String param)
    {

    }

    @Override
    public void registerFacebookUser(String recipeTitle, String userName, String message)
    {

    }

    @Override
    public void registerMember(String recipeName, String qty, String unit)
    {

    }

    @Override
    public void loadUserToken(String query)
    {

    }

}
