/*
 * Answers presenter requests from local DAOs by wrapping each implemented request in an anonymous
 * ProgressTask that runs the query in doWork and reports to the RecipeView. Each task keeps its
 * result in its own field, which starts as an empty list, -1 or false; doWork overwrites it,
 * onSuccess hands it to the matching view callback, and onFailure calls view.onLoadFailed with no
 * detail. The cookbook, shop-list and saved-recipe tasks catch exceptions inside doWork and copy
 * the message into an ErrorMessage, so the view receives the untouched default value plus that
 * message through the normal success callback. The category loaders catch nothing and let
 * exceptions leave doWork.
 */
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
 * Holds no per-request state: each call builds a fresh task with its own result fields, so
 * overlapping calls never share results, though all of them report to the same view.
 */
public class RecipePresenterImpl implements RecipePresenter
{
    /**
     * Every task calls back into this view, so it has to be non-null by the time any task
     * finishes.
     */
    private RecipeView view = null;
    private CategoryDao categoryDao = null;
    private SubCategoryDao subCategoryDao = null;
    /**
     * Despite its ShoppingListDao type, used here only for saved recipes: listing them, inserting
     * one from JSON text and an id, and deleting by RECIPE_ID.
     */
    private ShoppingListDao recipeDao = null;
    private CookbookDao cookbookDao = null;
    /**
     * Supplies the recipe cards of a single cookbook to loadCookbookRecipes.
     */
    private CookbookRecipesDao recipeCardDao = null;
    private ShopListCardDao shopListDao = null;
    private ShopListRecipeDao shopListRcpDao = null;

    /**
     * Protected, so PresenterFactory.create in the same package is the usual way in; it builds
     * this class when AppUtils reports the device offline. All seven DAOs are created here, before
     * any request runs.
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
    public void searchRecipesByCategory(Params params)
    {

    }

    @Override
    public void searchRecipesByIngredient(Params params)
    {

    }

    @Override
    public void searchRecipesAdvanced(Params params)
    {

    }

    @Override
    public void loadCourses(String functionality) {
        // No try/catch in this task, unlike the cookbook and shop-list loaders, so an exception
        // from the DAO leaves doWork instead of becoming an ErrorMessage.
        new ProgressTask() {
            // Empty default, so onSuccess passes an empty list rather than null if doWork never
            // reassigns the field.
            List<CategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                // The presenter applies no rule to functionality and forwards it as given.
                result = categoryDao.getCourseCategories(functionality);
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
    public void loadCuisines(String functionality) {
        new ProgressTask() {
            List<CategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                result = categoryDao.getCuisineCategories(functionality);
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
    public void loadHealthCategories(String functionality) {
        new ProgressTask() {
            List<CategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                result = categoryDao.getHealthCategories(functionality);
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
    public void loadAllCategories(String functionality) {
        // Created outside the task so the anonymous class can capture it; it is never reassigned,
        // and doWork fills it in place.
        List<List<CategoryVO>> groups = new ArrayList<>();
        new ProgressTask() {

            @Override
            public void onFailure() {
                view.onLoadFailed();
            }
            @Override
            public void onSuccess() {
                view.showCategoryGroups(groups);
            }

            @Override
            public void doWork() {
                // The order of these adds fixes what each index means to showCategoryGroups: 0
                // courses, 1 cuisines, 2 health, 3 ingredients. Nothing is caught, so if the
                // health query throws, groups already holds the first two lists.
                groups.add(categoryDao.getCourseCategories(functionality));
                groups.add(categoryDao.getCuisineCategories(functionality));
                groups.add(categoryDao.getHealthCategories(functionality));
                groups.add(categoryDao.getIngredientCategories(functionality));
            }
        }.execute();
    }

    /**
     * Loads sub-categories for a category.
     * Result callback: view.showSubCategories(List<SubCategoryVO>)
     */
    @Override
    public void loadSubCategories(int categoryId, String type) {
        new ProgressTask() {
            // Same shape as the category loaders: no ErrorMessage, so any failure reaches the view
            // only through onLoadFailed.
            List<SubCategoryVO> result = new ArrayList<>();

            @Override
            public void doWork() {
                result = subCategoryDao.getSubCategories(categoryId, type);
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
    public void syncCookbooks(Params params)
    {

    }

    @Override
    public void fetchCookbookRecipes(Params params)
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
            // Handed to showCookbooks on every success, carrying a message only when
            // getAllCookbooks threw; in that case result is still the empty default list.
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
                    result = cookbookDao.getAllCookbooks();
                } catch (Exception e) {
                    // Throwable.getMessage() can return null, so a caught exception may still
                    // leave the ErrorMessage without text.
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
    public void loadCookbookRecipes(int cookbookId, int recipeCount) {
        new ProgressTask() {
            List<RecipeCard> result = new ArrayList<>();
            // Follows the loadCookbooks contract: the message is set only on an exception, and the
            // list then stays empty.
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
                    // Only the cookbookId is passed; the recipeCount argument has no effect on the query.
                    result = recipeCardDao.getRecipesForCookbook(cookbookId);
                } catch (Exception e) {
                    // Not sent to ExceptionLogger, unlike the saved-recipe tasks; only the message
                    // reaches the view.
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
            // Same error contract as loadCookbooks: an exception leaves the card list empty and
            // puts its message here.
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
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
    public void loadShopListRecipes(int listId, int recipeCount) {
        new ProgressTask() {
            List<ShopListRcp> result = new ArrayList<>();
            // Paired with the recipe list in showShopListRecipes; it has text only when the DAO
            // call threw.
            ErrorMessage em = new ErrorMessage();

            @Override
            public void doWork() {
                try {
                    // The recipeCount argument is ignored; every recipe for the list is returned.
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
    public void loadSavedRecipes()
    {
        new ProgressTask()
        {
            // Both fields reach showSavedRecipes together: the DAO rows with no message on
            // success, or an empty list, with a message only when the exception was not a cursor
            // index error.
            ErrorMessage em = new ErrorMessage();
            List<Recipe> recipes = new ArrayList<>();

            @Override
            public void onSuccess()
            {
                view.showSavedRecipes(recipes, em);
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
                    // Only these other exceptions are logged; the cursor case is caught first and
                    // bypasses both the logger and the message.
                    ExceptionLogger.logException(x);
                    em.setMessage(x.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void saveRecipe(String recipeJson, int recipeId)
    {
        new ProgressTask()
        {
            ErrorMessage em = new ErrorMessage();
            // Stays -1 when addRecipe throws, so showInsertedId then receives -1 together with the
            // exception's message.
            long result = -1;

            @Override
            public void onSuccess()
            {
                view.showInsertedId(result, em);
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
                    // The JSON text and the recipe id both go to the DAO, and whatever long it
                    // returns is passed on unchanged as the inserted id.
                    result = recipeDao.addRecipe(recipeJson, recipeId);
                }
                catch (Exception x)
                {
                    ExceptionLogger.logException(x);
                    em.setMessage(x.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void deleteSavedRecipe(int recipeId)
    {
        new ProgressTask()
        {
            ErrorMessage em = new ErrorMessage();
            // Remains false unless the delete reports at least one removed row.
            boolean flag = false;

            @Override
            public void onSuccess()
            {
                view.showSavedRecipeDeleted(flag, em);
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
                    // The id is turned into a string by concatenation, so 42 becomes "42", and
                    // matched against the RECIPE_ID column.
                    int deleted = recipeDao.delete("RECIPE_ID", "" + recipeId);
                    // Any positive count means success, so deleting an id that was never saved
                    // gives false with an empty ErrorMessage, while a thrown exception gives false
                    // with a message.
                    flag = (deleted > 0);
                }
                catch (Exception x)
                {
                    flag = false;
                    // Not passed to ExceptionLogger, unlike in saveRecipe and loadSavedRecipes.
                    em.setMessage(x.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void addRecipeToCookbook(int cookbookId, int recipeId)
    {

    }

    @Override
    public void validateLogin(String userName, String password)
    {

    }

    @Override
    public void removeCookbook(long cookbookId)
    {

    }

    @Override
    public void renameCookbook(long cookbookId, String cookbookName)
    {

    }

    @Override
    public void removeRecipeFromCookbook(long cookbookId, long recipeId)
    {

    }

    @Override
    public void postReview(long recipeId, byte rating, String text)
    {

    }

    @Override
    public void postAnonymousReview(long recipeId, byte rating, String comment, String name, String email)
    {

    }

    @Override
    public void loadReviews(long recipeId, int commentLimit)
    {

    }

    @Override
    public void loadFullRecipe(long recipeId)
    {

    }

    @Override
    public void updateShoppingList(int listId, String listName, String description)
    {

    }

    @Override
    public void createShoppingList(Params params)
    {

    }

    @Override
    public void removeShoppingList(long listId)
    {

    }

    @Override
    public void syncShoppingLists(Params params)
    {

    }

    @Override
    public void addRecipeToShoppingList(Params params)
    {

    }

    @Override
    public void searchRecipesByName(Params params, String nameFragment)
    {

    }

    @Override
    public void registerGoogleUser(String email, String id, String deviceId)
    {

    }

    @Override
    public void retrievePassword(String userName)
    {

    }

    @Override
    public void loadDisplayName(long memberId)
    {

    }

    @Override
    public void createCookbook(String name, String description)
    {

    }

    @Override
    public void loadTiles()
    {

    }

    @Override
    public void loadIngredientDetails(long ingredientId)
    {

    }

    @Override
    public void loadVideo(int videoId)
    {

    }

    @Override
    public void loadUserStatus(String email)
    {

    }

    @Override
    public void registerFacebookUser(String email, String id, String deviceId)
    {

    }

    @Override
    public void registerMember(String username, String password, String deviceId)
    {

    }

    @Override
    public void loadUserToken(String email)
    {

    }

}
