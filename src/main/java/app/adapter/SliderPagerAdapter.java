/*
 * Pages through ImageItem paths in a ViewPager, inflating one image page per position and loading
 * its path with Glide. Each page view is also the key returned by instantiateItem, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dravario.writedutchtextonphoto.R;

import java.util.ArrayList;

import model.ImageItem;

public class SliderPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<ImageItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Overwritten on each instantiateItem, so it refers to the most recently created page.
     */
    private ImageView imageView;

    public SliderPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slider_image_layout, null);
        imageView = view.findViewById(R.id.Image_Iv);
        Glide.with(context).load(items.get(position).getPath()).into(imageView);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Keeps the caller's list itself, not a copy, and tells the pager to refresh.
     */
    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
