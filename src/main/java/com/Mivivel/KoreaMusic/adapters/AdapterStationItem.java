/*
 * Binds a list of Station objects to grid cells, one cell for each list entry. Each holder keeps
 * its cell's image and name views, and binding loads the station's drawable into the image through
 * Glide. The adapter keeps the list it is given rather than a copy, so the item count and the cell
 * contents follow that list.
 */
package com.Mivivel.KoreaMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Mivivel.KoreaMusic.R;
import com.Mivivel.KoreaMusic.models.Station;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Cells of the station grid, each showing a station's image and name. Taps are caught by the
 * RecyclerItemClickListener that MainActivity adds to the grid.
 */
public class AdapterStationItem extends RecyclerView.Adapter<AdapterStationItem.MyViewHolder> {
    private Context context;
    private ArrayList<Station> arrayList;

    public AdapterStationItem(Context context, ArrayList<Station> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        MyViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            this.textView = view.findViewById(R.id.txt_station_name);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching to the RecyclerView, which applies
        // the parent's layout params to the cell.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        Station station = this.arrayList.get(position);
        holder.textView.setText(station.getName());
        // The image is a drawable resource id. Disk caching is off, and the placeholder shows both
        // while the image loads and when the load fails.
        Glide.with(this.context).load(station.getImage()).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.imageView);
    }

    public int getItemCount() {
        return this.arrayList.size();
    }
}
