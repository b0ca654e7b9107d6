/*
 * Lists hotels, orders them by distance from the device or by price, and opens a hotel's details
 * on tap. onCreate takes the initial list from the starting intent, shows at most 20 entries
 * through HotelListAdapter and starts a location request. Each fix in onLocation recomputes every
 * hotel's distance and rank and re-sorts with the comparator that orderByPrice selects.
 * loadHotelList refreshes the list from the server through MainDataCallback, and onActivityResult
 * reloads the list or rebuilds the adapter depending on the result code a child screen returns.
 * Location is stopped on pause and destroy and restarted on resume.
 */
package com.midetor.findemptyspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.locate.AmapLocation;
import com.amap.api.locate.LocationCallback;
import com.amap.api.locate.LocationService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.data.HotelListAdapter;
import com.midetor.findemptyspace.model.Flags;
import com.midetor.findemptyspace.model.Hotel;
import com.midetor.findemptyspace.model.IntPair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseShareActivity implements OnClickListener,LocationCallback,OnItemClickListener {
    /**
     * Both flags are static, so all instances share them and they survive the activity being
     * recreated. Any sort sets sorted, and onResume reads it.
     */
    private static boolean sorted = false;
    private static boolean orderByPrice = false;
	private LocationService locationClient;
	private Comparator distanceComparator = new HotelDistanceComparator();
	private Comparator priceComparator = new HotelPriceComparator();
    
    /**
     * allHotels holds the full list from the intent. hotels is what the adapter shows: either that
     * same list or a view of its first 20 entries.
     */
    List hotels =new ArrayList();
    List allHotels =new ArrayList();
	HotelListAdapter hotelAdapter = null;
	private TextView copyrightView = null;
	private Flags settings = null;
    private PopupWindow popupMenu= null;
    TextView loadErrorView = null;
    PullToRefreshListView hotelListView;
    //--popup menu
    private View popupMenuView;
    private TextView scanView = null;
    private TextView priceOrderView = null;
    private TextView activityView = null;
    private ImageView priceOrderIcon = null;

    
 	/**
 	 * Sorts, in place, the very list the adapter holds, then refreshes the adapter. When hotels is
 	 * a subList, the sort also reorders those entries inside allHotels.
 	 */
 	private void sortHotels(Comparator comparator){
		Collections.sort(hotels,comparator);
		sorted = true;
		this.hotelAdapter.notifyDataSetChanged();
	}
	

	/**
	 * The null check means repeated calls start only one request; onCreate can call this twice and
	 * onResume calls it again. A new client is created only after stopLocation has cleared this
	 * one.
	 */
	private void startLocation(){
		if (locationClient == null){
		
	    	locationClient = LocationService.getInstance(MainActivity.this);
	    	locationClient.requestLocation("lbs", MainActivity.this);
		}
	}
	
	/**
	 * Nulling the field afterwards lets the next startLocation create a fresh client.
	 */
	private void stopLocation(){
		if(locationClient != null){
			locationClient.removeListener(this);
			locationClient.destroy();
		}
		locationClient = null;
	}
	
	
	@Override
	public final void onLocation(AmapLocation loc) {
		if (loc != null){
			// With a null fix or an empty list no distances are computed, but the adapter is still
			// refreshed at the end.
			if(hotels != null && hotels.size()>0) {
				for(Object item : hotels){
					Hotel hotel = (Hotel)item;
					double latitude1 = loc.getLatitude();
					double longitude1 = loc.getLongitude();
					double latitude2 = hotel.getLatitude();
					double longitude2 = hotel.getLongitude();
					
					// 球面余弦公式计算距离（公里）
					double radLatitude1 = latitude1 * 0.017453292519943295;
					// Multiplying by π/180 turns degrees into radians. The acos result is the
					// central angle in radians, and scaling it by 6378.1 gives the distance.
					double radLatitude2 = latitude2 * 0.017453292519943295;
					double sinProduct = Math.sin(radLatitude1) * Math.sin(radLatitude2);
					double distance = Math.acos(Math.cos(radLatitude1) * Math.cos(radLatitude2)
							* Math.cos(longitude2 * 0.017453292519943295 - longitude1 * 0.017453292519943295)
							+ sinProduct) * 6378.1;
		    		 // Rounded half-up to four decimals, so 1.234567 becomes 1.2346. The same
		    		 // value is stored as both walking time and distance.
		    		 distance = new BigDecimal(distance).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
		    		 hotel.setWalkingTime(distance);
		    		 hotel.setDistanceKm(distance);
		    		 
		    		 
		    		 // Rank is the price truncated to an int, so 199.9 gives 199. For event hotels
		    		 // the walking time is forced to 0, and the rank is forced to 0 as well, but
		    		 // only under price ordering.
		    		 hotel.setRank(hotel.getNewPrice().intValue());
		    		 if(hotel.getEvents()){
			    		 hotel.setWalkingTime(0.0);
			    		 if(orderByPrice){
			    			 hotel.setRank(0);
			    		 }
		    		 }
				}
				
				// The comparator follows orderByPrice, which the popup menu toggles.
				if(orderByPrice){
					sortHotels(priceComparator);
				} else {
					sortHotels(distanceComparator);
				}
			}
		}
		this.hotelAdapter.notifyDataSetChanged();

	}

	@Override
	public void onLocationChanged(Location location) {}
	
	@Override
	public void onProviderDisabled(String arg0) {}
	
	@Override
	public void onProviderEnabled(String arg0) {}
	
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {}


    @Override
    final void initViews() {
    	setContentView(R.layout.activity_main);
    }

    public final void loadHotelList(){
    	// With no network the list is emptied and an error shown instead of sending a request. The
    	// pull-to-refresh spinner is still stopped.
    	if (!com.amap.api.util.common.AppUtils.isNetworkConnected(MainActivity.this)){
    		this.hotels.clear();
			if (this.hotelAdapter != null)
				this.hotelAdapter.notifyDataSetChanged();
			this.hotelListView.onRefreshComplete();
			this.loadErrorView.setVisibility(View.VISIBLE);
			this.loadErrorView.setText("请打开网络连接重试！");
    	} else {
    		
			this.loadErrorView.setVisibility(View.GONE);
  			
    		Map<String,String> params = new HashMap<String,String>();
            params.put("uuid", app.getDeviceUuid());
            params.put("d", "Android");
            
            // MainDataCallback handles the response. The request carries the device id from
            // MainApplication.getDeviceUuid and a "d" platform tag.
            HttpTask httpTask = new HttpTask(MainActivity.this, false);
            httpTask.setCallback(new MainDataCallback(MainActivity.this));
            httpTask.execute(FESCore.getHotelListUrl(),"get",params);
    	}
	}
    
  // 处理二维码扫描结果
   	@Override
   	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		super.onActivityResult(requestCode, resultCode, data);
   		// Dispatch is on resultCode, not requestCode. 1002 and 1006 reload from the server; 1005
   		// rereads the settings and builds a new adapter over the same hotels list; 1001 carries a
   		// scanned code.
   		switch(resultCode){
   		case 1002:
   		case 1006:
   			this.loadHotelList();
   			break;
   		case 1005:
   			this.settings = app.getSystemSettings();
   			this.hotelAdapter = new HotelListAdapter(MainActivity.this, this.hotels, app.imageLoader, app.imageOptions);
   			this.hotelAdapter.notifyDataSetChanged();
   			this.hotelListView.setAdapter(this.hotelAdapter);
   			this.hotelListView.onRefreshComplete();
   			
   			break;
   		case 1001:
   			if(data != null) {
   				Bundle bundle = data.getExtras();
   				String qrCode = bundle.getString("result");
   				// Only an all-digits code is posted, as an order id together with the device id,
   				// to the validation URL. RequestResultCallback receives the task as well as the
   				// activity.
   				if(TextUtils.isDigitsOnly(qrCode)){
       				Map<String,String> json = new HashMap<String,String>();
       				json.put("orderId", qrCode);
       				json.put("uuid", app.getDeviceUuid());
	      			HttpTask task = new HttpTask(MainActivity.this);
	      			task.setCallback(new RequestResultCallback(MainActivity.this, task));
	      			task.execute(FESCore.getValidateQrCodeUrl(), "post",json);
   				} else {
   					com.amap.api.util.common.AppUtils.showToast(MainActivity.this, "不是正确的订单二维码，扫描失败！");
   				}
   			}
   			break;
   		}
   	    
   	   
   	}
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btnForTitleBarLeft:
    		Intent intent = new Intent(this, SettingsActivity.class);
    		startActivityForResult(intent, 1005);
			break;
		case R.id.btnForTitleBarRight:
			// The popup is built on the first tap and reused afterwards. It is sized at 42% of the
			// screen width and 30% of its height: a 1080×1920 screen gives 453×576 px, with the
			// cast truncating 453.6.
			if (popupMenu == null){
		    	LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        popupMenuView = inflater.inflate(R.layout.layout_popup_menu, null);
		        
		    	this.priceOrderIcon = (ImageView)popupMenuView.findViewById(R.id.imageViewForOderByPrice);
		    	scanView = (TextView)popupMenuView.findViewById(R.id.textViewForScan);
		    	priceOrderView = (TextView)popupMenuView.findViewById(R.id.textViewForOderByPrice);
		    	activityView = (TextView)popupMenuView.findViewById(R.id.textViewForActivity);
		        scanView.setOnClickListener(this);
		        priceOrderView.setOnClickListener(this);
		        activityView.setOnClickListener(this);

			
				int screenWidth = MainActivity.this.getWindowManager().getDefaultDisplay().getWidth();
				int screenHeight = MainActivity.this.getWindowManager().getDefaultDisplay().getHeight();
				
				IntPair screenSize = new IntPair(screenWidth,screenHeight);
				
				int width = (int) (screenSize.getFirst() * 0.42);
				int height = (int) (screenSize.getSecond() *0.3); 
		        popupMenu = new PopupWindow(popupMenuView, width, height);
			}
	        // Being focusable and outside-touchable, with a background drawable set, lets an
	        // outside touch dismiss the popup. It is shown 14 px below the tapped button.
	        popupMenu.setFocusable(true);
	        popupMenu.setOutsideTouchable(true);
	        popupMenu.setBackgroundDrawable(new BitmapDrawable());

	        popupMenu.showAsDropDown(v, 0, 14);
	        popupMenu.update();
			break;
		case R.id.textViewForScan:
			com.amap.api.util.common.AppUtils.showToast(this, "正在启动摄像头...");
   			// intent reuses the variable declared in the settings case, because all cases share
   			// one switch scope.
   			intent = new Intent(MainActivity.this,MipcaActivityCapture.class);
			// 调用扫描二维码界面
			startActivityForResult(intent, 1001);
			popupMenu.dismiss();
			break;
		case R.id.textViewForOderByPrice:
			// The label and icon show the order the next tap will switch to; the list is sorted in
			// the order this tap switches to.
			if(orderByPrice){
				this.priceOrderIcon.setImageResource(R.drawable.img_btn_orderbyprice);
				this.priceOrderView.setText("价格排序");
				sortHotels(distanceComparator);
			} else {
				this.priceOrderIcon.setImageResource(R.drawable.img_btn_orderbydest);
				this.priceOrderView.setText("距离排序");
				sortHotels(priceComparator);
			}
			popupMenu.dismiss();
			// The flag is flipped after the sort, so the next re-sort in onLocation uses the order
			// just chosen.
			orderByPrice = !orderByPrice;
			break;
		case R.id.textViewForActivity:
			startActivity(new Intent(this, ActivitysActivity.class));
			popupMenu.dismiss();
			break;
		case R.id.textview_main_bottom_copyright:
			MessageDialog.showMessage(this, "拨打招商热线 4000000000 吗？", new CallPhoneListener(this));
			break;
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setExitOnBack(true);
        super.setTitleResource(R.string.title_bar_main);
        super.setRightButtonBackground(R.drawable.btn_more_menu);
        super.setLeftClickListener(this);
        super.setRightClickListener(this);
        this.loadErrorView = (TextView)this.findView(R.id.textView_load_hotel_error);
        this.copyrightView = (TextView)findView(R.id.textview_main_bottom_copyright);
		this.settings = app.getSystemSettings();
		this.copyrightView.setOnClickListener(MainActivity.this);        
		this.hotelListView =(PullToRefreshListView) findView(R.id.main_hotel_list);
		
		// 为列表项设置点击监听器
		this.hotelListView.setOnItemClickListener(this);

		// 为ListView添加下拉刷新监听器
		this.hotelListView.setOnRefreshListener(new MainRefreshListener(MainActivity.this));

        // The "hotelList" extra is read as a serializable List. With more than 20 entries, for
        // example 35, hotels becomes a view of the first 20 while allHotels keeps all 35.
        this.hotels  = (List)super.getIntent().getSerializableExtra("hotelList");	
        this.allHotels = this.hotels;
		if(this.allHotels.size() > 20) {
			this.hotels = this.allHotels.subList(0, 20);
		}
        
			
			// hotelAdapter is always null on a fresh create. An empty initial list starts location
			// and a server load before the adapter is attached.
			if (hotelAdapter == null){
				if (this.hotels != null && this.hotels.size() == 0){
					this.startLocation();
					this.loadHotelList();
				}

				this.hotelAdapter= new HotelListAdapter(MainActivity.this, this.hotels, app.imageLoader, app.imageOptions);
				this.hotelAdapter.notifyDataSetChanged();
				this.hotelListView.setAdapter(this.hotelAdapter);
				this.hotelListView.onRefreshComplete();
			}
		this.startLocation();

		
    }
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	this.stopLocation();
    }
	
    
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Once sorted, tracking stays off unless the AutoTrace setting is on.
		if (sorted && !this.settings.getAutoTrace()){
			this.stopLocation();
		} else {
			this.startLocation();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The list's row positions are offset by one from the hotels list, so position 1 maps to
		// index 0.
		Hotel hotel = (Hotel)this.hotels.get(position - 1);
		if (hotel != null){
			Intent intent  = new Intent(this,HotelActivity.class);
			intent.putExtra("hotelId", hotel.getId());
			intent.putExtra("hotelName", hotel.getName());
			// If HotelActivity finishes with result 1002, onActivityResult reloads the list from
			// the server.
			startActivityForResult(intent,1002);
			
		}
	}

}
