/*
 * Shows the app's navigation drawer. onCreateView inflates the panel, greets the member by display
 * name and lists a fixed menu of ten entries, and the tapped position picks the screen to open or
 * the login or logout handling. The host activity must call setupDrawer after the view is created,
 * since setupDrawer uses the adapter built there. setupDrawer ties an ActionBarDrawerToggle to the
 * host's DrawerLayout and toolbar. Menu order, icons and switch cases are kept in step only by
 * index.
 */
package com.zalmerex.seldelix.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.aboutus.AboutUsActivity;
import com.zalmerex.seldelix.aboutus.ContactUsActivity;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.cookbook.CookbookActivity;
import com.zalmerex.seldelix.facebook.FacebookActivity;
import com.zalmerex.seldelix.login.LoginActivity;
import com.zalmerex.seldelix.pane.CourseDataActivity;
import com.zalmerex.seldelix.pane.CuisineDataActivity;
import com.zalmerex.seldelix.pane.HealthDataActivity;
import com.zalmerex.seldelix.search.SearchActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawer extends Fragment {

	private RecyclerView drawerList;
    private DrawerLayout drawerLayout;
    private NavDrawerAdapter drawerAdapter;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private View containerView;
   
    private static String logTag = NavigationDrawer.class.getSimpleName();

    /**
     * titles and drawableIds are parallel arrays: entry i pairs titles[i] with drawableIds[i] and
     * is handled by case i in onItemClick, e.g. index 4 is "Cookbook"; reordering one without the
     * others mismatches icons and actions.
     */
    private static final String[] titles = {"Home", "Course", "Cuisine", "Health", "Cookbook", "Facebook", "Search", "About us", "Contact us", "Logout"};
    private static final int[] drawableIds = {R.drawable.navbaricon_home, R.drawable.hd_course_icon, R.drawable.hd_cuisine_icon, R.drawable.hd_health_icon, R.drawable.hd_addtocookbook_icon, R.drawable.navbaricon_facebook, R.drawable.navbaricon_search, R.drawable.navbaricon_aboutus, R.drawable.navbaricon_tips, R.drawable.navbaricon_login};
    /**
     * Public static and set true only when the cookbook entry asks an unregistered member to log
     * in; nothing here resets it.
     */
    public static boolean loginPrompted = false;
    
    public interface NavigationCallback {}
    private NavigationCallback callback;
	
    public void setCallback(NavigationCallback callback) { this.callback = callback; }
    
    
    /**
     * Builds a new list on each call; its length follows titles, so drawableIds must be at least
     * as long or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static List<NavDrawerItem> buildMenuItems() {
    	List<NavDrawerItem> data = new ArrayList<NavDrawerItem>();
        for(int i = 0; i < titles.length; i++) {
        	NavDrawerItem item = new NavDrawerItem();
            item.setTitle(titles[i]);
            item.setDrawableID(drawableIds[i]);
            data.add(item);
        }
        return data;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.nav_fragment_drawer, container,false);
        drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        TextView textView = (TextView) layout.findViewById(R.id.username);
        // String concatenation turns a null display name into "Hi null".
        textView.setText("Hi " + AppState.getMember().getDisplayName());
        
        drawerAdapter = new NavDrawerAdapter(getActivity(), buildMenuItems());
        drawerList.setAdapter(drawerAdapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
               
            	// Cases follow the index order of titles; with FLAG_ACTIVITY_CLEAR_TOP, the
            	// activities above an existing instance of the target in the task are closed.
            	switch(position) {
            	case 0:
            		Intent intent = new Intent(getActivity(), HomeActivity.class);
            		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(intent);
            		break;
            	case 1:
            		Intent courseIntent = new Intent(getActivity(), CourseDataActivity.class);
            		courseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(courseIntent);
            		break;
            	case 2:
            		Intent cuisineIntent = new Intent(getActivity(), CuisineDataActivity.class);
            		cuisineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(cuisineIntent);
            		break;
            	case 3:
            		Intent healthIntent = new Intent(getActivity(), HealthDataActivity.class);
            		healthIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(healthIntent);
            		break;
            	case 4:
            		// A registered member who has purchased opens the cookbook, an unregistered
            		// one gets the login prompt, and a registered one without a purchase only sees
            		// an unknown-error toast.
            		if(AppState.getMember().isRegistered() && AppState.getMember().isPurchased()) {
            			Intent cookbookIntent = new Intent(getActivity(), CookbookActivity.class);
                		cookbookIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                		startActivity(cookbookIntent);
                		break;
            		} else if(AppState.getMember().isRegistered() == false) {
            			loginPrompted = true;
            			((BaseActivity)getActivity()).showLoginPrompt(R.string.register_error_4);
            		} else AppUtils.showToast(R.string.unknown_error);
            		break;
            	case 5:
            		Intent facebookIntent = new Intent(getActivity(), FacebookActivity.class);
            		facebookIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(facebookIntent);
            		break;
            	case 6:
            		Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
            		searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(searchIntent);
            		break;
            	case 7:
            		Intent aboutUsIntent = new Intent(getActivity(), AboutUsActivity.class);
            		aboutUsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(aboutUsIntent);
            		break;
            	case 8:
            		Intent contactUsIntent = new Intent(getActivity(), ContactUsActivity.class);
            		contactUsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(contactUsIntent);
            		break;
            	case 9:
            		// The last entry logs out registered members through a dialog and sends
            		// everyone else to the login screen.
            		if(AppState.getMember().isRegistered()) {
            			((BaseActivity)getActivity()).showLogoutDialog();
            		} else {
            			Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                		intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                		startActivity(intentLogin);
            		}
            		break;
            	}
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {
                
            }
        }));
        return layout;
    }
    
    
    
    /**
     * Needs an attached activity and a completed onCreateView, since it calls getActivity and uses
     * drawerAdapter; fragmentId is looked up among the activity's views.
     */
    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
     
    	containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The options menu is rebuilt whenever the drawer opens or closes.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 (closed) to 1 (open), so the toolbar fades from alpha 1
                // to 0.5; half open gives 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        // setDrawerListener replaces any earlier listener, so calling setupDrawer again leaves
        // only the newest toggle attached.
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the pending layout work, letting the toggle icon
        // match the drawer's state.
        drawerLayout.post(new Runnable(){
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        // Forces the list rows to rebind and the drawer layout to redraw.
        drawerAdapter.notifyDataSetChanged();
        drawerLayout.invalidate();
    }
}
