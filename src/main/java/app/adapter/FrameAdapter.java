/*
 * Shows frame images loaded with Glide, each overlaid by a same-size selection marker and a
 * progress bar. setItems replaces the list and rebinds all rows. onBindViewHolder sizes and
 * centers the images, tints the first row black, and sets the marker and bar from the item's
 * flags. Taps on the frame image go to the listener set through setOnItemClickListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    Context context;
    ItemClickListener itemClickListener = null;
    /**
     * Starts empty; setItems keeps the caller's list rather than a copy, and it must be non-null
     * for getItemCount.
     */
    List<MediaItem> frames = new ArrayList<MediaItem>();
    private RequestOptions requestOptions;

    /**
     * notifyDataSetChanged rebinds every visible row, because no finer change information is
     * available.
     */
    public void setItems(List<MediaItem> items) {
        frames = items;
        notifyDataSetChanged();

    }

    public FrameAdapter(Context context) {
        this.context = context;
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.image_thumb);
    }


    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_franelist, parent, false);

        return new FrameViewHolder(listItem);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {
        final MediaItem item = frames.get(position);

        final String url = frames.get(position).getUrl();
        // The url is captured at bind time, but the position is read with getAdapterPosition when
        // tapped, so it follows later moves.
        holder.frameImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(holder.getAdapterPosition(),arg0,url,false);
                }

            }

        });



        // System metrics drive the dp conversion below, and the same Glide call serves local and
        // remote urls.
        Resources r = Resources.getSystem();
        if (frames.get(position).isLocal()) {

            com.bumptech.glide.Glide.with(context).load(Uri.parse(url)).apply(requestOptions).into(holder.frameImage);
        } else {
            com.bumptech.glide.Glide.with(context).load(Uri.parse(url)).apply(requestOptions).into(holder.frameImage);

        }




        // 60dp at density 2.0 is 120 pixels, so frame and marker are 120 by 120.
        float imgpx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60,r.getDisplayMetrics());
        // One params object is given to both the marker and the frame, so they share size and are
        // centered over each other.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) imgpx, (int) imgpx);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.selectedImage.setLayoutParams(layoutParams);
        holder.frameImage.setLayoutParams(layoutParams);

        holder.frameImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // SRC_IN with black keeps each pixel's alpha but paints it black, so the first frame shows
        // as a black shape. The else branch clears the filter, because a recycled holder from row
        // 0 would otherwise stay black.
        if (position==0){
            holder.frameImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        } else {
            holder.frameImage.clearColorFilter();
        }




        // The bar is shown only for unloaded remote frames.
        if (!item.isLoaded()) {
            if (!frames.get(position).isLocal()) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE hides the marker but keeps its space in the layout.
        if (!item.isUnselected()) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return frames.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout layout;
        ImageView frameImage;
        ImageView selectedImage;
        ProgressBar progressBar;

        public FrameViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.llLatest);
            frameImage = itemView.findViewById(R.id.ImgFrame);
            selectedImage = itemView.findViewById(R.id.ImgSelected);
            progressBar = itemView.findViewById(R.id.progressBar);


            // Its own onClick is empty, so taps are delivered only through the frameImage listener
            // from onBindViewHolder.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
