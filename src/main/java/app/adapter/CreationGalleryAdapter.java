/*
 * Backs a grid of saved images in MyCreation_Activity, one row per file path, with tap, delete and
 * share actions on each row. Paths are copied into the adapter's own list when it is built. A
 * delete tap goes through DeleteClickListener and ConfirmDeleteListener, which call back into
 * deleteItem; that removes the file, its MediaStore row and the list entry, then refreshes the
 * grid. The context must be a MyCreation_Activity, because emptying the list casts it in order to
 * finish that activity.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravario.writedutchtextonphoto.MyCreation_Activity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dravario.writedutchtextonphoto.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CreationGalleryAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the paths; removals here leave the caller's list as it was.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    int columnWidth=0;
    int itemSize;
    ImageClickListener listener;
    ImageLoader imageLoader;
    private final Context context;
    private LayoutInflater inflater;




    public CreationGalleryAdapter(Context context, ArrayList<String> imagePaths,ImageLoader imageLoader) {
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.imagePaths.addAll(imagePaths);
        this.imageLoader=imageLoader;

         Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Image cells are square at half the screen width, e.g. 1080 px gives 540, and itemSize is
        // then 630.
        columnWidth = metrics.widthPixels / 2;
        itemSize = columnWidth + 90;
    }


    /**
     * Deletes the MediaStore row whose DATA column matches the file's path. The canonical path,
     * which resolves symbolic links, is tried first; if it can't be computed, the absolute path is
     * used instead. When no row matched and the absolute path differs from the one tried, a second
     * delete uses the absolute path.
     */
    public static void removeFromMediaStore(ContentResolver resolver, File imageFile) {
        String path;
        try {
            path = imageFile.getCanonicalPath();
        }
        catch(IOException e) {
            path = imageFile.getAbsolutePath();
        }
        Uri imgUri = MediaStore.Files.getContentUri("external");
        int count = resolver.delete(
                imgUri,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{path}
        );
        if(count == 0) {
            String absolutePath = imageFile.getAbsolutePath();
            if(!absolutePath.equals(path)) {
                resolver.delete(
                        imgUri,
                        MediaStore.Images.Media.DATA + "=?",
                        new String[]{absolutePath}
                );
            }
        }
    }


    /**
     * Only an existing file is deleted and dropped from the list, but the toast is shown in either
     * case. When the last item goes, MyCreation_Activity is started again with the new-task and
     * clear-top flags and the current activity is finished.
     */
    public void deleteItem(final int position) {

        String filePath = imagePaths.get(position).toString();
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
            removeFromMediaStore(context.getContentResolver(), file);
            removeItem(position);
            notifyDataSetChanged();


            if(imagePaths.size()<=0)
            {
                Intent intent = new Intent(context, MyCreation_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((MyCreation_Activity)context).finish();
            }
        }

        Toast.makeText(context,"Delete Successfully..",Toast.LENGTH_SHORT).show();


    }



    void removeItem(final int position) {
        imagePaths.remove(position);
    }

    public void setOnImageClickListener(ImageClickListener listener){
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Rows are recycled: a new view is inflated and its children looked up only when
        // convertView is null; otherwise the holder stored as its tag is reused.
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.row_mycreationgallery, null);

            holder = new ViewHolder();

            holder.rowImage = convertView.findViewById(R.id.rowimage_Iv);
            holder.rowTemp = convertView.findViewById(R.id.rowtemp_Iv);
            holder.deleteButton = convertView.findViewById(R.id.btndelete);
            holder.shareButton = convertView.findViewById(R.id.btnshare);

            holder.rowImage.setLayoutParams(new FrameLayout.LayoutParams(
                    columnWidth, columnWidth));


            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder) convertView.getTag();
        }


        new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.color.trans)
        .showImageOnFail(R.color.trans)
        .cacheInMemory()
        .cacheOnDisc()
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.ALPHA_8)
        .delayBeforeLoading(100)
        .displayer(new SimpleBitmapDisplayer())
        .build();


         imageLoader.displayImage(Uri.parse("file://" + imagePaths.get(position).toString()).toString(), holder.rowImage);

        // Listeners are set again on every call because a recycled row may now show a different
        // position.
        holder.rowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onImageClick(position,imagePaths.get(position).toString());
                }
            }
        });



        // Delete asks for confirmation first; the position captured here is the one deleted when
        // Yes is pressed.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));



        // Shares the file through a chooser as an ACTION_SEND with a file URI, the app name as
        // subject and the image/jpg type.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = new File(imagePaths.get(position));

                Resources res = getContext(CreationGalleryAdapter.this).getResources();
                String appName = res.getString(R.string.app_name);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                Uri uri = Uri.fromFile(f);
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                getContext(CreationGalleryAdapter.this).startActivity(Intent.createChooser(intent, "Share Image"));

            }
        });






        return convertView;
    }



    /**
     * Static accessor used by DeleteClickListener and the share handler to reach the private
     * context.
     */
    static Context getContext(CreationGalleryAdapter adapter) {
        return adapter.context;
    }


    private class ViewHolder {
        ImageView rowImage,rowTemp;
        Button deleteButton,shareButton;

    }



    /**
     * Callback for image taps, given the position and that row's file path.
     */
    public interface ImageClickListener{
        void onImageClick(int postion, String path);
    }
}
