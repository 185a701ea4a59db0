/*
 * Connects the recipe screens to a remote JSON service and to local database tables. Each public
 * operation fills a JSONObject, sends it with ApiClient.request under an operation name, and
 * parses the reply with Gson into a wrapper whose getD() holds the payload. It then passes that
 * payload, usually with an ErrorMessage, to the RecipeView from a ProgressTask's onSuccess. Calls
 * made for a member pick a token operation when the token read at construction is non-blank, and
 * otherwise send the member's username and password. The sync methods and updateMenu replace local
 * tables with server data, and the load methods read those tables back, so a load shows only what
 * the last sync stored.
 */
package com.zalmerex.seldelix.api;

import android.content.ContentValues;
import android.database.CursorIndexOutOfBoundsException;

import com.google.gson.Gson;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.dao.CategoryDao;
import com.zalmerex.seldelix.dao.CookbookDao;
import com.zalmerex.seldelix.dao.CookbookRecipesDao;
import com.zalmerex.seldelix.dao.ShopListCardDao;
import com.zalmerex.seldelix.dao.ShopListRecipeDao;
import com.zalmerex.seldelix.dao.ShoppingListDao;
import com.zalmerex.seldelix.dao.SubCategoryDao;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.main.MainActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.util.NavigationTarget;
import com.zalmerex.seldelix.util.ProgressTask;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.Comments;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.FullRcp;
import com.zalmerex.seldelix.vo.GetVideoResult;
import com.zalmerex.seldelix.vo.HomeMiniCategory;
import com.zalmerex.seldelix.vo.IngCard;
import com.zalmerex.seldelix.vo.Ingredient;
import com.zalmerex.seldelix.vo.MemberVO;
import com.zalmerex.seldelix.vo.Params;
import com.zalmerex.seldelix.vo.ParseD;
import com.zalmerex.seldelix.vo.Rating;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.RecipeCard;
import com.zalmerex.seldelix.vo.RecipeCategory;
import com.zalmerex.seldelix.vo.SearchSliderVO;
import com.zalmerex.seldelix.vo.ShopListCard;
import com.zalmerex.seldelix.vo.ShopListRcp;
import com.zalmerex.seldelix.vo.SubCategoryVO;
import com.zalmerex.seldelix.vo.Tile;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements RecipePresenter for one RecipeView. Each asynchronous method starts a new anonymous
 * ProgressTask whose own fields carry results from doWork to onSuccess. The two count helpers and
 * fetchRecipe are plain blocking methods that run inside those tasks' doWork. The only state
 * shared between tasks lives in the fields below, chiefly lastResponse and requestParams.
 */
public class RecipeRepository implements RecipePresenter
{
    /**
     * Every reply in this class is parsed with this instance. syncCookbooks and syncShoppingLists
     * create their own local Gson, which hides this one inside their loops.
     */
    private Gson gson = new Gson();
    /**
     * Receives every result. Each task's onSuccess calls one show method, and each onFailure calls
     * onLoadFailed.
     */
    private RecipeView view = null;
    /**
     * Raw text of the latest reply from the calls that store it here. All tasks share it, so
     * errorOf can read a reply written by another call when the current request threw before it
     * was assigned.
     */
    private String lastResponse = "";
    /**
     * One request object reused by fetchRecipe and updateShoppingList. Nothing here clears it, so
     * keys put by one call stay in it and are sent again with the next.
     */
    private JSONObject requestParams = new JSONObject();
    /**
     * Parsed wrapper from the latest fetchRecipe. That method sets it back to null before each
     * request.
     */
    private Recipe.TDRecipe recipeDetail = null;

    /**
     * These DAOs are created once in the constructor and read by the load methods. syncCookbooks,
     * syncShoppingLists and updateMenu write through fresh DAO instances of their own.
     */
    private CategoryDao categoryTable = null;
    private SubCategoryDao subCategoryTable = null;
    private ShoppingListDao recipeTable = null;
    private CookbookDao cookbookTable = null;
    private CookbookRecipesDao cookbookRecipeTable = null;
    private ShopListCardDao shopListTable = null;
    private ShopListRecipeDao shopListRecipeTable = null;

    /**
     * Taken from AppState once, when the repository is built.
     */
    private MemberVO member = null;
    /**
     * A non-blank value makes the member calls use their token operations and send it as
     * usertoken, or as UserToken in syncCookbooks. Nothing in this class reassigns it after the
     * constructor, so a token fetched later by loadUserToken doesn't change which operations this
     * instance picks.
     */
    private String token = null;

    /**
     * Expects AppState to hold a member already, because the token is read from it straight away.
     * A repository is tied to a single view for its whole life.
     */
    protected RecipeRepository(RecipeView view)
    {
        super();
        this.view = view;
        categoryTable = new CategoryDao();
        subCategoryTable = new SubCategoryDao();
        recipeTable = new ShoppingListDao();
        cookbookTable = new CookbookDao();
        cookbookRecipeTable = new CookbookRecipesDao();
        shopListTable = new ShopListCardDao();
        shopListRecipeTable = new ShopListRecipeDao();

        member = AppState.getMember();
        token = member.getToken();
    }

    /**
     * Blocking count used inside searchRecipesByIngredient's task. It sends the ingredient id and
     * the name limit to TotalRecipesByIngredient and reads d as an int. For example, d "42" gives
     * 42 and a blank d gives 0. A reply that fails to parse or a d like "n/a" is logged and also
     * gives 0, so a caller can't tell a real zero from a failure.
     */
    public int countRecipesByIngredient(Params params)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("p", "YOUR_API_PASSWORD");
            jsonObject.put("IngredientId", params.getIngredientId());
            jsonObject.put("LimitToRcpName", params.getLimitToRcpName());

            String option = "TotalRecipesByIngredient";
            String response = ApiClient.request(option, jsonObject);
            AppUtils.logCrash("getTotalRecipesByIngredient " + response);

            ParseD parseD = gson.fromJson(response, ParseD.class);
            String total_recipes = "";
            total_recipes = parseD.getD();
            if (StringUtils.isNotBlank(total_recipes))
            {
                // Integer.parseInt throws on text such as "12.0" or a value beyond int range. The
                // catch below turns that into 0 as well.
                return Integer.parseInt(total_recipes);
            } else
            {
                return 0;
            }

        } catch (Exception e)
        {
            ExceptionLogger.logException(e);
        }
        return 0;
    }

    /**
     * Loads one page of recipe cards for an ingredient, along with the total the view uses for
     * paging. The page number handed to the view comes from params, not from the reply.
     */
    @Override
    public void searchRecipesByIngredient(final Params params)
    {
        new ProgressTask()
        {
            JSONObject jsonObject = new JSONObject();
            RecipeCard.TDRecipeCardList tdRecipeCard = null;
            int total_recipes = 0;
            List<RecipeCard> recipes = new ArrayList<RecipeCard>();
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showIngredientSearchResults(recipes, errorMessage, params.getnPageNo(), total_recipes);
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

                    // Actual API Params
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("IngredientId", params.getIngredientId());
                    jsonObject.put("LimitToRcpName", params.getLimitToRcpName());
                    jsonObject.put("nPageNo", params.getnPageNo());
                    jsonObject.put("nPageSize", params.getnPageSize());
                    // A null sort order throws at this point, before any request is sent. The
                    // catch then leaves an empty list, a total of 0 and the exception text as the
                    // message.
                    jsonObject.put("SortBy", params.getSortBy().getValue());

                    // The total is requested only when asked for, otherwise the known count is reused
                    if (params.isCallTotalRecipeAPI())
                    {
                        // The count request runs before the page request. If the count fails, it
                        // returns 0 and the search still goes ahead, so the view can get cards
                        // with a total of 0.
                        total_recipes = countRecipesByIngredient(params);
                    } else
                    {
                        total_recipes = params.getTotalRecipeCount();
                    }

                    String option = "SearchRecipeByIngredient";
                    String response = ApiClient.request(option, jsonObject);
                    AppUtils.logCrash("getSearchRecipeByIngredient " + response);
                    tdRecipeCard = gson.fromJson(response, RecipeCard.TDRecipeCardList.class);
                    // If any step above throws, recipes keeps its empty starting list and
                    // total_recipes keeps whatever was already set. The message holds the
                    // exception text.
                    recipes = tdRecipeCard.getD();

                } catch (Exception e)
                {
                    ExceptionLogger.logException(e);
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Blocking count used by searchRecipesByCategory. The category id and the name limit are each
     * put under two key names, so the same object can go to either endpoint. The video flag picks
     * GetTotalVideoRcpUnderCategory over TotalRecipeUnderCategory. A blank d or any exception
     * gives 0, and exceptions are only printed here, not passed to ExceptionLogger.
     */
    public int countRecipesByCategory(Params params)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("p", "YOUR_API_PASSWORD");
            jsonObject.put("CategoryId", params.getCategoryID());
            jsonObject.put("LimitToRcpName", params.getLimitToRcpName());
            jsonObject.put("nCategoryId", params.getCategoryID());
            jsonObject.put("LimitToRcp", params.getLimitToRcpName());

            // Only one of the two endpoints is called, chosen by isVideoSearchON at the moment of
            // the call.
            String response = params.isVideoSearchON()
                    ? ApiClient.request("GetTotalVideoRcpUnderCategory", jsonObject)
                    : ApiClient.request("TotalRecipeUnderCategory", jsonObject);

            String total_recipes = gson.fromJson(response, ParseD.class).getD();
            if (StringUtils.isNotBlank(total_recipes))
            {
                return Integer.parseInt(total_recipes);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds the home slider list, one Recipe per entry in the comma-separated d of
     * HomePageAllSlidesActionList. The view gets the list even when the loop stops early, holding
     * whatever was added before the exception.
     */
    @Override
    public void loadHomeSlides()
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_recipe_of_the_day))
        {
            List<Recipe> recipeList = new ArrayList<Recipe>();
            String response = "";

            @Override
            public void doWork()
            {
                try
                {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("p", "YOUR_API_PASSWORD");

                    // Get response String
                    String option = "HomePageAllSlidesActionList";
                    response = ApiClient.request(option, jsonObject);
                    ParseD parseD = gson.fromJson(response, ParseD.class); // Need to parse additionally

                    // StringTokenizer skips empty tokens, so "a,,b" gives two slides at indexes 0
                    // and 1. A null d throws here, before any slide is added, and the view then
                    // gets an empty list.
                    StringTokenizer tokenizer = new StringTokenizer(parseD.getD(), ",");
                    int i = 0;
                    while (tokenizer.hasMoreTokens())
                    {
                        String temp = tokenizer.nextToken();
                        SearchSliderVO searchSliderVO = SearchSliderVO.getParsedValue(temp);
                        // Check Type before using
                        Recipe recipe;
                        // Any type string that contains the letter r counts as a recipe slide.
                        // Each such slide makes one blocking RecipeDetails request inside this
                        // task, so a list with three recipe slides costs four requests in all.
                        if (searchSliderVO.getType().contains("r"))
                        {
                            // The slide value must be an integer string. A NumberFormatException
                            // ends the whole loop, not just this slide.
                            recipe = fetchRecipe(Integer.parseInt(searchSliderVO.getValue()));
                        } else
                        {
                            // Create Empty Recipe because to avoid NULL
                            recipe = new Recipe();
                        }
                        // fetchRecipe returns an empty Recipe rather than null on failure. That
                        // lets this setter and the image link be applied to every slide without a
                        // null check.
                        recipe.setSearchSliderVO(searchSliderVO);
                        // Slider images are referenced by a local path indexed by position
                        recipe.setFullImageLink("sliders/api$i$.jpg".replace("$i$", "" + i));
                        recipeList.add(recipe);

                        i++;

                    }

                } catch (Exception e)
                {
                    ExceptionLogger.logException(e);
                }
            }

            @Override
            public void onSuccess()
            {
                view.showSlideRecipes(recipeList);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Loads the full detail of one recipe, without comments. The view always receives an
     * ErrorMessage, and its message stays blank when the load succeeds.
     */
    @Override
    public void loadFullRecipe(final long recipeID)
    {
        new ProgressTask()
        {
            JSONObject jsonObject = new JSONObject();
            List<FullRcp.RcpRef> rcpRefList = new ArrayList<FullRcp.RcpRef>();
            List<Rating> ratingList = new ArrayList<Rating>();

            ErrorMessage errorMessage = new ErrorMessage();
            FullRcp.TDFullRcp tdFullRcp = null;
            FullRcp fullRcp = null;

            @Override
            public void onSuccess()
            {
                view.showRecipeDetail(fullRcp, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("ForRecipeId", recipeID);
                    String option = "FullRecipeWithoutComments";
                    // The reply is kept in the shared lastResponse, where errorOf in another task
                    // can later read it.
                    lastResponse = ApiClient.request(option, jsonObject);

                    tdFullRcp = gson.fromJson(lastResponse, FullRcp.TDFullRcp.class);
                    fullRcp = tdFullRcp.getD();


                    // A reply that parses but has no d leaves fullRcp null. The fixed message lets
                    // the view treat that case as an error, just as it would a thrown exception.
                    if (fullRcp == null)
                    {
                        errorMessage.setMessage("Error while receiving data from server");
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();

                    // The exception text becomes the message and fullRcp may still be null, so the
                    // view must check the message before it uses the recipe.
                    errorMessage.setMessage(e.getMessage());
                }
            };

        }.execute(new String[0]);
    }

    /**
     * The error of a call that threw: the service's Message when the reply holds one, else the
     * server_error text, since the reply may be an earlier call's or a success.
     */
    private ErrorMessage errorOf(String reply)
    {
        // Gson returns null for a null or empty reply, which the check below covers along with a
        // blank message. A success reply such as {"d":"12"} carries no message field, so it also
        // falls back to the server_error text.
        ErrorMessage error = gson.fromJson(reply, ErrorMessage.class);
        if (error == null || StringUtils.isBlank(error.getMessage()))
        {
            error = new ErrorMessage();
            error.setMessage(MainActivity.getCurrentContext().getString(R.string.server_error));
        }
        return error;
    }

    /**
     * Blocking detail fetch used by loadHomeSlides inside its task. It writes both shared fields,
     * lastResponse and requestParams. It never returns null, so callers can use the result
     * directly.
     */
    public Recipe fetchRecipe(int id)
    {
        // Clearing the field first means a call that fails can't return the recipe from the
        // previous call.
        recipeDetail = null;
        try
        {
            // put replaces p and ForRecipeId from any earlier call. Keys left behind by
            // updateShoppingList, such as ListId or ListName, are still sent with this request.
            requestParams.put("p", "YOUR_API_PASSWORD");
            requestParams.put("ForRecipeId", id);

            String option = "RecipeDetails";

            lastResponse = ApiClient.request(option, requestParams);
            recipeDetail = gson.fromJson(lastResponse, Recipe.TDRecipe.class);

        } catch (Exception e)
        {
            ExceptionLogger.logException(e);
        }
        // A recipe that can't be fetched gives an empty one, as the slides of other types have.
        return recipeDetail == null || recipeDetail.getD() == null ? new Recipe() : recipeDetail.getD();
    }

    /**
     * Loads one page of recipe cards under a category. Exceptions are only printed, so the view
     * gets no error message, only an empty list along with whatever total had been set.
     */
    @Override
    public void searchRecipesByCategory(final Params params)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_recipe))
        {
            JSONObject jsonObject = new JSONObject();
            RecipeCard.TDRecipeCardList tdRecipeCard = null;
            int total_recipes = 0;
            List<RecipeCard> recipes = new ArrayList<RecipeCard>();

            @Override
            public void doWork()
            {
                try
                {

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("CategoryId", params.getCategoryID());
                    // The category and the name limit are put under two key names each, as in
                    // countRecipesByCategory, and the same object goes to whichever search
                    // endpoint is chosen below.
                    jsonObject.put("nCategoryId", params.getCategoryID());
                    jsonObject.put("LimitToRcpName", params.getLimitToRcpName());
                    jsonObject.put("LimitToRcp", params.getLimitToRcpName());
                    if (params.isCallTotalRecipeAPI())
                    {
                        total_recipes = countRecipesByCategory(params);
                    } else
                    {
                        total_recipes = params.getTotalRecipeCount();
                        // The total is always fetched from the server again
                        total_recipes = countRecipesByCategory(params);
                    }

                    // The paging and sort keys are added after the count. countRecipesByCategory
                    // builds its own request object, so the order matters only for this object.
                    jsonObject.put("nPageNo", params.getnPageNo());

                    jsonObject.put("nPageSize", params.getnPageSize());
                    jsonObject.put("SortBy", params.getSortBy().getValue());
                    // The sort value goes under both SortBy and sortby.
                    jsonObject.put("sortby", params.getSortBy().getValue());

                    String option = "SearchRecipeByCategory";

                    // With video search on, the page comes from
                    // GetUniqueVideoRecipesUnderNodeShort instead of SearchRecipeByCategory. The
                    // count helper makes the same switch on its side.
                    if (params.isVideoSearchON())
                    {
                        option = "GetUniqueVideoRecipesUnderNodeShort";
                    }

                    String response = ApiClient.request(option, jsonObject);

                    tdRecipeCard = gson.fromJson(response, RecipeCard.TDRecipeCardList.class);

                    recipes = tdRecipeCard.getD();

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess()
            {
                // The total is passed even when the page request failed, so the view can show a
                // nonzero total next to an empty page.
                view.showRecipePage(recipes, params.getnPageNo(), total_recipes);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Advanced search by cuisine, course, health and up to three ingredients. It makes two
     * requests with one object: first the total, then the page.
     */
    @Override
    public void searchRecipesAdvanced(final Params params)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_search))
        {
            List<RecipeCard> recipes = new ArrayList<RecipeCard>();
            JSONObject jsonObject = new JSONObject();
            RecipeCard.TDRecipeCardList tdRecipeCard = null;
            ErrorMessage errorMessage = new ErrorMessage();
            int total_recipes = 0;

            @Override
            public void onSuccess()
            {
                view.showSearchResults(recipes, errorMessage, params.getnPageNo(), total_recipes);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("CuisineId", params.getCuisineID());
                    jsonObject.put("CourseId", params.getCourseID());
                    jsonObject.put("HealthId", params.getHealthID());
                    jsonObject.put("IngId1", params.getIngredient_ID_1());
                    jsonObject.put("IngId2", params.getIngredient_ID_2());
                    jsonObject.put("IngId3", params.getIngredient_ID_3());
                    jsonObject.put("nPageSize", params.getnPageSize());
                    jsonObject.put("nPageNo", params.getnPageNo());
                    // Every key, paging included, is in place before the first request, so the
                    // count endpoint receives the paging keys too.
                    jsonObject.put("SortBy", params.getSortBy().getValue());

                    String option = "TotalRecipesAdv";
                    // The video flag switches the count endpoint here and the page endpoint below,
                    // so the two always match.
                    if (params.isVideoSearchON())
                    {
                        option = "TotalVideoRecipesAdv";
                    }

                    String response = ApiClient.request(option, jsonObject);

                    ParseD parseD = gson.fromJson(response, ParseD.class);
                    // Unlike the count helpers, a blank or non-numeric d throws here. That skips
                    // the page request and leaves an empty list, with the exception text as the
                    // message.
                    total_recipes = Integer.parseInt(parseD.getD());

                    option = "SearchRecipesAdv";
                    if (params.isVideoSearchON())
                    {
                        option = "SearchVideoRecipesAdv";
                    }
                    // The same request object is sent again, unchanged, to fetch the page itself.
                    response = ApiClient.request(option, jsonObject);

                    tdRecipeCard = gson.fromJson(response, RecipeCard.TDRecipeCardList.class);

                    recipes = tdRecipeCard.getD();

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                    e.printStackTrace();
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Name search that follows the same two steps as the advanced search: the total first, then
     * one page, both matched on nameFragment.
     */
    @Override
    public void searchRecipesByName(final Params params, final String nameFragment)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_search))
        {
            List<RecipeCard> recipes = new ArrayList<RecipeCard>();
            JSONObject jsonObject = new JSONObject();
            RecipeCard.TDRecipeCardList tdRecipeCard = null;
            ErrorMessage errorMessage = new ErrorMessage();
            int total_recipes = 0;

            @Override
            public void onSuccess()
            {
                view.showNameSearchResults(recipes, errorMessage, params.getnPageNo(), total_recipes);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("RecipeNameFragment", nameFragment);
                    jsonObject.put("nPageSize", params.getnPageSize());
                    jsonObject.put("nPageNo", params.getnPageNo());
                    jsonObject.put("SortBy", params.getSortBy().getValue());

                    String option = "TotalRecipesByName";
                    if (params.isVideoSearchON())
                    {
                        option = "TotalVideoRecipesByName";
                    }

                    String response = ApiClient.request(option, jsonObject);

                    ParseD parseD = gson.fromJson(response, ParseD.class);
                    // A blank d throws NumberFormatException, so the page request never runs. The
                    // view then gets an empty list, a total of 0 and the exception text.
                    total_recipes = Integer.parseInt(parseD.getD());


                    option = "SearchRecipeName";

                    // With video search on, the page comes from SearchVideoRecipeNameShort. The
                    // total above comes from TotalVideoRecipesByName.
                    if (params.isVideoSearchON())
                    {
                        option = "SearchVideoRecipeNameShort";
                    }

                    response = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("searchRecipeName" + "searchRecipeName" + " : " + response);
                    tdRecipeCard = gson.fromJson(response, RecipeCard.TDRecipeCardList.class);

                    recipes = tdRecipeCard.getD();
                    AppUtils.logCrash("searchRecipeName" + "searchRecipeName"
                            + " recipesrecipes : " + recipes);

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                    e.printStackTrace();
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Reads course categories from the local table that updateMenu fills, with no network call.
     * The functionality value is passed straight to the DAO. There is no try here, so an exception
     * from the DAO leaves doWork, unlike in the network methods.
     */
    @Override
    public void loadCourses(final String functionality)
    {
        new ProgressTask()
        {
            List<CategoryVO> courses = new ArrayList<CategoryVO>();

            @Override
            public void doWork()
            {
                courses = categoryTable.getCourseCategories(functionality);
            }

            @Override
            public void onSuccess()
            {
                view.showCourses(courses);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Local read of the cuisine categories. It follows the same pattern as loadCourses and uses
     * the same shared categoryTable.
     */
    @Override
    public void loadCuisines(final String functionality)
    {
        new ProgressTask()
        {
            List<CategoryVO> cuisines = new ArrayList<CategoryVO>();

            @Override
            public void doWork()
            {
                cuisines = categoryTable.getCuisineCategories(functionality);
            }

            @Override
            public void onSuccess()
            {
                view.showCuisineCategories(cuisines);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Local read of the health categories. Like loadCourses, a DAO exception is not caught here.
     */
    @Override
    public void loadHealthCategories(final String functionality)
    {
        new ProgressTask()
        {
            List<CategoryVO> diets = new ArrayList<CategoryVO>();

            @Override
            public void doWork()
            {
                diets = categoryTable.getHealthCategories(functionality);
            }

            @Override
            public void onSuccess()
            {
                view.showHealthCategories(diets);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Gives the view a single raw list whose four entries are lists themselves, in the fixed order
     * course, cuisine, health, ingredient. The view has to read them by position.
     */
    @Override
    public void loadAllCategories(final String functionality)
    {
        // The list is created outside the task so that doWork and onSuccess share one final
        // reference. doWork only adds to it.
        final List categories = new ArrayList();

        new ProgressTask()
        {

            @Override
            public void onSuccess()
            {
                view.showCategoryGroups(categories);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }

            @Override
            public void doWork()
            {
                // The mode is set on the shared categoryTable, not on a fresh DAO, and nothing in
                // this class sets it back afterwards.
                categoryTable.setMode(NavigationTarget.HOME);
                categories.add(categoryTable.getCourseCategories(functionality));
                categories.add(categoryTable.getCuisineCategories(functionality));
                categories.add(categoryTable.getHealthCategories(functionality));
                categories.add(categoryTable.getIngredientCategories(functionality));
            }
        }.execute(new String[0]);
    }

    /**
     * Local read of the sub-categories for one category id and type, handed to the view as they
     * are.
     */
    @Override
    public void loadSubCategories(final int categoryId, final String type)
    {
        new ProgressTask()
        {
            List<SubCategoryVO> subCategoryVOs = new ArrayList<SubCategoryVO>();

            @Override
            public void onSuccess()
            {
                view.showSubCategories(subCategoryVOs);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }

            @Override
            public void doWork()
            {
                subCategoryVOs = subCategoryTable.getSubCategories(categoryId, type);
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches a cookbook's recipes straight from the server, while loadCookbookRecipes reads the
     * copy that syncCookbooks stored.
     */
    @Override
    public void fetchCookbookRecipes(final Params params)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_search))
        {
            List<RecipeCard> recipes = new ArrayList<RecipeCard>();
            RecipeCard.TDRecipeCardList tdRecipeCard = null;
            JSONObject jsonObject = new JSONObject();

            @Override
            public void onSuccess()
            {
                view.showFetchedCookbookRecipes(recipes);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("CookBookId", params.getCookBookId());
                    // The page size is the params recipe count rather than a fixed paging size, so
                    // with page 0 a single request can cover the whole cookbook.
                    jsonObject.put("nPageSize", params.getNoOfRecipes());
                    jsonObject.put("nPageNo", params.getnPageNo());
                    jsonObject.put("SortBy", params.getSortBy().getValue());
                    jsonObject.put("LimitToRcpName", params.getLimitToRcpName());

                    String option = "SearchRecipeByCookBook";
                    String response = ApiClient.request(option, jsonObject);
                    AppUtils.logCrash("ddddddaaaaaaaaaaawww@@@@@@@@@@@@@@@@@ " + response);
                    tdRecipeCard = gson.fromJson(response, RecipeCard.TDRecipeCardList.class);

                    recipes = tdRecipeCard.getD();

                } catch (Exception e)
                {
                    // Errors are only printed, so the view gets the empty list and no message.
                    e.printStackTrace();
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Replaces the local cookbook and cookbook-recipe tables with the member's cookbooks from the
     * server. It then fetches the recipes of each cookbook, one request per cookbook, so n
     * cookbooks cost n+1 requests. The view gets the server list of cookbooks.
     */
    @Override
    public void syncCookbooks(final Params params)
    {
        new ProgressTask()
        {
            JSONObject jsonObject = new JSONObject();
            List<CookbookCard> cookbookCardList = new ArrayList<CookbookCard>();
            CookbookCard.TDCookbookCardList tdCookbookCard = null;
            JSONObject jsonParams = new JSONObject();

            @Override
            public void doWork()
            {
                try
                {

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("showPrivate", params.isShowPrivate());
                    String option;
                    String response;
                    // Use the member token when available
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("UserToken", token);
                        option = "GetMembersCookbooksToken";
                        response = ApiClient.request(option, jsonObject);
                    } else
                    {
                        // Without a token, params supplies the member id that decides whose
                        // cookbooks come back. showPrivate is sent in both cases.
                        jsonObject.put("forMemberId", params.getForMemberId());
                        option = "GetMembersCookbooks";
                        response = ApiClient.request(option, jsonObject);
                    }

                    tdCookbookCard = gson.fromJson(response, CookbookCard.TDCookbookCardList.class);

                    // The list is set before the local rewrite, so the view gets the server list
                    // even if a later insert or recipe request fails.
                    cookbookCardList = tdCookbookCard.getD();

                    CookbookDao cookbookDao = new CookbookDao();
                    // Both tables are emptied before anything is inserted. An exception partway
                    // through the loop leaves only the cookbooks, and their recipes, that were
                    // handled before it.
                    cookbookDao.deleteAll();
                    CookbookRecipesDao cookbookRecipesDao = new CookbookRecipesDao();
                    cookbookRecipesDao.deleteAll();
                    ContentValues values;
                    Gson gson = new Gson();
                    for (CookbookCard cookbookCard : cookbookCardList)
                    {
                        values = new ContentValues();
                        // One row per cookbook, with its id in _ID and the whole card as JSON in
                        // COOK_BOOK_CARD. loadCookbooks later reads this table through
                        // getAllCookbooks.
                        values.put("_ID", cookbookCard.getCookbookId());
                        values.put("COOK_BOOK_CARD", gson.toJson(cookbookCard));
                        cookbookDao.insert(values);

                        // jsonParams is reused for every cookbook. Each pass overwrites all six
                        // keys, so nothing is carried over from one cookbook to the next.
                        jsonParams.put("p", "YOUR_API_PASSWORD");
                        jsonParams.put("CookBookId", cookbookCard.getCookbookId());
                        // The page size is the cookbook's own recipe count and the page is 0, so a
                        // cookbook with 12 recipes is asked for with nPageSize 12 in one request.
                        jsonParams.put("nPageSize", cookbookCard.getNoOfRecipes());
                        jsonParams.put("nPageNo", 0);
                        jsonParams.put("SortBy", SortOrder.BY_RELEVANCE.getValue());
                        jsonParams.put("LimitToRcpName", "");

                        response = ApiClient.request("SearchRecipeByCookBook", jsonParams);
                        RecipeCard.TDRecipeCardList tdRecipeCardList = gson.fromJson(response,
                                RecipeCard.TDRecipeCardList.class);
                        List<RecipeCard> recipeCards = tdRecipeCardList.getD();

                        AppUtils.logCrash("@@@@@@@@ cookbookCard.getCookbookId() : "
                                + cookbookCard.getCookbookId() + " !!!!!!! cookbookCard.getNoOfRecipes() : "
                                + cookbookCard.getNoOfRecipes());
                        for (RecipeCard recipeCard : recipeCards)
                        {
                            values = new ContentValues();
                            // Each recipe row stores the recipe id, the owning cookbook id in
                            // COOK_BOOK_ID and the card as JSON. getRecipesForCookbook reads these
                            // rows back for loadCookbookRecipes.
                            values.put("_ID", recipeCard.getRecipeId());
                            values.put("COOK_BOOK_ID", cookbookCard.getCookbookId());
                            values.put("RECIPE_CARD", gson.toJson(recipeCard));
                            cookbookRecipesDao.insert(values);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess()
            {
                view.showSyncedCookbooks(cookbookCardList);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Shows the cookbooks that the last syncCookbooks stored locally. It makes no network call, so
     * it can only show what that sync wrote.
     */
    @Override
    public void loadCookbooks(final int memberId)
    {
        new ProgressTask()
        {
            List<CookbookCard> madeList = new ArrayList<CookbookCard>();
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showCookbooks(madeList, errorMessage);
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
                    // A DAO exception leaves the empty list and puts the exception text in the
                    // message.
                    madeList = cookbookTable.getAllCookbooks();
                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Reads the locally stored recipe cards of one cookbook, as written by syncCookbooks.
     */
    @Override
    public void loadCookbookRecipes(final int cookbookId, final int recipeCount)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_search))
        {
            List<RecipeCard> madeList = new ArrayList<RecipeCard>();
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showRecipeCards(madeList, errorMessage);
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
                    madeList = cookbookRecipeTable.getRecipesForCookbook(cookbookId);
                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Adds a recipe to a cookbook on the server. It uses the same auth choice as the other member
     * calls: with a token, the Token operation and a usertoken key; without one, the stored
     * username and password.
     */
    @Override
    public void addRecipeToCookbook(final int cookbookId, final int recipeId)
    {
        new ProgressTask()
        {
            JSONObject jsonObject = new JSONObject();
            long result = 0;
            ParseD parseD = null;
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showRecipeAddedToCookbook(result, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("RecipeId", recipeId);
                    jsonObject.put("CookBookId", cookbookId);
                    // Need to set properties
                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "AddRecipeToCookbookToken";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        // The credentials are read from AppState.getMember() at call time, not
                        // from the member field cached in the constructor.
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "AddRecipeToCookbook";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }
                    AppUtils.logCrash("addRecipeToCookbook Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);
                    // d is read as a long, so "1" gives 1. A blank or non-numeric d throws and
                    // moves to the catch.
                    result = Long.parseLong(parseD.getD());

                    AppUtils.logCrash("addRecipeToCookbook addRecipeToCookbookaddRecipeToCookbook %%%%%%%%%%%%%%%%%%%% " + result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // The error text comes from the reply through errorOf rather than from the
                    // exception. When the request itself threw, lastResponse still holds an
                    // earlier reply.
                    errorMessage = errorOf(lastResponse);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Creates a cookbook with a name and description. The view receives the d value of the reply,
     * read as a long.
     */
    @Override
    public void createCookbook(final String name, final String description)
    {
        new ProgressTask()
        {
            JSONObject jsonObject = new JSONObject();
            long result = 0;
            ParseD parseD = null;
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showCookbookCreated(result, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("cookbookName", name);
                    jsonObject.put("desc", description);
                    jsonObject.put("RecipeIdToAdd", 0);

                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "AddNewCookbookT";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "AddNewCookbook";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }
                    AppUtils.logCrash("addNewCookbook Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);
                    // result stays 0 when any step fails, and the view then finds the error text
                    // from errorOf in errorMessage.
                    result = Long.parseLong(parseD.getD());

                    AppUtils.logCrash("addNewCookbook addNewCookbook addNewCookbook %%%%%%%%%%%%%%%%%%%% " + result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = errorOf(lastResponse);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Deletes a cookbook on the server. It does not touch the local cookbook tables, which change
     * only on the next syncCookbooks.
     */
    @Override
    public void removeCookbook(final long cookbook_id)
    {
        new ProgressTask()
        {
            JSONObject jsonObject = new JSONObject();
            boolean result = false;
            ParseD parseD = null;
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showCookbookRemoved(result, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("CookBookId", cookbook_id);
                    String option;

                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "RemoveCookbookT";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "RemoveCookbook";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }

                    AppUtils.logCrash("removeCookbook Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);
                    // Boolean.parseBoolean returns true only for "true" in any letter case. Any
                    // other value, including null or "1", gives false without throwing, so such a
                    // reply reaches the view as false with a blank message.
                    result = Boolean.parseBoolean(parseD.getD());

                    AppUtils.logCrash("removeCookbook removeCookbook removeCookbook %%%%%%%%%%%%%%%%%%%% " + result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = errorOf(lastResponse);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Removes one recipe from a cookbook on the server. Unlike addRecipeToCookbook, the error
     * message here is the exception text, not one taken from the reply.
     */
    @Override
    public void removeRecipeFromCookbook(final long cookbook_id, final long recipe_id)
    {
        new ProgressTask()
        {
            ErrorMessage errorMessage = new ErrorMessage();
            ParseD parseD = null;
            JSONObject jsonObject = new JSONObject();
            long result = 0;

            @Override
            public void onSuccess()
            {
                // The recipe id is narrowed to int for the view, so an id beyond int range wraps
                // around.
                view.showRecipeRemovedFromCookbook(result, errorMessage, (int) recipe_id);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("CookBookId", cookbook_id);
                    jsonObject.put("RecipeId", recipe_id);
                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "RemoveRecipeFromCookbookToken";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "RemoveRecipeFromCookbook";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }

                    AppUtils.logCrash("removeRecipeFromCookbook Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);
                    // d is read as a long. Blank or non-numeric text throws, leaving result at 0
                    // with the exception text as the message.
                    result = Long.parseLong(parseD.getD());
                    AppUtils.logCrash("removeRecipeFromCookbook removeRecipeFromCookbook removeRecipeFromCookbook %%%%%%%%%%%%%%%%%%%% " + result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Renames a cookbook on the server. The id goes under forCookBookId and the new title under
     * CookbookName. The progress text comes from BaseActivity's context instead of MainActivity's.
     */
    @Override
    public void renameCookbook(final long cookbook_id, final String title)
    {
        new ProgressTask(BaseActivity.getCurrentContext().getString(R.string.updating_cookbook))
        {
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            int result = 0;
            ParseD parseD = null;

            @Override
            public void onSuccess()
            {
                view.showCookbookRenamed(result, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("forCookBookId", cookbook_id);
                    jsonObject.put("CookbookName", title);

                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "UpdateCookbookNameT";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "UpdateCookbookName";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }
                    AppUtils.logCrash("updateCookbookupdateCookbookupdateCookbookupdateCookbook Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);

                    // The view receives the d value as an int, 0 if any step failed.
                    result = Integer.parseInt(parseD.getD());

                    AppUtils.logCrash("updateCookbookupdateCookbookupdateCookbookupdateCookbookupdateCookbookupdateCookbookupdateCookbookupdateCookbook %%%%%%%%%%%%%%%%%%%% " + result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Posts a member's rating and comment for a recipe. The view receives the d value as a float:
     * "4.25" gives 4.25f, and any failure gives 0 with the error text from errorOf.
     */
    @Override
    public void postReview(final long recipe_id, final byte rating, final String comment)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.post_review_wait))
        {
            float result = 0;
            ParseD parseD = null;
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();

            @Override
            public void onSuccess()
            {
                view.showAverageRating(result, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("forRecipeId", recipe_id);
                    // The byte rating is stored in the JSON as a number.
                    jsonObject.put("Rating", rating);
                    jsonObject.put("Comments", comment);

                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "PostReviewT";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "PostReview";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }
                    AppUtils.logCrash("postReview postReview Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);

                    result = Float.parseFloat(parseD.getD());

                    AppUtils.logCrash("postReview postReview postReview %%%%%%%%%%%%%%%%%%%% " + result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = errorOf(lastResponse);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Posts a review without member auth. It always calls PostReviewAnon with the name and email
     * given by the caller, whether or not a token is set.
     */
    @Override
    public void postAnonymousReview(final long recipe_id, final byte rating, final String comment,
                             final String username, final String email)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.post_review_wait))
        {
            float result = 0;
            ParseD parseD = null;
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();

            @Override
            public void onSuccess()
            {
                view.showAverageRating(result, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("forRecipeId", recipe_id);
                    jsonObject.put("Rating", rating);
                    jsonObject.put("Comments", comment);
                    jsonObject.put("username", username);
                    jsonObject.put("emailid", email);

                    String option = "PostReviewAnon";

                    lastResponse = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("postReviewAnon postReviewAnon Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);

                    // The reply is read the same way as in postReview, so the same view method
                    // receives the float from d.
                    result = Float.parseFloat(parseD.getD());

                    AppUtils.logCrash("postReviewAnon %%%%%%%%%%%%%%%%%%%% " + result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = errorOf(lastResponse);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Loads a recipe's comments with replies in two requests. The first gets the total, and the
     * second uses that total as the page size.
     */
    @Override
    public void loadReviews(final long recipe_id, final int commentLimit)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_review))
        {
            List<Rating> ratingList = new ArrayList<Rating>();
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();

            Rating.RatingList tdRatingList = null;
            ParseD parseD = null;

            Comments commentList = new Comments();
            List<Comments.CommentsObj> comments = new ArrayList<Comments.CommentsObj>();

            @Override
            public void onSuccess()
            {
                view.showRatingsAndComments(ratingList, errorMessage, comments);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    // The recipe id is sent under both nRecipeId and RecipeId in the one object
                    // used for both requests.
                    jsonObject.put("nRecipeId", recipe_id);
                    jsonObject.put("nPageNo", 0);
                    // The sort and filter are always the Params constants for latest and
                    // favorable. The caller controls only the comment limit.
                    jsonObject.put("sortby", Params.REVIEW_SORT_BY_LATEST);
                    jsonObject.put("filterby", Params.REVIEW_FILTER_BY_FAVORABLE);
                    jsonObject.put("CommentLimit", commentLimit);
                    jsonObject.put("RecipeId", recipe_id);

                    String option = "TotalReviewsForRecipe";
                    String response = ApiClient.request(option, jsonObject);
                    parseD = gson.fromJson(response, ParseD.class);

                    AppUtils
                            .logCrash("totalRecipestotalRecipestotalRecipes : " + response);

                    // Request all reviews in a single page
                    jsonObject.put("nPageSize", Long.parseLong(parseD.getD()));

                    option = "GetCommentsForRecipeWithReplies";
                    lastResponse = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("getReviewsForRecipe getReviewsForRecipe Result : " + lastResponse);

                    commentList = gson.fromJson(lastResponse, Comments.class);

                    // Only the comments come from the reply. The rating list given to the view is
                    // the empty one created with the task.
                    comments = commentList.getD();

                    AppUtils.logCrash("getReviewsForRecipe getReviewsForRecipe getReviewsForRecipe %%%%%%%%%%%%%%%%%%%% " + tdRatingList);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = errorOf(lastResponse);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Loads one ingredient's details. On failure the ingredient stays null and the message comes
     * from errorOf.
     */
    @Override
    public void loadIngredientDetails(final long ingredientID)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_ing))
        {
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();

            Ingredient.TDIngredient tdIngredient = null;
            Ingredient ingredient = null;

            @Override
            public void onSuccess()
            {
                view.showIngredient(ingredient, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("IngredientId", ingredientID);

                    String option = "GetIngredientDetails";
                    lastResponse = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("ingredientDetails ingredientDetails Result : " + lastResponse);

                    tdIngredient = gson.fromJson(lastResponse, Ingredient.TDIngredient.class);

                    ingredient = tdIngredient.getD();

                    AppUtils.logCrash("ingredientDetails ingredientDetails ingredientDetails %%%%%%%%%%%%%%%%%%%% " + ingredient);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = errorOf(lastResponse);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Reads the recipes saved locally through saveRecipe. No network call is made.
     */
    @Override
    public void loadSavedRecipes()
    {
        new ProgressTask()
        {
            List<Recipe> madeList = new ArrayList<Recipe>();
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void doWork()
            {
                try
                {
                    // A CursorIndexOutOfBoundsException is caught without setting a message. The
                    // view then gets the empty list and a blank message, the same as when nothing
                    // is saved.
                    madeList = recipeTable.getAllRecipes();
                } catch (CursorIndexOutOfBoundsException ignore)
                {
                } catch (Exception e)
                {
                    ExceptionLogger.logException(e);
                    errorMessage.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess()
            {
                view.showSavedRecipes(madeList, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Stores a recipe's JSON locally under its id. The view receives addRecipe's result, or -1
     * with the exception text if addRecipe throws.
     */
    @Override
    public void saveRecipe(final String recipeJson, final int recipeId)
    {
        new ProgressTask()
        {
            long result = -1L;
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void doWork()
            {
                try
                {
                    result = recipeTable.addRecipe(recipeJson, recipeId);
                } catch (Exception e)
                {
                    ExceptionLogger.logException(e);
                    errorMessage.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess()
            {
                view.showInsertedId(result, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Deletes saved recipes whose RECIPE_ID column matches the id, passed as text. The result is
     * true only when at least one row was removed.
     */
    @Override
    public void deleteSavedRecipe(final int recipeId)
    {
        new ProgressTask()
        {
            boolean result = false;
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void doWork()
            {
                try
                {
                    int count = recipeTable.delete("RECIPE_ID", "" + recipeId);
                    if (count > 0)
                    {
                        result = true;
                    } else
                    {
                        // Zero rows deleted gives false with a blank message, so the view can tell
                        // a missing row from a failure only by the message.
                        result = false;
                    }
                } catch (Exception e)
                {
                    result = false;
                    errorMessage.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess()
            {
                view.showSavedRecipeDeleted(result, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Renames and redescribes a shopping list on the server. It uses the shared requestParams
     * rather than a task-local object.
     */
    @Override
    public void updateShoppingList(final int listId, final String listName, final String description)
    {
        new ProgressTask()
        {

            boolean result = false;
            ErrorMessage errorMessage = new ErrorMessage();
            ParseD parseD = null;
            int status = 0;

            @Override
            public void doWork()
            {
                try
                {

                    // Because requestParams is shared, keys set earlier by fetchRecipe, such as
                    // ForRecipeId, are sent along with these.
                    requestParams.put("p", "YOUR_API_PASSWORD");
                    requestParams.put("ListId", listId);
                    requestParams.put("ListName", listName);
                    requestParams.put("desc", description);

                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        requestParams.put("usertoken", token);
                        option = "UpdateShoppingListT";
                        lastResponse = ApiClient.request(option, requestParams);
                    } else
                    {
                        requestParams.put("username", AppState.getMember().getUsername());
                        requestParams.put("pwd", AppState.getMember().getPassword());
                        option = "UpdateShoppingList";
                        lastResponse = ApiClient.request(option, requestParams);
                    }
                    AppUtils.logCrash("updateCookbookupdateCookbookupdateCookbookupdateCookbook Result : " + lastResponse);

                    parseD = gson.fromJson(lastResponse, ParseD.class);

                    status = Integer.parseInt(parseD.getD());

                    // A positive status means success. For example, "1" gives true and "0" or "-1"
                    // gives false. A non-numeric d throws and also gives false, with the exception
                    // text.
                    if (status > 0)
                    {
                        result = true;
                    } else
                    {
                        result = false;
                    }

                } catch (Exception e)
                {
                    result = false;
                    errorMessage.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess()
            {
                view.showShoppingListUpdated(result, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Creates a shopping list on the server. Params supplies the list name and description, a
     * recipe id to add, the servings and whether to add sub-recipes.
     */
    @Override
    public void createShoppingList(final Params params)
    {
        new ProgressTask()
        {

            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            ParseD parseD = null;
            int result = 0;

            @Override
            public void doWork()
            {
                try
                {

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("ListName", params.getShoppingListName());
                    jsonObject.put("desc", params.getShoppingListDescription());
                    jsonObject.put("RecipeIdToAdd", params.getRecipeIdToAdd());
                    jsonObject.put("servings", params.getServings());
                    jsonObject.put("addSubRecipes", params.isAddSubRecipes());

                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "AddNewShoppingListT";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "AddNewShoppingList";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }
                    AppUtils.logCrash("addNewShoppingList addNewShoppingList addNewShoppingListaddNewShoppingList : " + lastResponse);
                    parseD = gson.fromJson(lastResponse, ParseD.class);
                    // The view receives d as an int. On failure the message is the exception text,
                    // not a message taken from the reply.
                    result = Integer.parseInt(parseD.getD());

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess()
            {
                view.showShoppingListCreated(result, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Deletes a shopping list on the server. The local shopping-list tables change only on the
     * next syncShoppingLists.
     */
    @Override
    public void removeShoppingList(final long listId)
    {
        new ProgressTask()
        {
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            ParseD parseD = null;
            int result = 0;

            @Override
            public void onSuccess()
            {
                view.showShoppingListRemoved(result, errorMessage);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("ListId", listId);
                    String option;

                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "RemoveShoppingListT";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "RemoveShoppingList";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }
                    AppUtils.logCrash("REMOVE_SHOPPING_LIST REMOVE_SHOPPING_LIST REMOVE_SHOPPING_LISTREMOVE_SHOPPING_LIST : " + lastResponse);
                    parseD = gson.fromJson(lastResponse, ParseD.class);
                    // A blank or non-numeric d throws, leaving result at 0 and the exception text
                    // as the message.
                    result = Integer.parseInt(parseD.getD());

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Adds a recipe, with servings and the sub-recipe flag, to an existing shopping list on the
     * server.
     */
    @Override
    public void addRecipeToShoppingList(final Params params)
    {
        new ProgressTask()
        {
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            int result = 0;
            ParseD parseD = null;

            @Override
            public void doWork()
            {
                try
                {

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("ListId", params.getShoppingListId());
                    jsonObject.put("RecipeId", params.getRecipeIdToAdd());
                    jsonObject.put("servings", params.getServings());
                    jsonObject.put("addSubRecipes", params.isAddSubRecipes());

                    String option;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "AddRecipeToShoppingListT";
                        lastResponse = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "AddRecipeToShoppingList";
                        lastResponse = ApiClient.request(option, jsonObject);
                    }
                    AppUtils.logCrash("ADD_RECIPE_TO_SHOPPING_LIST ADD_RECIPE_TO_SHOPPING_LIST ADD_RECIPE_TO_SHOPPING_LIST : " + lastResponse);
                    parseD = gson.fromJson(lastResponse, ParseD.class);
                    // d is read as a long and then cast to int, so it doesn't throw on values
                    // beyond int range. "3000000000", for example, wraps to -1294967296, where
                    // Integer.parseInt would have thrown.
                    result = (int) Long.parseLong(parseD.getD());

                } catch (Exception e)
                {
                    e.printStackTrace();
                    errorMessage = errorOf(lastResponse);
                }
            }

            @Override
            public void onSuccess()
            {
                view.showRecipeAddedToShoppingList(result, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Replaces the local shopping-list and list-recipe tables with the member's lists from the
     * server. It then fetches the recipes of each list, one request per list. The structure
     * matches syncCookbooks.
     */
    @Override
    public void syncShoppingLists(final Params params)
    {
        new ProgressTask()
        {
            JSONObject jsonObject = new JSONObject();
            List<ShopListCard> shopListCards = new ArrayList<ShopListCard>();
            ShopListCard.TDShopListCardList tdShopListCard = null;
            JSONObject jsonParams = new JSONObject();

            @Override
            public void doWork()
            {
                try
                {

                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    // MemberId is sent in both branches. Only the way the member is identified
                    // changes between the two operations.
                    jsonObject.put("MemberId", params.getForMemberId());
                    String option;
                    String response;
                    if (StringUtils.isNotBlank(token))
                    {
                        jsonObject.put("usertoken", token);
                        option = "GetMembersShoppingListsT";
                        response = ApiClient.request(option, jsonObject);
                    } else
                    {
                        jsonObject.put("username", AppState.getMember().getUsername());
                        jsonObject.put("pwd", AppState.getMember().getPassword());
                        option = "GetMembersShoppingLists";
                        response = ApiClient.request(option, jsonObject);
                    }

                    tdShopListCard = gson.fromJson(response, ShopListCard.TDShopListCardList.class);

                    // The list is set before the tables are rewritten, so the view gets the server
                    // lists even if a later step fails.
                    shopListCards = tdShopListCard.getD();

                    ShopListCardDao shopListCardDao = new ShopListCardDao();
                    // Both tables are emptied before any insert, so an exception in the loop
                    // leaves only the lists handled before it.
                    shopListCardDao.deleteAll();
                    ShopListRecipeDao shopListRecipeDao = new ShopListRecipeDao();
                    shopListRecipeDao.deleteAll();
                    AppUtils.logCrash("@@@@@@@@ shopListCards.shopListCardsshopListCardsshopListCards() : "
                            + shopListCards);
                    ContentValues values;
                    Gson gson = new Gson();
                    for (ShopListCard shopListCard : shopListCards)
                    {
                        values = new ContentValues();
                        values.put("_ID", shopListCard.getListId());
                        values.put("SHOPPINGLIST_CARD", gson.toJson(shopListCard));
                        // One row per list, with its id in _ID and the card as JSON in
                        // SHOPPINGLIST_CARD. loadShopList reads these back through getAllCards.
                        shopListCardDao.insert(values);

                        jsonParams.put("p", "YOUR_API_PASSWORD");
                        // The recipe request for each list carries only p and ListId, with no
                        // token or credentials. Both keys are overwritten on every pass.
                        jsonParams.put("ListId", shopListCard.getListId());

                        response = ApiClient.request("ListShoppingListRecipes", jsonParams);
                        List<ShopListRcp> shopListRcps = gson.fromJson(response,
                                ShopListRcp.TDShopListRcpList.class).getD();

                        AppUtils.logCrash("@@@@@@@@ shopListRcps.shopListRcps() : " + shopListRcps);
                        for (ShopListRcp shopListRcp : shopListRcps)
                        {
                            values = new ContentValues();
                            // Each recipe row stores the recipe id, the owning list id in
                            // SHOPPINGLIST_ID and the item as JSON under RECIPE_CARD.
                            // loadShopListRecipes reads these rows back.
                            values.put("_ID", shopListRcp.getRecipeId());
                            values.put("SHOPPINGLIST_ID", shopListCard.getListId());
                            values.put("RECIPE_CARD", gson.toJson(shopListRcp));
                            shopListRecipeDao.insert(values);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess()
            {
                view.showSyncedShoppingLists(shopListCards);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Shows the shopping lists that the last syncShoppingLists stored locally.
     */
    @Override
    public void loadShopList(final int memberId)
    {
        new ProgressTask()
        {
            List<ShopListCard> madeList = new ArrayList<ShopListCard>();
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showShopList(madeList, errorMessage);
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
                    madeList = shopListTable.getAllCards();
                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Reads the locally stored recipes of one list through getRecipesForList.
     */
    @Override
    public void loadShopListRecipes(final int listId, final int recipeCount)
    {
        new ProgressTask()
        {
            List<ShopListRcp> madeList = new ArrayList<ShopListRcp>();
            ErrorMessage errorMessage = new ErrorMessage();

            @Override
            public void onSuccess()
            {
                view.showShopListRecipes(madeList, errorMessage);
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
                    madeList = shopListRecipeTable.getRecipesForList(listId);
                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Registers a new member. The username goes under emailId and the device id under userip.
     */
    @Override
    public void registerMember(final String username, final String password, final String deviceId)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_new_reg))
        {

            ErrorMessage errorMessage = new ErrorMessage();
            ParseD parseD = null;
            JSONObject jsonObject = new JSONObject();
            // -11 is what the view receives when d is blank or the call fails, because nothing
            // else sets status in those cases.
            int status = -11;

            @Override
            public void onSuccess()
            {
                view.showMemberRegistered(status, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("emailId", username);
                    jsonObject.put("pwd", password);
                    jsonObject.put("userip", deviceId);

                    String option = "RegisterNewMember";
                    String response = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("registerNewMember registerNewMember Result : " + response);

                    parseD = gson.fromJson(response, ParseD.class);

                    if (StringUtils.isNotBlank(parseD.getD()))
                    {
                        // A non-numeric d throws here, so status stays -11 and the message carries
                        // the exception text.
                        status = Integer.parseInt(parseD.getD());
                    }

                    AppUtils.logCrash("registerNewMember registerNewMember registerNewMember %%%%%%%%%%%%%%%%%%%% " + status);
                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Asks the server to handle a forgotten password for the given email. The status logic is the
     * same as in registerMember, with the same -11 starting value.
     */
    @Override
    public void retrievePassword(final String userName)
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_retrive_pass))
        {

            ErrorMessage errorMessage = new ErrorMessage();
            ParseD parseD = null;
            JSONObject jsonObject = new JSONObject();
            int status = -11;

            @Override
            public void onSuccess()
            {
                view.showPasswordRetrieved(status, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("foremailid", userName);

                    String option = "RetrievePassword";
                    String response = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("retrievePassword retrievePassword Result : " + response);

                    parseD = gson.fromJson(response, ParseD.class);

                    if (StringUtils.isNotBlank(parseD.getD()))
                    {
                        status = Integer.parseInt(parseD.getD());
                    }

                    AppUtils.logCrash("retrievePassword retrievePassword retrievePassword %%%%%%%%%%%%%%%%%%%% " + status);
                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches a member's display name by id. On failure the name stays an empty string and the
     * message holds the exception text.
     */
    @Override
    public void loadDisplayName(final long memberId)
    {
        new ProgressTask()
        {

            ErrorMessage errorMessage = new ErrorMessage();
            ParseD parseD = null;
            JSONObject jsonObject = new JSONObject();

            String displayName = "";

            @Override
            public void onSuccess()
            {
                view.showDisplayName(displayName, errorMessage);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");

                    jsonObject.put("MemberId", memberId);

                    String option = "GetDisplayName";

                    String response = ApiClient.request(option, jsonObject);

                    parseD = gson.fromJson(response, ParseD.class);

                    displayName = parseD.getD();

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Checks a username and password against ValidateLogin. The view receives d as a long, or 0
     * when d is blank or any step fails.
     */
    @Override
    public void validateLogin(final String userName, final String password)
    {
        new ProgressTask()
        {

            ErrorMessage errorMessage = new ErrorMessage();
            ParseD parseD = null;
            JSONObject jsonObject = new JSONObject();

            long status = 0;

            @Override
            public void onSuccess()
            {
                view.showLoginValidated(status, errorMessage);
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

                    jsonObject.put("p", "YOUR_API_PASSWORD");

                    jsonObject.put("username", userName);
                    jsonObject.put("pwd", password);

                    String option = "ValidateLogin";

                    String response = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("validateMember validateMember Result : " + response);

                    parseD = gson.fromJson(response, ParseD.class);

                    if (StringUtils.isNotBlank(parseD.getD()))
                    {
                        // A non-numeric d throws here, leaving status at 0 with the exception text
                        // as the message.
                        status = Long.parseLong(parseD.getD());
                    }

                    AppUtils.logCrash("validateMember validateMember validateMember %%%%%%%%%%%%%%%%%%%% " + status);

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Rebuilds the local category and sub-category tables in three stages: home mini-categories
     * for three top categories, search categories for the same three, and the search ingredients.
     * result is true only when every stage finishes.
     */
    @Override
    public void updateMenu()
    {
        new ProgressTask(MainActivity.getCurrentContext().getString(R.string.download_update_menu))
        {
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            boolean result = false;
            // The two id arrays hold the same three values, 1, 140 and 368, so indexing either one
            // gives the same id.
            int[] topCategoryIds = {1, 140, 368};
            List<RecipeCategory> searchList = new ArrayList<RecipeCategory>();
            List<IngCard> ingCardSearchList = new ArrayList<IngCard>();
            RecipeCategory.RecipeCategoryList tdRecipeCategoryList = null;
            IngCard.IngCardList tdIngCardList = null;

            int[] homeTopCategoryIds = {1, 140, 368};
            HomeMiniCategory.HomeMiniCategoryList tdHomeMiniCategoryList = null;
            List<HomeMiniCategory> homeMiniCategories = new ArrayList<HomeMiniCategory>();

            @Override
            public void onSuccess()
            {
                view.showMenuUpdated(result, errorMessage);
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
                    CategoryDao categoryDao = new CategoryDao();
                    // Both tables are emptied before the first request. A failure partway through
                    // leaves only the rows inserted before it.
                    categoryDao.deleteAll();
                    SubCategoryDao subCategoryDao = new SubCategoryDao();
                    subCategoryDao.deleteAll();
                    String mode = "";
                    // Categories for the home page
                    for (int i = 0; i < homeTopCategoryIds.length; i++)
                    {
                        // jsonObject is reused on every pass. p and underCategoryId are
                        // overwritten each time, so the three requests differ only in the id.
                        jsonObject.put("p", "YOUR_API_PASSWORD");
                        jsonObject.put("underCategoryId", topCategoryIds[i]);
                        String option = "GetHomePageMiniCategories";
                        String response = ApiClient.request(option, jsonObject);

                        AppUtils.logCrash("home_cat_data home_cat_data Result : " + response);

                        tdHomeMiniCategoryList = gson.fromJson(response, HomeMiniCategory.HomeMiniCategoryList.class);

                        homeMiniCategories = tdHomeMiniCategoryList.getD();

                        AppUtils.logCrash("homeMiniCategories homeMiniCategories %%%%%%%%%%%%%%%%%%%% : " + homeMiniCategories);

                        // The id decides the mode stored with each row: 1 gives CUISINE, 140 gives
                        // COURSE and 368 gives HEALTH. mode is not cleared between passes.
                        if (homeTopCategoryIds[i] == 1)
                            mode = "CUISINE";
                        else if (topCategoryIds[i] == 140)
                            mode = "COURSE";
                        else if (topCategoryIds[i] == 368)
                            mode = "HEALTH";

                        for (HomeMiniCategory homeMiniCategory : homeMiniCategories)
                        {
                            // Rows tagged as parents become category rows with the mode and
                            // "HOME". Rows tagged as children become sub-category rows. Rows with
                            // any other tag are skipped.
                            if (homeMiniCategory.getTag().equals(HomeMiniCategory.PARENT_TAG))
                            {
                                categoryDao.insertHomeMiniCategory(homeMiniCategory, mode, "HOME");
                            } else if (homeMiniCategory.getTag().equals(HomeMiniCategory.CHILD_TAG))
                            {
                                subCategoryDao.insertSubCategory(homeMiniCategory);
                            }
                        }
                    }
                    // Categories for the search page
                    mode = "";
                    for (int i = 0; i < topCategoryIds.length; i++)
                    {
                        jsonObject.put("p", "YOUR_API_PASSWORD");
                        // Same id list as the home stage, but this stage asks GetSearchCategories
                        // and the rows are stored with "SEARCH".
                        jsonObject.put("underCategoryId", topCategoryIds[i]);
                        String option = "GetSearchCategories";
                        String response = ApiClient.request(option, jsonObject);

                        AppUtils.logCrash("search_recipeCategories search_recipeCategories Result : " + response);

                        tdRecipeCategoryList = gson.fromJson(response, RecipeCategory.RecipeCategoryList.class);

                        searchList = tdRecipeCategoryList.getD();

                        AppUtils.logCrash("search_recipeCategories search_recipeCategories %%%%%%%%%%%%%%%%%%%% : " + searchList);

                        if (topCategoryIds[i] == 1)
                            mode = "CUISINE";
                        else if (topCategoryIds[i] == 140)
                            mode = "COURSE";
                        else if (topCategoryIds[i] == 368)
                            mode = "HEALTH";

                        for (RecipeCategory searchRecipeCategory : searchList)
                        {
                            // Every search category row takes the mode of its top category, so the
                            // course, cuisine and health reads can pick each group out by mode.
                            categoryDao.insertRecipeCategory(searchRecipeCategory, mode, "SEARCH");
                        }

                    }
                    // Ingredients for the search page
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    // jsonObject still holds underCategoryId 368 from the last pass, and that key
                    // is sent with this request.
                    String option = "GetSearchIngredients";
                    String response = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("getSearchIngredients getSearchIngredients Result : " + response);

                    tdIngCardList = gson.fromJson(response, IngCard.IngCardList.class);

                    ingCardSearchList = tdIngCardList.getD();

                    AppUtils.logCrash("search_ingCards search_ingCards %%%%%%%%%%%%%%%%%%%% : " + ingCardSearchList);

                    for (IngCard searchIngredientCategory : ingCardSearchList)
                    {
                        // Ingredients are stored with the mode "INGREDIENTS" and "SEARCH".
                        // loadAllCategories reads them back through getIngredientCategories.
                        categoryDao.insertIngCard(searchIngredientCategory, "INGREDIENTS", "SEARCH");
                    }
                    result = true;

                } catch (Exception e)
                {
                    // A failed sync leaves the message blank, so the view loads the initial values.
                    result = false;
                    ExceptionLogger.logException(e);
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Fetches one video by id under the key vid. A reply without d gives a null video and a fixed
     * message, and an exception gives a null video with the exception text.
     */
    @Override
    public void loadVideo(final int videoId)
    {
        new ProgressTask()
        {

            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            GetVideoResult video = null;
            GetVideoResult.GetVideoResultCard getVideoResultCard = null;

            @Override
            public void onSuccess()
            {
                view.showVideo(video, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("vid", videoId);

                    String option = "GetVideo";

                    String response = ApiClient.request(option, jsonObject);

                    AppUtils.logCrash("getVideo getVideogetVideogetVideo Result : " + response);

                    getVideoResultCard = gson.fromJson(response, GetVideoResult.GetVideoResultCard.class);

                    video = getVideoResultCard.getD();

                    if (video == null)
                    {
                        errorMessage.setMessage("Error while receiving data from server");
                    }

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Loads the home page tiles. tiles starts as null, so the view can get null together with
     * either the fixed message or the exception text.
     */
    @Override
    public void loadTiles()
    {
        new ProgressTask()
        {
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            List<Tile> tiles = null;
            Tile.HomePageResultCard homePageResultCard = null;

            @Override
            public void onSuccess()
            {
                view.showTiles(tiles, errorMessage);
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
                    jsonObject.put("p", "YOUR_API_PASSWORD");

                    String option = "HomePageTiles";

                    String response = ApiClient.request(option, jsonObject);

                    homePageResultCard = gson.fromJson(response, Tile.HomePageResultCard.class);

                    tiles = homePageResultCard.getD();

                    if (tiles == null)
                    {
                        errorMessage.setMessage("Error while receiving data from server");
                    }
                    AppUtils.logCrash("getVideo getVideogetVideogetVideo Result : " + response);

                } catch (Exception e)
                {
                    errorMessage.setMessage(e.getMessage());
                }
            }

        }.execute(new String[0]);
    }

    /**
     * Looks up a user's status by email. A blank d sets a fixed message. An exception is only
     * printed, leaving the status empty and the message blank.
     */
    @Override
    public void loadUserStatus(final String email)
    {
        new ProgressTask()
        {

            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            String status = "";

            @Override
            public void doWork()
            {
                try
                {
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("emailid", email);

                    String option = "GetUserStatus";
                    String response = ApiClient.request(option, jsonObject);

                    ParseD parseD = gson.fromJson(response, ParseD.class);

                    status = parseD.getD();

                    if (StringUtils.isBlank(status))
                    {
                        errorMessage.setMessage("Couldn't receive data");
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess()
            {
                view.showUserStatus(status, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Registers a user who signs in with an external account, through the RegisterGoogleUser
     * operation. It sends the email, the external id and the device id. The status and error rules
     * match loadUserStatus.
     */
    @Override
    public void registerGoogleUser(final String email, final String id, final String deviceId)
    {
        new ProgressTask()
        {
            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            String response = "";
            String status = "";

            @Override
            public void doWork()
            {
                try
                {
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("emailid", email);
                    jsonObject.put("extUniqueId", id);
                    jsonObject.put("userip", deviceId);

                    String option = "RegisterGoogleUser";
                    response = ApiClient.request(option, jsonObject);

                    ParseD parseD = gson.fromJson(response, ParseD.class);

                    status = parseD.getD();

                    if (StringUtils.isBlank(status))
                    {
                        errorMessage.setMessage("Couldn't receive data");
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess()
            {
                view.showGoogleUserRegistered(status, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Same request and status rules as registerGoogleUser, sent to the RegisterFBUser operation
     * instead.
     */
    @Override
    public void registerFacebookUser(final String email, final String id, final String deviceId)
    {
        new ProgressTask()
        {

            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            String response = "";
            String status = "";

            @Override
            public void doWork()
            {
                try
                {
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("emailid", email);
                    jsonObject.put("extUniqueId", id);
                    jsonObject.put("userip", deviceId);

                    String option = "RegisterFBUser";
                    response = ApiClient.request(option, jsonObject);

                    ParseD parseD = gson.fromJson(response, ParseD.class);

                    status = parseD.getD();

                    if (StringUtils.isBlank(status))
                    {
                        errorMessage.setMessage("Couldn't receive data");
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess()
            {
                view.showFacebookUserRegistered(status, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches a user's token code by email. The task's own token field hides the repository's, so
     * the value goes only to the view. The repository keeps the token it read at construction.
     */
    @Override
    public void loadUserToken(final String email)
    {
        new ProgressTask()
        {

            ErrorMessage errorMessage = new ErrorMessage();
            JSONObject jsonObject = new JSONObject();
            String response = "";
            String token = "";

            @Override
            public void doWork()
            {
                try
                {
                    jsonObject.put("p", "YOUR_API_PASSWORD");
                    jsonObject.put("emailid", email);

                    String option = "GetUserTokenCode";
                    response = ApiClient.request(option, jsonObject);

                    ParseD parseD = gson.fromJson(response, ParseD.class);

                    token = parseD.getD();

                    if (StringUtils.isBlank(token))
                    {
                        errorMessage.setMessage("Couldn't receive data");
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess()
            {
                view.showUserToken(token, errorMessage);
            }

            @Override
            public void onFailure()
            {
                view.onLoadFailed();
            }
        }.execute(new String[0]);
    }
}
