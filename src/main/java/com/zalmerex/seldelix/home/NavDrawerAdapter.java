/*
 * Fills the navigation drawer RecyclerView, one row per NavDrawerItem, each showing a title and an
 * icon. The last row is handled differently: it ignores its item and shows Logout or Login,
 * depending on whether AppState's member is registered at bind time. Because that state is read
 * only while binding, the row changes only after it is bound again.
 */
package com.zalmerex.seldelix.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.NavViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list and is replaced in the constructor by the list passed in, which is
     * stored without copying.
     */
    List<NavDrawerItem> items= Collections.emptyList();
    private Context context;

    public NavDrawerAdapter(Context context, List<NavDrawerItem> items){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items=items;

    }


    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	
    	return createNavViewHolder(parent, viewType);
    }

    public NavViewHolder createNavViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while leaving RecyclerView to add the view itself.
        View view=inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new NavViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
    	NavDrawerItem current = items.get(position);
    	
    	// With six items, position 5 is the last row and gets the login/logout treatment, whatever
    	// item sits there.
    	if (position == items.size()-1) {
	        if(AppState.getMember().isRegistered()){
	        	holder.title.setText("Logout");
	        	       	
	            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.navbaricon_logout));
	        }
	        else {
	        	holder.title.setText("Login");
		        
	        	holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.navbaricon_login));
	        }
    	}    	
    	else {
	        holder.title.setText(current.getTitle());
	        holder.icon.setImageDrawable(context.getResources().getDrawable(current.getDrawableID()));
    	}
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the title and icon views once per holder, so binding only sets their content.
     */
    class NavViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;

        public NavViewHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.title);
            icon= (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
