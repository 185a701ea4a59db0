/*
 * Abstract base class whose constructor takes a RecipeView but only calls super.
 */
package com.zalmerex.seldelix.base;

import com.zalmerex.seldelix.api.RecipeView;

public abstract class BaseWrapper {

    public BaseWrapper(RecipeView view) {
        super();
    }

}
