/*
 * Shows a grid of stickers from MediaItem entries. Each path is loaded with Glide into a 60 dp
 * square with a placeholder, and a progress bar and selection icon are shown from the item's
 * flags. The list starts empty and is replaced by setStickers, which refreshes the view. Tapping a
 * sticker reports its path to the listener set with setOnItemClickListener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravario.writedutchtextonphoto.R;

import model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    ItemClickListener listener = null;
    List<MediaItem> stickers = new ArrayList<>();
    List<Integer> indexes=new ArrayList<Integer>();
    Context context;
    private RequestOptions requestOptions;

    public StickerAdapter(Context c) {
        this.context = c;


        requestOptions = new RequestOptions();
        // Placeholder drawn until Glide finishes; one options object is shared by every load.
        requestOptions = requestOptions.placeholder(R.drawable.image_thumb);


    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(@NonNull final StickerAdapter.StickerHolder holder, final int position) {
        MediaItem media = stickers.get(position);


        // Captured for the click handler so a tap reports the path bound here.
        final String path = stickers.get(position).getPath();

        holder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Sends the sticker path as the value and false for isSelectable.
                    listener.onItemClick(position, v, path, false);
                }
            }
        });

        float sizeInDp = 60;
        // Converts 60 dp to pixels with the system display metrics, e.g. a density of 3 gives 180
        // px; the int cast drops any fraction.
        float dpAsPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, Resources.getSystem().getDisplayMetrics());

        int size = (int) (dpAsPixels);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.setMargins(0, 0, 0, 0);

        // Local and remote stickers load the same way: the path is parsed as a URI and the
        // placeholder applied.
        if (stickers.get(position).isLocal()) {
            Glide.with(context)
                    .load(Uri.parse(path))



                    .apply(requestOptions)
                    .into(holder.stickerImage);


        } else {
            Glide.with(context)
                    .load(Uri.parse(path))
                    .apply(requestOptions)
                    .into(holder.stickerImage);

        }

        holder.stickerImage.setLayoutParams(layoutParams);
        holder.stickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Progress is made visible only for remote stickers not yet loaded.
        if (!media.isLoaded()) {
            if(!stickers.get(position).isLocal()) {
                holder.progress.setVisibility(View.VISIBLE);
            } else {
                holder.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progress.setVisibility(View.INVISIBLE);

        }

        // The selection icon shows whenever the item is not flagged unselected.
        if (!media.isUnselected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }



    }

    @NonNull
    @Override
    public StickerAdapter.StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);

        return new StickerAdapter.StickerHolder(v);
    }

    public void setStickers(List<MediaItem> st) {
        this.stickers = st;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Whole-row clicks go to the empty handler here; the adapter's callback sits on stickerImage.
     */
    public class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView selectedIcon;
        ImageView stickerImage;
        ProgressBar progress;
        private final RelativeLayout container;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llLatest);
            selectedIcon = itemView.findViewById(R.id.ImgSelected);

            stickerImage = itemView.findViewById(R.id.ImgSticker);
            progress = itemView.findViewById(R.id.progressBar);


            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
