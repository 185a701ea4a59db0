/*
 * Binds a list of Tile objects to grid items, each showing a caption and a thumbnail loaded with
 * Picasso. Each holder keeps a reference to the tile it currently shows. The holder is also set as
 * its item view's tag, so code that has only the item view can reach the holder and its Tile.
 */
package com.zalmerex.seldelix.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.vo.Tile;

import java.util.List;

/**
 * Each bind loads the tile thumbnail from a fixed site path followed by the tile's getImageName value.
 */
public class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileViewHolder> {
 
    List<Tile> tiles;
    Context context = null;
    
    public TileAdapter(Context context, List<Tile> tiles) {
        this.tiles = tiles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    @Override
    public void onBindViewHolder(TileViewHolder tileViewHolder, int i) {
    	Tile tile = tiles.get(i);
    	// Holders are reused across positions, so the tile reference is replaced on every bind to
    	// match what the row now shows.
    	tileViewHolder.tile = tile;
        
    	tileViewHolder.nameView.setText(tile.getCaption());

        // Loading into the same ImageView replaces any pending Picasso request for it, so a
        // recycled holder does not receive a stale image.
        Picasso.with(this.context).load("https://www.recipesite.example/tiles/"+tile.getImageName()).into(tileViewHolder.thumbnail);
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    	return createTileViewHolder(viewGroup, i);
    }
    
    public TileViewHolder createTileViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with the parent's context rather than the stored one, and is not
        // attached; RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_grid_item, viewGroup, false);

        TileViewHolder holder = new TileViewHolder(itemView);        
        
        itemView.setTag(holder);
        
        return (holder);
    }

    /**
     * The views are looked up once per holder; view keeps the item view for code that needs the
     * whole row.
     */
    class TileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;
        public Tile tile;
        public View view;
 
        public TileViewHolder(View v) {
            super(v);
            this.view = v;
            thumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
            nameView = (TextView) v.findViewById(R.id.tv_species);            
        }
    }
    
}
