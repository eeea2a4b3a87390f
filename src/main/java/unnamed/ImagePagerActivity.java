/*
 * Reads an array of image URLs and a start index from the launching intent. It shows the images in
 * a ViewPager2, one full-page PhotoImageView per page. createIntent writes the same two extras
 * that onCreate reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.wework.common.views.PhotoImageView;

/** Images shown one a page, swiped through, starting at the given one. */
public class ImagePagerActivity extends Activity {
    /**
     * These keys are shared by createIntent and onCreate, so renaming one side alone breaks the
     * handoff.
     */
    public static final String EXTRA_URLS = "image_pager_urls";
    public static final String EXTRA_POSITION = "image_pager_position";

    public static Intent createIntent(Context context, String[] urls, int position) {
        return new Intent(context, ImagePagerActivity.class).putExtra(EXTRA_URLS, urls).putExtra(EXTRA_POSITION, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent lacks the extra, and getItemCount then reports zero pages.
        String[] urls = getIntent().getStringArrayExtra(EXTRA_URLS);
        ViewPager2 pager = new ViewPager2(this);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each page is built in code, fills the pager and fits the whole image inside it.
                PhotoImageView view = new PhotoImageView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(PhotoImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(view) {};
            }

            // Positions run from 0 to urls.length - 1 because getItemCount reports urls.length, so
            // a null array is never indexed.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((PhotoImageView) holder.itemView).setImage(urls[position], R.drawable.album_pic_placeholder, true, true, null);
            }

            @Override
            public int getItemCount() {
                return urls == null ? 0 : urls.length;
            }
        });
        setContentView(pager);
        // Passing false jumps without scrolling, and the default 0 starts at the first image.
        // ViewPager2 clamps an index beyond the end, so with 3 urls and position 5 the third image
        // shows.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }
}
