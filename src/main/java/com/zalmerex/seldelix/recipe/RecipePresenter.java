/*
 * Forwards recipe actions to a service presenter that PresenterFactory builds from the view:
 * cookbook and shopping-list additions, reviews, paged category and ingredient searches, full
 * recipe and video loading. Actions that need a user check AppUtils.isLoggedIn first. It also
 * shows an enlarged image: showImageDialog prepares a dialog builder and starts ImageLoadTask,
 * which downloads the bitmap off the main thread and then calls showFullScreenDialog. That method
 * builds the dialog from the shared dialogBuilder field, so it needs showImageDialog to have run
 * first.
 */
package com.zalmerex.seldelix.recipe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseWrapper;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.custom.PinchZoomImageView;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.shopping.BookAdapter;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.Params;
import com.zalmerex.seldelix.vo.Recipe;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter for recipe screens: turns user actions into api.RecipePresenter calls built from the view,
 * and shows the enlarged-image dialog.
 */
public class RecipePresenter extends BaseWrapper {

    /**
     * Created once in the constructor; every request method below goes through it.
     */
    private com.zalmerex.seldelix.api.RecipePresenter service = null;
    /**
     * Set by showImageDialog and read later by showFullScreenDialog once the download ends; dialog
     * is kept so the OK button can dismiss it and clear the field.
     */
    AlertDialog.Builder dialogBuilder = null;
    View dialogView = null;
    AlertDialog dialog = null;


    public RecipePresenter(RecipeView view) {
        super(view);

        service = PresenterFactory.create(view);
    }

    /**
     * Cookbook, shopping-list and review actions need a logged-in user; otherwise only a toast is
     * shown and the service is not called.
     */
    public void addToCookbook(int cookbookId, int recipeId) {
        if (AppUtils.isLoggedIn()) {
            service.addRecipeToCookbook(cookbookId, recipeId);
        } else {
            AppUtils.showToast(R.string.unknow_user_error);
        }
    }

    /**
     * Servings come from Long.parseLong(getServesTo()), so a null or non-numeric value throws
     * NumberFormatException; holder.listId selects the shopping list to add to.
     */
    public void addToShoppingList(Recipe result, BookAdapter.BookViewHolder holder) {
        if (AppUtils.isLoggedIn()) {
            Params params = new Params();
            params.setRecipeIdToAdd(result.getRecipeId());
            params.setServings(Long.parseLong(result.getServesTo()));
            params.setAddSubRecipes(true);
            params.setShoppingListId(holder.listId);

            service.addRecipeToShoppingList(params);
        } else {
            AppUtils.showToast(R.string.unknow_user_error);
        }
    }

    /**
     * The float rating is narrowed to a byte, which drops the fraction: 4.5 becomes 4.
     */
    public void submitReview(int recipe_id, float rating, String review) {
        if (AppUtils.isLoggedIn()) {
            service.postReview(recipe_id, (byte) rating, review);
        } else {
            AppUtils.showToast(R.string.unknow_user_error);
        }
    }

    public void loadReviews(int recipeId, int commentLimit) {
        service.loadReviews(recipeId, commentLimit);
    }

    public void saveToShoppingList(String recipeJson, int recipeId) {
        service.saveRecipe(recipeJson, recipeId);
    }

    /**
     * Page size is 1, so pageNo picks a single recipe; the video filter is read from the static
     * CategoryActivity.videoChecked.
     */
    public void loadCategoryPage(int categoryId, int pageNo) {
        Params params = new Params();
        params.setCategoryID(categoryId);
        params.setnPageNo(pageNo);
        params.setnPageSize(1);

        params.setVideoSearchON(CategoryActivity.videoChecked);

        service.searchRecipesByCategory(params);
    }

    public void loadCategoryRecipes(int category, int page, int totalRecipe) {
        Params params = new Params();
        params.setCategoryID(category);
        params.setnPageNo(page);
        params.setnPageSize(10);
        params.setVideoSearchON(CategoryActivity.videoChecked);

        // A totalRecipe of -1 asks the service to fetch the total count as well; any other value
        // is passed on as the already known count.
        if (totalRecipe == -1)
            params.setCallTotalRecipeAPI(true);
        else
            params.setTotalRecipeCount(totalRecipe);
        service.searchRecipesByCategory(params);
    }

    /**
     * Same paging rule as loadCategoryRecipes, but filtered by ingredient and with no video flag.
     */
    public void loadIngredientRecipes(int ingredient, int page, int totalRecipe) {
        Params params = new Params();
        params.setIngredientId(ingredient);
        params.setnPageNo(page);
        params.setnPageSize(10);

        if (totalRecipe == -1)
            params.setCallTotalRecipeAPI(true);
        else
            params.setTotalRecipeCount(totalRecipe);
        service.searchRecipesByIngredient(params);
    }


    /* TO SHOW ENLARGED IMAGE */
    private class ImageLoadTask extends AsyncTask {

        private ProgressDialog progressDialog = null;
        private Context context = null;
        PinchZoomImageView imageView;

        public ImageLoadTask(PinchZoomImageView imageView, Context context) {
            super();
            this.imageView = imageView;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If the progress dialog cannot be shown, the exception is swallowed and
            // progressDialog stays null, so the download still goes on.
            try {
                progressDialog = ProgressDialog.show(context, "", context.getString(R.string.please_wait), true);
            } catch (Exception ex) {}
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadBitmap((String[]) objects);

        }

        @Override
        protected void onPostExecute(Object result) {
            this.showBitmap((Bitmap) result);
        }

        /**
         * Decodes the whole stream at full size (inSampleSize 1); on any exception the trace is
         * printed and null is returned.
         */
        protected Bitmap downloadBitmap(String... params) {

            Bitmap bitmap = null;
            String url = params[0];
            int scale = 1;

            try {
                final InputStream in = new URL(url).openStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread from onPostExecute; even a null bitmap is set on the view, and
         * the dialog opens either way.
         */
        protected void showBitmap(Bitmap result) {
            try {
                imageView.setImageBitmap(result);
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                progressDialog = null;

                showFullScreenDialog();

            } catch (Exception ex) {
                progressDialog = null;
            }
        }
    }

    /**
     * A blank URL does nothing. If this is called on the main thread, the task's onPostExecute
     * cannot run until this method returns, so the builder's view and button are already set when
     * showFullScreenDialog uses it.
     */
    public void showImageDialog(String imageUrl, Context context) {
        if (StringUtils.isNotBlank(imageUrl)) {
            try {
                dialogBuilder = new AlertDialog.Builder(context, R.style.full_screen_dialog);
                dialogView = LayoutInflater.from(context).inflate(R.layout.recipe_view_image, null);
                PinchZoomImageView image_view = (PinchZoomImageView) dialogView.findViewById(R.id.touchImageView);
                new ImageLoadTask(image_view, context).execute(new String[]{imageUrl});

                dialogBuilder.setView(dialogView);
                // The OK button dismisses the clicked dialog and the stored one, then clears the
                // field so a later dismiss does not act on it.
                dialogBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog = null;
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds from the last prepared builder; if it is null, the exception is caught and logged.
     * The window is set to the display size less 50 px each way, e.g. 1080x1920 gives 1030x1870,
     * at offset 0,0.
     */
    public void showFullScreenDialog() {
        try {
            dialog = dialogBuilder.create();
            dialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = AppState.getDisplayMetrics().widthPixels - 50;
            lp.height = AppState.getDisplayMetrics().heightPixels - 50;
            lp.x = 0;
            lp.y = 0;
            dialog.getWindow().setAttributes(lp);
        } catch (Exception ex) {
            ExceptionLogger.logException(ex);
        }
    }


    public void loadRecipe(int id) {
        service.loadFullRecipe(id);
    }

    public void loadVideo(int id) {
        service.loadVideo(id);
    }

    /**
     * Unlike submitReview, this is not checked against login; the rating is narrowed to a byte in
     * the same way.
     */
    public void submitAnonymousReview(int recipe_id, float rate, String clickedRate, String reviewTitle, String reviewText) {
        service.postAnonymousReview(recipe_id, (byte) rate, clickedRate, reviewTitle, reviewText);
    }
}
