/*
 * Reads and writes rows of the SUB_CATEGORY table. getSubCategories maps each row of one category
 * into a value object and picks drawable resources from the category type, while insertSubCategory
 * adds one row with a bound SQL statement. The two methods share no state beyond the database
 * reached through the base class.
 */
package com.zalmerex.seldelix.dao;

import android.database.Cursor;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.vo.HomeMiniCategory;
import com.zalmerex.seldelix.vo.SubCategoryVO;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryDao extends TableDao {

    public SubCategoryDao() {
        super("SUB_CATEGORY");
    }

    /**
     * The type selects the drawables: COURSE, CUISINE and HEALTH each set three background
     * resources, and any other value leaves them unset; a null type throws inside the loop and is
     * caught below.
     */
    public List<SubCategoryVO> getSubCategories(int categoryId, String type) {
        List<SubCategoryVO> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = "CATEGORY_ID=" + categoryId;
            cursor = query(selection);
            // Any exception, including reading columns from an empty result or a null cursor, is
            // logged by the catch, and the rows added before it are returned, so a category with
            // no subcategories gives an empty list.
            cursor.moveToFirst();
            do {
                SubCategoryVO vo = new SubCategoryVO();
                vo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_ID")));
                vo.setCategory_id(cursor.getInt(cursor.getColumnIndexOrThrow("CATEGORY_ID")));
                vo.setName(cursor.getString(cursor.getColumnIndexOrThrow("NAME")));
                vo.setModified_on(cursor.getString(cursor.getColumnIndexOrThrow("MODIFIED_ON")));
                vo.setTotalRecipeCount(cursor.getInt(cursor.getColumnIndexOrThrow("TOTAL_RECIPE_COUNT")));
                vo.setImage(cursor.getString(cursor.getColumnIndexOrThrow("IMAGE")));
                if (type.equals("COURSE")) {
                    vo.setBackgroundColor(R.drawable.course_item_style);
                    vo.setEnabledBackgroundColor(R.drawable.np_courses_menu_bg_enb);
                    vo.setSelectedBackgroundColor(R.drawable.np_courses_menu_bg_sel);
                } else if (type.equals("CUISINE")) {
                    vo.setBackgroundColor(R.drawable.cuisine_item_style);
                    vo.setEnabledBackgroundColor(R.drawable.np_cuisnes_menu_bg_enb);
                    vo.setSelectedBackgroundColor(R.drawable.np_cuisnes_menu_bg_sel);
                } else if (type.equals("HEALTH")) {
                    vo.setBackgroundColor(R.drawable.health_item_style);
                    vo.setEnabledBackgroundColor(R.drawable.np_health_menu_bg_enb);
                    vo.setSelectedBackgroundColor(R.drawable.np_health_menu_bg_sel);
                }
                list.add(vo);
            } while(cursor.moveToNext());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Binds all five values as text through String.valueOf; MODIFIED_ON is not among the columns
     * inserted.
     */
    public void insertSubCategory(HomeMiniCategory cat) {
        String insertQuery = "INSERT INTO SUB_CATEGORY(_ID, CATEGORY_ID, NAME, TOTAL_RECIPE_COUNT, IMAGE) VALUES" +
                "(?, ?, ?, ?, ?);";
        // values are bound as text, as the quoted literals were
        getDatabase().execSQL(insertQuery, new Object[]{String.valueOf(cat.getId()), String.valueOf(cat.getParentId()),
                String.valueOf(cat.getName()), String.valueOf(cat.getRecipeCount()), String.valueOf(cat.getImageLink())});
    }
}
