/*
 * Shows a row of color swatches, each made by tinting one shared asset image with the color at its
 * position and sizing it from the screen dimensions. The colors and selected lists are held by
 * reference and read at the same position, so selected must be at least as long as colors, whose
 * size sets the item count. Taps on a swatch go to the listener from setOnItemClickListener; with
 * none set, taps do nothing.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    /**
     * Null until setOnItemClickListener is called; the click handler checks it before use.
     */
    ItemClickListener listener = null;
    List<Integer> colors=new ArrayList<>();
    Context context;

    List<Boolean> selected;


    public ColorAdapter(Context c, List<Integer> colors, List<Boolean> selected) {
        this.selected=selected;
        this.context=c;
        this.colors=colors;

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ColorHolder holder, final int position) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Starting size is a tenth of each screen dimension, e.g. 1080 x 1920 gives 108 x 192 px;
        // the selection branch below sets the final size.
        params.width = metrics.widthPixels / 10;
        params.height = metrics.heightPixels / 10;

        holder.image.setLayoutParams(params);




        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Reports the position from when this view was bound, an empty value and true
                    // for isSelectable.
                    listener.onItemClick(position,v,"",true);
                }
            }
        });




        // The asset is opened and decoded again on every bind; an IOException is only logged,
        // leaving whatever image the recycled view held.
        try (InputStream ims = context.getAssets().open("1_color-for-change.png"))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(ims);



            // A mutable ARGB_8888 copy is made because tintBitmap draws into the bitmap it is
            // given.
            holder.image.setImageBitmap(tintBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), colors.get(position)));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Flagged swatches get a tenth of the screen and the others an eighth, e.g. 1080 px wide
        // gives 108 versus 135 px.
        if(selected.get(position))
        {
            params.width=metrics.widthPixels / 10;
            params.height=metrics.heightPixels / 10;
            holder.image.setLayoutParams(params);
        }
        else
        {
            params.width=metrics.widthPixels / 8;
            params.height=metrics.heightPixels / 8;
            holder.image.setLayoutParams(params);
        }

    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color,parent,false);

        return new ColorHolder(v);
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Registers itself for whole-row clicks but does nothing there; the adapter's callback is
     * attached to the image in onBindViewHolder.
     */
    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.color_Iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Recolors bm in place and returns it. LightingColorFilter multiplies each RGB channel by that
     * channel of pixel (0,0) over 255, adds tintColor's channel and clamps at 255, leaving alpha
     * as is. With a white pixel at (0,0), a channel of 100 and a tint channel of 80 give 180,
     * while 200 plus 80 clamps to 255. bm must be mutable for the Canvas.
     */
    public static Bitmap tintBitmap(Bitmap bm, int tintColor) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bm);
        int forgroundColor = bm.getPixel(0, 0);
        ColorFilter filter = new LightingColorFilter(forgroundColor, tintColor);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bm, 0, 0, paint);
        return bm;
    }
}
