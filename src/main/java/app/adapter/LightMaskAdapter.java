/*
 * Shows light mask images loaded with Glide from each MediaItem url, with a selection marker and a
 * progress bar on top. setItems replaces the list and rebinds every row. Binding sizes the mask
 * and marker to one centered square and sets the bar and marker from the item's loaded, local and
 * selection flags. Taps on the mask report the position and url to the registered listener.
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

public class LightMaskAdapter extends RecyclerView.Adapter<LightMaskAdapter.LightMaskViewHolder> {

    ItemClickListener itemClickListener = null;
    /**
     * Starts empty; after setItems it is the caller's list, which must not be null because
     * getItemCount calls size.
     */
    List<MediaItem> masks = new ArrayList<MediaItem>();
    Context context;
    private RequestOptions requestOptions;

    /**
     * notifyDataSetChanged rebinds all rows since the whole list may have changed.
     */
    public void setItems(List<MediaItem> items) {
        masks = items;
        notifyDataSetChanged();
    }

    public LightMaskAdapter(Context context) {
        this.context = context;
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.image_thumb);
    }

    @Override
    public LightMaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_lightmasklist, parent, false);
        return new LightMaskViewHolder(listItem);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final LightMaskViewHolder holder, final int position) {
        final MediaItem item = masks.get(position);
        final String url = masks.get(position).getUrl();
        // Position and url are fixed when the row binds, and the listener is called only once one
        // has been set.
        holder.maskImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(position,arg0,url,false);
                }

            }

        });
        Resources r = Resources.getSystem();

        // Both branches issue the same Glide load, showing the image_thumb placeholder until the
        // image arrives.
        if (masks.get(position).isLocal()) {
            com.bumptech.glide.Glide.with(context).load(Uri.parse(url)).apply(requestOptions).into(holder.maskImage);
        } else {
            com.bumptech.glide.Glide.with(context).load(Uri.parse(url)).apply(requestOptions).into(holder.maskImage);

        }
        // Converts 60dp with system metrics. At density 3.0 this is 180 pixels.
        float imgpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,r.getDisplayMetrics());
        // The same params instance goes to both views, so the marker sits centered over the mask
        // at identical size.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) imgpx, (int) imgpx);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.selectedImage.setLayoutParams(layoutParams);
        holder.maskImage.setLayoutParams(layoutParams);
        holder.maskImage.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // Visible only for unloaded remote masks.
        if (!item.isLoaded()) {
            if (!masks.get(position).isLocal()) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        // Setting both states resets recycled rows. INVISIBLE keeps the marker's space in the
        // layout.
        if (!item.isUnselected()) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return masks.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class LightMaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout layout;
        ImageView maskImage;
        ImageView selectedImage;
        ProgressBar progressBar;

        public LightMaskViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.llLatest);
            maskImage = itemView.findViewById(R.id.ImgLightMask);
            selectedImage = itemView.findViewById(R.id.ImgSelected);
            progressBar = itemView.findViewById(R.id.progressBar);

            // The holder's onClick is empty. Taps are reported by the listener attached to
            // maskImage during binding.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
