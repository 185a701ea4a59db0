/*
 * Builds the navigation menu once, in the constructor, as a fixed list of inflated views, and
 * serves them to a list host through the BaseAdapter methods. Which entries appear depends on the
 * constructor flag, the member's purchase state, connectivity, the install source and the stored
 * show_tips property. All of these are read at construction, so later changes only show in a new
 * adapter. Item ids equal positions, and each entry view carries its action id as its view id.
 */
package com.zalmerex.seldelix.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NavbarAdapter extends BaseAdapter {

    /**
     * Prebuilt entry views in display order; position n in every adapter method is index n here.
     */
    private List<View> items = new ArrayList<View>();
    private LayoutInflater inflater = null;
    private boolean showAll = false;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public NavbarAdapter(boolean menuAll) {
        super();
        this.showAll = menuAll;
        buildItems();
    }

    /**
     * Example: with showAll false, not purchased, online and not installed from Amazon, there are
     * ten entries (home, buy, search, facebook, sync, rate, about, FAQ, clear cache, tips). With
     * showAll true and offline, there are five.
     */
    private void buildItems() {
        PropertiesDao dao = new PropertiesDao();
        // With showAll set, only the sync, rate, about, FAQ, clear cache and tips entries are built;
        // home, buy, search and facebook are skipped.
        if ( !showAll ) {
            items.add(createMenuItem(R.id.home, R.string.menu_home, R.drawable.navbaricon_home_style));
            if ( !AppState.getMember().isPurchased() ) {
                items.add(createMenuItem(R.id.buy, R.string.menu_buy, R.drawable.navbaricon_buy_style));
            }
            if ( AppUtils.isOnline() ) {
                items.add(createMenuItem(R.id.advanced_search, R.string.menu_adv_search, R.drawable.navbaricon_search_style));
                items.add(createMenuItem(R.id.facebook, R.string.menu_facebook, R.drawable.navbaricon_facebook_style));
            }
        }

        if ( AppUtils.isOnline() ) {
            items.add(createMenuItem(R.id.navbar_home_menu_update, R.string.update_food_item, R.drawable.navbaricon_sync));
        }

        if(AppUtils.isInstalledFromAmazon()) {
            items.add(createMenuItem(R.id.navbar_rateme, R.string.rate_us, R.drawable.navbaricon_rateme_amazon_style));
        } else {
            items.add(createMenuItem(R.id.navbar_rateme, R.string.rate_us, R.drawable.navbaricon_rateme_style));
        }
        items.add(createMenuItem(R.id.navbar_aboutus, R.string.about_us, R.drawable.navbaricon_aboutus_style));
        items.add(createMenuItem(R.id.navbar_faq, R.string.faq, R.drawable.navbaricon_aboutus));
        items.add(createMenuItem(R.id.navbar_clear_cache, R.string.clear_cache, R.drawable.ic_icon_update));
        // parseBoolean yields false for a missing value or anything other than true in any case,
        // so only a stored true switches the label to hide_tips.
        boolean showTips = Boolean.parseBoolean(dao.getEncodedProperty("show_tips"));
        items.add(createMenuItem(R.id.navbar_show_tips, showTips ? R.string.hide_tips : R.string.show_tips, R.drawable.navbaricon_tips));
    }

    private View inflateLayout(int layoutResId) {
        // The inflater is taken from the current context on every call; with no parent given, the
        // layout root's XML layout parameters are not applied.
        inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
        return inflater.inflate(layoutResId, null, false);
    }

    /**
     * Builds a menu entry view with the given view id, label and icon.
     */
    private View createMenuItem(int id, int labelResId, int iconResId) {
        View item = inflateLayout(R.layout.navbar_button_type_img_text);
        ((ImageView) item.findViewById(R.id.icon)).setBackgroundResource(iconResId);
        ((TextView) item.findViewById(R.id.text)).setText(labelResId);
        item.setId(id);
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public View getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View item, ViewGroup parent) {
        return items.get(position);
    }

}
