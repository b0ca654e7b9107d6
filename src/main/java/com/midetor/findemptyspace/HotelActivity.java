/*
 * Shows one hotel: its name, a banner pager and a room list, loaded from the server by the hotel
 * id passed in the starting intent. onCreate wires the views and calls loadHotelDetail, which
 * sends a GET whose response HotelDetailCallback handles. The hotelInfo and rooms fields are what
 * the room list and the click handlers read. Tapping a room opens SubmitOrderActivity with that
 * room's data, and a result code 1002 coming back reloads the details and passes 1002 on to this
 * activity's own caller.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.AutoScrollViewPageAdapter;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.data.RoomListAdapter;
import com.midetor.findemptyspace.model.HotelDetail;
import com.midetor.findemptyspace.model.Room;
import com.midetor.findemptyspace.views.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotelActivity extends BaseShareActivity implements OnClickListener,OnItemClickListener {
	
	AutoScrollViewPager bannerPager  = null;
	HotelDetail hotelInfo = null;
	AutoScrollViewPageAdapter bannerAdapter = null;
	private TextView hotelNameView = null;
	TextView descriptionView = null;
	private String hotelName = null;
	ListView roomListView = null;
	RoomListAdapter roomAdapter = null;
	private long hotelId = 0;
	/**
	 * Doubles as state: 0 means the name view is collapsed, and any other value is its collapsed
	 * height, saved so it can be restored.
	 */
	private int nameViewHeight = 0;
	ArrayList rooms = new ArrayList();
    
@Override
public void onClick(View v) {    	
    	
    	switch (v.getId()){
    	case R.id.btnForTitleBarLeft:
    		super.closeActivity();
    		break;
    	case R.id.btnForTitleBarRight:
    		// The right button first shows a GPS warning; NaviRouteStartCallback receives the
    		// dialog's answer.
    		MessageDialog.showMessage(HotelActivity.this, "使用导航功能需要开启GPS定位系统，请确保在室外使用，否则可能导致导航失败。", new NaviRouteStartCallback(HotelActivity.this));
    		break;
    	case R.id.textview_hotel_name:
    		// The first tap saves the height, sets 150 px and appends the address once hotelInfo
    		// is loaded. The next tap restores the saved height and the plain name and resets the
    		// state to 0. For example, a view measured at 60 px goes 60 → 150 → 60.
    		if (this.nameViewHeight == 0){
    			this.nameViewHeight = this.hotelNameView.getHeight();
    			this.hotelNameView.setHeight(150);
    			if (hotelInfo != null){
    				this.hotelNameView.setText(this.hotelNameView.getText() + "\r\n\r\n酒店地址：" + hotelInfo.getAddress()); 
    			}
    		} else {
    			this.hotelNameView.setHeight(nameViewHeight);

    			this.hotelNameView.setText(this.hotelName);
    			this.nameViewHeight = 0;
    		}
    		break;
    	}
    }
    
    @Override
    final void initViews() {
    	setContentView(R.layout.activity_hotel);
        
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleResource(R.string.title_bar_hotel_detail);
        super.setLeftClickListener(this);
        super.setRightClickListener(this);
        super.setLeftButtonBackground(R.drawable.btn_back);
        // The right-button listener is registered even though the button starts hidden, so it
        // responds once the button is shown.
        super.hideRightButton(); 
        
        this.hotelNameView = (TextView)super.findView(R.id.textview_hotel_name);
        this.hotelNameView.setOnClickListener(this);
        this.bannerPager = (AutoScrollViewPager)super.findView(R.id.autoScrollViewPager);
        // Cycling and auto-scroll are started here, before any banner data has arrived.
        this.bannerPager.initScroller();
		this.bannerPager.enableCycle();
		this.bannerPager.startAutoScroll();
		this.descriptionView = (TextView)super.findView(R.id.textView_hotel_description);
		this.roomListView = (ListView)super.findView(R.id.listView_hotel_rooms);
		this.roomListView.setOnItemClickListener(this);
        this.loadHotelDetail();
    }
    
    
    private void loadHotelDetail(){
    	Intent intent = getIntent();  
        // A missing hotelId extra reads as 0, which counts as no hotel: a toast is shown and the
        // activity finishes without sending a request.
        this.hotelId = intent.getLongExtra("hotelId", 0);
        this.hotelName =  intent.getStringExtra("hotelName");
        this.hotelNameView.setText(this.hotelName);
        
        if (this.hotelId == 0){
        	com.amap.api.util.common.AppUtils.showToast(HotelActivity.this, "没有找到这家酒店的信息！");
        	this.finish();
        } else{
        	// On a reload the old rooms are cleared and the adapter invalidated before the new
        	// request, so stale rooms aren't shown meanwhile. On the first load the adapter is
        	// still null and this step is skipped.
        	if (this.rooms != null && this.roomAdapter != null){
        		this.rooms.clear();
        		this.roomAdapter.notifyDataSetInvalidated();
        	}
        	Map<String,String> params = new HashMap<String,String>();
            params.put("id", String.valueOf(this.hotelId));
            HttpTask task = new HttpTask(HotelActivity.this);
            task.setCallback(new HotelDetailCallback(HotelActivity.this));
            task.execute(FESCore.getHotelDetailUrl(),"get",params);
        }
    }
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1002 triggers a refresh. Setting the same code here makes the activity
		// that started this one reload as well when this one finishes.
		if (1002 == resultCode){
			super.setResult(1002);
			this.loadHotelDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes rooms directly. hotelInfo must already be loaded, because its name and
		// phone go into the intent.
		Room room = (Room)this.rooms.get(position);
		if (room != null){			
			Intent intent = new Intent(this, SubmitOrderActivity.class);
			
			intent.putExtra("id", room.getId());
			intent.putExtra("name", room.getName());
			intent.putExtra("hotelName", this.hotelInfo.getName());
			intent.putExtra("hotelID", this.hotelId);
			intent.putExtra("count", room.getRoomCount());
			intent.putExtra("price", room.getNewPrice());
			intent.putExtra("roomSet", room.getRoomSet());
			intent.putExtra("isEvents", room.getEvents());
			intent.putExtra("phone", this.hotelInfo.getPhone());
			
			startActivityForResult(intent,1002);
		}
	}
	
}
