/*
 * Shows background images in a scrolling list, loading each thumbnail with Glide from its
 * MediaItem url and overlaying a progress bar and a selection marker. setItems swaps in a new list
 * and rebinds every row. onBindViewHolder reads the item's url and its local, loaded and selection
 * flags to set up the row. Taps on a thumbnail go to the listener set through
 * setOnItemClickListener, along with the row position and url.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.R;

import com.bumptech.glide.request.RequestOptions;
import model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    Context context;
    ItemClickListener itemClickListener = null;
    /**
     * Starts empty, so getItemCount returns 0 before setItems runs. setItems then stores the
     * caller's list itself, so it must not be null because getItemCount calls size on it.
     */
    List<MediaItem> items = new ArrayList<MediaItem>();
    private RequestOptions requestOptions;

    /**
     * notifyDataSetChanged rebinds every visible row, because no finer change information is
     * available.
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public BackgroundAdapter(Context context) {
        this.context = context;
        // Every Glide load below applies this option, which shows the image_thumb drawable until
        // the real image arrives.
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.image_thumb);
    }


    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_bkg, parent, false);

        return new BackgroundViewHolder(listItem);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final BackgroundViewHolder holder, final int position) {
        final MediaItem item = items.get(position);
        final String url = item.getUrl();

        // The position and url are captured when the row is bound. The listener receives them with
        // the tapped view and false.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(position,arg0,url,false);
                }

            }

        });

        // Converts 60dp to pixels with the system display metrics. At density 3.0 this gives 180,
        // so each thumbnail is 180 by 180 pixels with no margin.
        Resources r = Resources.getSystem();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60,r.getDisplayMetrics());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) px, (int) px);
        layoutParams.setMargins(0, 0, 0, 0);


        // Both branches make the same Glide call, parsing the url as a Uri whether the item is
        // local or remote.
        if (items.get(position).isLocal()) {
            com.bumptech.glide.Glide.with(context).load(Uri.parse(url)).apply(requestOptions).into(holder.thumbnail);
        } else {
            com.bumptech.glide.Glide.with(context).load(Uri.parse(url)).apply(requestOptions).into(holder.thumbnail);
        }
        holder.thumbnail.setLayoutParams(layoutParams);
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // The bar is shown only for unloaded remote items.
        if (!item.isLoaded()) {
            if (!items.get(position).isLocal()) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        // Both branches set the marker so a recycled row that was selected is reset. GONE also
        // removes the marker from the layout.
        if (!item.isUnselected()) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        }else {
            holder.selectedImage.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout container;
        ImageView thumbnail;
        ImageView selectedImage;
        ProgressBar progressBar;
        public BackgroundViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.llBKGLatest);
            selectedImage = itemView.findViewById(R.id.ImgSelected);
             thumbnail=itemView.findViewById(R.id.ImgBkg);
             progressBar = itemView.findViewById(R.id.progressBar);
            // The holder registers itself on the row, but its onClick is empty, so taps reach the
            // adapter's listener only through the thumbnail.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
