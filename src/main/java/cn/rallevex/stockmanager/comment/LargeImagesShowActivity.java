/*
 * Full-screen, swipeable gallery of images from the URL list passed in the intent extra
 * "imageUrls", opening at the page given by the "currentIndex" extra. handleIntent reads both
 * extras, and init attaches the pager adapter and jumps to the start page. Each page change
 * updates the title to a position counter such as 3/10.
 */
package cn.rallevex.stockmanager.comment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class LargeImagesShowActivity extends BaseActivity {

    ViewPager pager;
    /**
     * The start page; it is replaced by the intent extra, defaulting to 0, whenever a non-null
     * intent arrives.
     */
    int currentIndex = 2;
    PicsPagerAdapter mAdapter = null;
    ArrayList<String> pics;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            pics = intent.getStringArrayListExtra("imageUrls");

            // A missing extra becomes an empty list so that the adapter and title can call size().
            if(pics == null){
                pics =  new ArrayList<String>();
            }
            currentIndex = intent.getIntExtra("currentIndex",0);
        }
    }

    @Override
    public void init() {
        pager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new PicsPagerAdapter();
        pager.setAdapter(mAdapter);
        // The adapter is attached first so that the jump to the start page has pages to land on.
        pager.setCurrentItem(currentIndex);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentIndex and the title counter in step with the page the user swiped
                // to.
                currentIndex = i;
                setTopShow(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void setTopTitle() {
        setTopShow(currentIndex);
    }

    private void setTopShow(int i){
        // The counter is one-based; for example, index 2 of 5 pictures shows 3/5.
        String title = (i+1)+"/"+ pics.size();
        setTopTitle(title);
    }


    @Override
    public void setListenerForWidget() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_largeimages_show;
    }

    /**
     * Creates one ImageView per page and has the image loader fill it from that page's URL.
     * destroyItem removes that view, and isViewFromObject can compare by identity because each
     * page's key object is the view itself.
     */
    class PicsPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            GlideImageLoader.getInstance().displayImage(pics.get(position), view);
            // -1, -1 are MATCH_PARENT for width and height.
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }



}
