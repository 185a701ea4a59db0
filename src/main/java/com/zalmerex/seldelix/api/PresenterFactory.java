/*
 * Picks the presenter per call: RecipeRepository when AppUtils.isOnline() is true, otherwise the
 * local RecipePresenterImpl.
 */
package com.zalmerex.seldelix.api;

import com.zalmerex.seldelix.util.AppUtils;

public class PresenterFactory
{
    public static RecipePresenter create(RecipeView view)
    {
        if (AppUtils.isOnline())
            return new RecipeRepository(view);
        else
            return new RecipePresenterImpl(view);
    }
}
