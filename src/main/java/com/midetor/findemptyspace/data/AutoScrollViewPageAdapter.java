/*
 * Supplies a ViewPager with a fixed set of image pages, one per URL. The constructor builds every
 * ImageView up front and starts each load immediately. Paging later only attaches and detaches
 * those same views. Each page's key object is its own view, so the identity check in
 * isViewFromObject is enough to match them.
 */
package com.midetor.findemptyspace.data;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.midetor.findemptyspace.R;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollViewPageAdapter extends PagerAdapter {

	// 图片路径
	private List imageUrls = null;
	// 图片View集合
	private ArrayList imageViews = new ArrayList();
	// 图片加载工具
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 图片显示选项
	private DisplayImageOptions displayOptions = null;
	// 上下文
	private Context context = null;
	// 视图布局参数
	private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param imageUrls
	 *            图片集合
	 */
	public AutoScrollViewPageAdapter(Context context, List imageUrls){
		// 赋值对象
		this.imageUrls = imageUrls;
		// 赋值上下文
		this.context = context;
		// 显示选项构建
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_launcher)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		
		// The shared ImageLoader is set up before any displayImage call below. imageUrls must be
		// non-null here, because its size() is read directly.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		
		// Views are stored in the same order as imageUrls, so position i always maps to the view
		// for URL i.
		for (int i = 0; i < this.imageUrls.size(); i++) {
			ImageView iv = new ImageView(this.context);
			iv.setLayoutParams(this.layoutParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(iv);
			// 加载对应图片
			imageLoader.displayImage((String) this.imageUrls.get(i), iv,displayOptions, null);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaching the view lets it be added again when the page returns, since a view can have
		// only one parent.
		container.removeView((View) imageViews.get(position));
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the view itself as the page key, which isViewFromObject then matches by
		// identity.
		container.addView((View) imageViews.get(position), 0);
		return imageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
