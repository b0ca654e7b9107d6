/*
 * Handles a tap on an activity row's action button and picks its response from the status the
 * adapter last stored in that row's holder. The sold-out, not-yet-open, waiting and ended states
 * only show a message. The reservation and buying states need a logged-in user; they post the
 * activity id and user id to a FESCore URL and pass the reply to a result callback that shares the
 * same adapter. Without a user, a login toast is shown and the adapter's login listener is fired
 * if one is set.
 */
package com.midetor.findemptyspace.data;

import android.view.View;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.BespeakActivity;
import com.midetor.findemptyspace.model.User;

import java.util.HashMap;
import java.util.Map;

final class ActivityClickListener implements View.OnClickListener {
	/**
	 * The status is read at click time, so the branch follows whatever getView last stored in this
	 * holder.
	 */
	private final ActivityViewHolder holder;
	private final BespeakActivity item;
	private ActivityListAdapter adapter;

	ActivityClickListener(ActivityListAdapter adapter, ActivityViewHolder holder, BespeakActivity item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (holder.status == ActivityStatus.Empty) {
			MessageDialog.showMessage(adapter.context, "此活动商品已抢完，谢谢关注！");
		} else if (holder.status == ActivityStatus.WaitingBespeak) {
			MessageDialog.showMessage(adapter.context, "即将开始预约，谢谢关注！");
		} else if (holder.status == ActivityStatus.Bespeak) {
			long activityId = this.item.getActivityId();

			User user = this.adapter.app.getLoginUser();

			if (user == null) {
				AppUtils.showToastRes(this.adapter.context, R.string.tip_not_login);
				// The login listener is optional; when it is null, the toast is the only feedback.
				if (this.adapter.loginRequiredListener != null) {
					this.adapter.loginRequiredListener.onConfirm();
				}
			} else {
				Map params = new HashMap();

				params.put("activityId", activityId);
				params.put("userId", user.getId());

				HttpTask task = new HttpTask(this.adapter.context);

				task.setCallback(new BespeakResultCallback(this.adapter));
				task.execute(FESCore.getBespeakUrl(), "post", params);
			}
		} else if (holder.status == ActivityStatus.WaitingStart) {
			MessageDialog.showMessage(adapter.context, "活动已停止预约，将在" + AppUtils.formatDate(item.getStartTime()) + "准时开始抢购！");
		} else if (holder.status == ActivityStatus.Started) {
			long activityId = item.getActivityId();

			// Clearing buying before the request lets BuyResultCallback show its success dialog
			// for this attempt; BuyConfirmListener sets the flag back to true.
			this.adapter.buying = false;

			final User user = adapter.app.getLoginUser();

			if (user == null) {
				AppUtils.showToastRes(adapter.context, R.string.tip_not_login);
				
				if (this.adapter.loginRequiredListener != null) {
					this.adapter.loginRequiredListener.onConfirm();
				}
			} else {
				Map params = new HashMap();

				params.put("activityId", activityId);
				params.put("userId", user.getId());

				HttpTask task = new HttpTask(adapter.context);

				task.setCallback(new BuyResultCallback(adapter));
				task.execute(FESCore.getBuyUrl(), "post", params);
			}
		} else if (holder.status == ActivityStatus.End) {
			MessageDialog.showMessage(adapter.context, "此活动已结束，谢谢关注！");
		}
	}
}
