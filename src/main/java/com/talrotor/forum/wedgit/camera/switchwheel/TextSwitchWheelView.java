/*
 * Shows capture-mode labels as a swipeable text wheel and reports the chosen mode to a listener.
 * An inner adapter inflates one text item per label. A page-change listener maps the selected
 * label back to a CameraConfig mode. A page transformer makes the centred label white and its
 * neighbours translucent. updateModes swaps the label set, and every page is then rebuilt.
 */
package com.talrotor.forum.wedgit.camera.switchwheel;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.publish.camera.CameraConfig;

public class TextSwitchWheelView extends SwitchWheelView {

    private CaptureModeListener modeListener;

    private TextPagerAdapter adapter;
    /**
     * Kept for the adapter, which inflates its items with it.
     */
    private Context context;

    public TextSwitchWheelView(Context context) {
        this(context,null);
    }

    public TextSwitchWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This private initViews is separate from the parent's private one, which already ran
        // inside super.
        initViews();
    }

    private void initViews(){
        adapter=new TextPagerAdapter();
        setAdapter(adapter);
        // The wheel starts on the second default label. The listener is added afterwards, so this
        // first selection reports nothing. With a single label, ViewPager clamps the index to 0.
        getWheelViewPager().setCurrentItem(1);
        getWheelViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The mode is mapped by the label shown at the selected page.
                if (modeListener!=null){
                    // The label is read by position, so the mapping follows whatever set
                    // updateModes installed. Any label other than the two known ones reports
                    // nothing.
                    String label=adapter.labels[position];
                    if ("拍照".equals(label)){
                        modeListener.onCaptureModeSelected(CameraConfig.CAPTURE_MODE.PHOTO);
                    }else if ("视频".equals(label)){
                        modeListener.onCaptureModeSelected(CameraConfig.CAPTURE_MODE.VIDEO);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getWheelViewPager().setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // ViewPager passes 0 for the centred page and -1 or 1 for its immediate
                // neighbours.
                TextView tvType=page.findViewById(R.id.tv_type);
                //当前显示position=0
                if (position==0){
                    if (Color.WHITE!=tvType.getCurrentTextColor()){
                        tvType.setTextColor(Color.WHITE);
                    }
                }else if (position==1||position==-1){//边缘两个显示position=1或者-1
                    if (Color.BLACK!=tvType.getCurrentTextColor()){
                        tvType.setTextColor(Color.parseColor("#66FFFFFF"));
                    }
                }


            }
        });
    }

    /**
     * 动态更新模式
     */
    public void updateModes(boolean hasImage, boolean hasVideo){
        String[]labels=new String[2];
        if (hasImage&&hasVideo){
            labels=new String[]{"拍照","视频"};
        }else if (hasImage&&!hasVideo){
            labels=new String[]{"拍照"};
        }else if (!hasImage&&hasVideo){
            labels=new String[]{"视频"};
        }
        // The adapter answers POSITION_NONE, so this destroys and re-creates every page. For
        // example, hasImage true and hasVideo false leaves one page, so only PHOTO can be
        // reported.
        adapter.setLabels(labels);
    }

    public void setModeSelectedListener(CaptureModeListener modeListener){
        this.modeListener=modeListener;
    }

    /**
     * Receives the mode whenever the user settles on a page whose label is recognised.
     */
    public interface CaptureModeListener{
        void onCaptureModeSelected(CameraConfig.CAPTURE_MODE mode);
    }





    /**
     * Inner (non-static) so it can use the outer view's context for inflation.
     */
    class TextPagerAdapter extends PagerAdapter {

        private String[] labels={"拍照","视频"};

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false, then added explicitly, because ViewPager expects
            // instantiateItem to put the page view into the container.
            View item= LayoutInflater.from(context).inflate(R.layout.item_camera_record_type,container,false);
            TextView tvType=item.findViewById(R.id.tv_type);
            tvType.setText(labels[position]);
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setLabels(String[] labels){
            // A null or empty array is ignored, so the previous labels and page count stay in
            // place.
            if (labels!=null&&labels.length>0){
                this.labels=labels;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages rather
            // than keep stale text.
            return POSITION_NONE;
        }
    }
}
