/*
 * Shows a row of images whose sources are the strings in texts, loaded by the shared ImageLoader,
 * and reports the tapped string to the ItemClickListener. texts is held by reference, and its size
 * sets the item count.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TextImageAdapter extends RecyclerView.Adapter<TextImageAdapter.ImageHolder> {
    ItemClickListener listener = null;
    List<String> texts;
    Context context;
    ImageLoader imageLoader;
    private int itemWidth;
    private int itemHeight;


    public TextImageAdapter(Context c, List<String> texts,ImageLoader imageLoader) {
        this.context=c;
        this.texts=texts;
        this.imageLoader=imageLoader;

        // A sixth of the screen width, e.g. 1080 px gives 180, and itemHeight is then 270.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 6;
        itemHeight = itemWidth + 90;
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final TextImageAdapter.ImageHolder holder, final int position) {

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Sends this row's string as the value and false for isSelectable.
                    listener.onItemClick(position,v,texts.get(position),false);
                }
            }
        });
        String imgName = (texts.get(position));

        // The image is sized to its background drawable's intrinsic size, so the row layout must
        // give it a background; getBackground returns null without one.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(holder.image.getBackground().getIntrinsicWidth(), holder.image.getBackground().getIntrinsicHeight()));
        // The string itself is handed to the loader as the image URI.
        imageLoader.displayImage(imgName,  holder.image);




    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_colorrecycler,parent,false);

        return new ImageHolder(v);
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Whole-row clicks reach this empty handler; the adapter's callback is set on the image in
     * onBindViewHolder.
     */
    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.Image_recycler);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
