/*
 * Fills the hotel detail screen from the response. It parses a HotelDetail and shows its pictures
 * in the banner pager. It sets the route text and lists the rooms. If no detail can be parsed, it
 * shows a toast and closes the screen. Error messages from onResult(String) are ignored.
 */
package com.midetor.findemptyspace;

import com.amap.api.util.common.AppUtils;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.data.AutoScrollViewPageAdapter;
import com.midetor.findemptyspace.data.RoomListAdapter;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.HotelDetail;
import com.midetor.findemptyspace.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class HotelDetailCallback implements ResultCallback {

	HotelDetailCallback(HotelActivity activity) {
		this.activity = activity;
	}

	private HotelActivity activity;

	@Override
	public final void onResult(Object data) {
		if (data != null) {
			ApiResponse apiResponse = ApiResponse.fromJsonString(data
					.toString());

			if (apiResponse == null) {
				AppUtils.showToast(activity, "网络请求错误！");
				return;
			}
			
			// Data is cast straight to a JSON object. No success check is made before parsing it.
			JSONObject jsonData = (JSONObject) apiResponse.getData();
			
			// hotelInfo is stored on the activity so the navigation callback can read its
			// coordinates later.
			activity.hotelInfo = HotelDetail.fromJson(jsonData);
			
			if (activity.hotelInfo != null) {
				// The picture array is copied into a list because the banner adapter takes a List.
				List<String> pictureUrls = new ArrayList<String>();
				for (String picture : activity.hotelInfo.getPictures()) {
					pictureUrls.add(picture);
				}
				activity.bannerAdapter = new AutoScrollViewPageAdapter(
						activity, pictureUrls);
				activity.bannerAdapter.notifyDataSetChanged();
				activity.bannerPager.setAdapter(activity.bannerAdapter);
				// The description is shown after a "route by car:" prefix.
				activity.descriptionView.setText("乘车路线："
						+ activity.hotelInfo.getDescription());
				// With zero rooms, no room adapter is set and a "rooms sold out" toast appears.
				// Rooms are appended to the activity's list, not replacing it.
				if (activity.hotelInfo.getRooms().length > 0) {
					for (Room room : activity.hotelInfo.getRooms()) {
						activity.rooms.add(room);
					}
					activity.roomAdapter = new RoomListAdapter(activity,
							activity.rooms);
					activity.roomAdapter.notifyDataSetInvalidated();
					activity.roomListView.setAdapter(activity.roomAdapter);
				} else {
					AppUtils.showToast(activity, "该酒店房间已被抢完！");
				}
			} else {
				AppUtils.showToast(activity, "没有找到这家酒店的信息！");
				activity.closeActivity();
			}
		}
	}

	@Override
	public final void onResult(String message) {

	}

}
