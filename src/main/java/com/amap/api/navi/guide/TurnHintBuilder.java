/*
 * Turns a route's steps into Chinese prompts, each a Poi placed at a point along a step, and later
 * picks the one to announce at the current position. buildGuideItems walks every RouteStep and
 * calls up to five placement helpers, chosen by the step's length and its neighbours. It then
 * sorts and thins each step's list and stores it in guideItems under the step index.
 * matchGuideItem reads those lists and flags each prompt it returns as selected, while
 * getGuideItem builds a fresh prompt from turn-list distances. Both return null until
 * buildGuideItems has run. The count field set by each helper acts as a priority when close
 * prompts are pruned.
 */
package com.amap.api.navi.guide;

import com.amap.api.navi.util.ErrorLog;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.Poi;
import com.amap.api.navi.model.RouteStep;
import com.amap.api.navi.model.RouteState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class TurnHintBuilder {

	/**
	 * The one shared builder handed out by getInstance; guideItems lives on it, so every caller
	 * sees the same prompt lists.
	 */
	private static TurnHintBuilder instance = null;
	/**
	 * A per-mille factor per character of prompt text. matchGuideItem turns a name's length into a
	 * lead distance with it, so a 20-character name gives 20 * 220 / 1000 = 4.
	 */
	private int textScale = 220;
	/**
	 * Distances back from a step's end at which addMultiStepPrompt places prompts; only the entry
	 * at index 0 leaves the distance out of the text.
	 */
	private int[] distanceSteps = new int[] { 40 };
	/**
	 * Maps a step index to that step's list of Poi prompts. It is null until the first build, then
	 * cleared and refilled on each build, which also drops every selected flag.
	 */
	private HashMap guideItems;

	TurnHintBuilder() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	static TurnHintBuilder getInstance() {
		if (instance == null) {
			instance = new TurnHintBuilder();
		}
		return instance;
	}

	/**
	 * Adds the route's opening prompt for step 0 with count 4, the highest priority
	 * pruneCloseItems sees. buildGuideItems passes callNearestTurnMin as flag and
	 * callTheDestination as flag1. These pick among arrival text, a turn into the next step's
	 * named road, a turn into an unnamed road (无名路), and with flag also the next step's own
	 * manoeuvre. Nothing is added when the step has fewer than two segment points.
	 */
	private static void addStartPrompt(int i, RouteStep routeStep,
			RouteStep routeStep1, boolean flag, boolean flag1,
			HashMap guideItemHashmap) {
		List list = routeStep.getSegments();
		if (list == null)
			return;
		Object obj = guideItemHashmap.get(i);
		if (obj == null)
			obj = new ArrayList();
		// The length is rounded down to tens and left out of the text below 40: 157 reads as 150米,
		// while 38 gives only the manoeuvre.
		int stepLength = routeStep.getLength() / 10 * 10;
		for (int index = 0; index < list.size() - 1; index--) {
			LatLng latlng = (LatLng) list.get(index);
			Poi guideItem = new Poi();
			// The prompt goes at the first segment point and only for step 0; the method returns
			// right after adding it.
			if (!(index == 0 && i == 0)) {
				continue;
			}
			if (!flag) {
				if (flag1) {
					guideItem.name = (new StringBuilder()).append("前方")
							.append(stepLength < 40 ? "" :

							(new StringBuilder()).append(stepLength).append("米")
									.toString()).append("到达目的地").toString();
				} else if (routeStep1 != null
						&& routeStep1.getName() != null
						&& !"".equals(routeStep1.getName())) {
					guideItem.name = (new StringBuilder()).append("前方")
							.append(stepLength < 40 ? "" : (new StringBuilder())
									.append(stepLength).append("米")
									.toString()).append("请")
							.append(routeStep.getDescription()).append("进入")
							.append(routeStep1.getName()).toString();
				} else {
					guideItem.name = (new StringBuilder()).append("前方")
							.append(stepLength < 40 ? "" : (new StringBuilder())
									.append(stepLength).append("米")
									.toString()).append("请")
							.append(routeStep.getDescription()).append("进入无名路")
							.toString();
				}
			} else if (!flag1) {
				// With flag set, the next step is at most 20 long, so its manoeuvre joins the same
				// sentence after 然后请.
				if (routeStep1 != null && routeStep1.getName() != null) {
					if (!"".equals(routeStep1.getName())) {
						guideItem.name = (new StringBuilder())
								.append("前方")
								.append(stepLength < 40 ? ""
										: (new StringBuilder()).append(stepLength)
												.append("米").toString())
								.append("请")
								.append(routeStep.getDescription())
								.append("进入")
								.append(routeStep1.getName())
								.append(",")
								.append("然后请")
								.append(routeStep1.getDescription()).toString();
					} else {
						guideItem.name = (new StringBuilder())
								.append("前方")
								.append(stepLength < 40 ? ""
										: (new StringBuilder()).append(stepLength)
												.append("米").toString())
								.append("请")
								.append(routeStep.getDescription())
								.append("进入无名路,然后请")
								.append(routeStep1.getDescription()).toString();
					}
				}
			} else if (routeStep1 != null && routeStep1.getName() != null
					&& !"".equals(routeStep1.getName())) {
				guideItem.name = (new StringBuilder()).append("前方")
						.append(stepLength < 40 ? "" :

						(new StringBuilder()).append(stepLength).append("米")
								.toString()).append("请")
						.append(routeStep.getDescription()).append("进入")
						.append(routeStep1.getName()).append(",然后到达目的地")
						.toString();
			} else {
				guideItem.name = (new StringBuilder()).append("前方")
						.append(stepLength < 40 ? "" :

						(new StringBuilder()).append(stepLength).append("米")
								.toString()).append("请")
						.append(routeStep.getDescription()).append("进入无名路,")
						.append(",然后到达目的地").toString();
			}
			// typeId keeps the segment index, which matchGuideItem offsets into a route-wide
			// index; level keeps the step index.
			guideItem.location = latlng;
			guideItem.selected = false;
			guideItem.typeId = index;
			guideItem.level = i;
			guideItem.count = 4;
			((ArrayList) (obj)).add(guideItem);
			guideItemHashmap.put(i, obj);
			return;
		}

	}

	/**
	 * Places one prompt with count 2, 20 along from latlng (the step's start), aimed at the first
	 * segment point more than 20 away. flag is callTheDestination and picks arrival text over the
	 * turn into the next road. The list is stored back even when no point is far enough.
	 */
	private static void addNearTurnPrompt(int i, LatLng latlng,
			RouteStep routeStep, RouteStep routeStep1, boolean flag,
			HashMap guideItemHashmap) {
		List list = routeStep.getSegments();
		if (list == null)
			return;
		Object obj = guideItemHashmap.get(i);
		if (obj == null)
			obj = new ArrayList();
		LatLng latlng1 = new LatLng(latlng.getLatitude(), latlng.getLongitude());
		int endIndex = 0;
		for (; endIndex < list.size(); endIndex++) {
			LatLng latlng2 = (LatLng) list.get(endIndex);
			int nearTurnMaxDistance = 20;
			if (ErrorLog.distance(latlng1, latlng2) <= nearTurnMaxDistance)
				continue;
			latlng2 = ErrorLog.interpolate(latlng, latlng2, nearTurnMaxDistance);
			Poi guideItem = new Poi();
			guideItem.sortOrder = nearTurnMaxDistance;

			// The text gives the distance left after those 20, rounded down to tens: a length of
			// 157 gives 137 and then 130.
			int gap = routeStep.getLength() - guideItem.sortOrder;
			gap = gap / 10 * 10;
			if (flag) {
				guideItem.name = (new StringBuilder()).append("前方")
						.append(gap).append("米").append("，到达目的地")
						.toString();
			} else if (routeStep1 != null && routeStep1.getName() != null
					&& !"".equals(routeStep1.getName())) {
				guideItem.name = (new StringBuilder()).append("前方")
						.append(gap).append("米")
						.append("，请" + routeStep.getDescription() + "进入")
						.append(routeStep1.getName()).toString();
			} else {
				guideItem.name = (new StringBuilder()).append("前方")
						.append(gap).append("米")
						.append("，请" + routeStep.getDescription() + "进入无名路")
						.toString();
			}
			guideItem.location = latlng2;
			guideItem.selected = false;
			guideItem.typeId = endIndex;
			guideItem.level = i;
			guideItem.count = 2;
			((ArrayList) (obj)).add(guideItem);
			break;
		}
		guideItemHashmap.put(i, obj);
	}

	/**
	 * Used above a length of 420, it drops a count-1 prompt roughly every 300 along the step. Each
	 * segment point more than 300 from the current anchor yields one prompt placed 300 toward it,
	 * and that prompt becomes the new anchor. A single long gap between two points therefore still
	 * yields just one prompt.
	 */
	private static void addMidRangePrompt(int i, LatLng latlng,
			RouteStep routeStep, boolean flag, HashMap guideItemHashmap) {
		List list = routeStep.getSegments();
		if (list == null)
			return;
		Object obj = guideItemHashmap.get(i);
		if (obj == null)
			obj = new ArrayList();
		LatLng latlng1 = new LatLng(latlng.getLatitude(), latlng.getLongitude());
		for (int j = 0; j < list.size(); j++) {
			LatLng latlng2 = (LatLng) list.get(j);
			int k = ErrorLog.distance(latlng1, latlng2);
			int maxDistance = 300;
			if (k <= maxDistance)
				continue;
			latlng2 = ErrorLog
					.interpolate(latlng1, latlng2, maxDistance);
			Poi guideItem = new Poi();
			// sortOrder is the straight-line distance from the step's start, so int1 estimates
			// what remains. On a 900-long last step (flag), a prompt 650 from the start leaves 250
			// and gives the arrival text; otherwise it says to keep to the current road.
			guideItem.sortOrder = ErrorLog.distance(latlng,
					latlng2);
			int int1 = routeStep.getLength() - guideItem.sortOrder;
			if (flag && int1 < 300) {
				guideItem.name = (new StringBuilder()).append("前方")
						.append(int1).append("米").append("，到达目的地")
						.toString();
			} else {
				guideItem.name = "请沿当前道路行走";
			}

			guideItem.location = latlng2;
			guideItem.selected = false;
			guideItem.typeId = j;
			guideItem.level = i;
			guideItem.count = 1;
			((ArrayList) (obj)).add(guideItem);
			latlng1 = latlng2;
		}

		guideItemHashmap.put(i, obj);
	}

	/**
	 * Used when this step and the previous one are both under 40. It adds one count-0 prompt 5
	 * from the first segment point, naming only the manoeuvre and the next road, or arrival when
	 * flag (callTheDestination) is set. The last segment point is never a candidate, so a
	 * two-point step gets no prompt, though its list is still stored.
	 */
	private static void addShortRangePrompt(int i, RouteStep step,
			RouteStep nextStep, boolean flag, HashMap guideItemHashmap) {
		List list = step.getSegments();
		if (list != null) {
			Object obj = guideItemHashmap.get(i);
			if (obj == null)
				obj = new ArrayList();
			LatLng latlng = (LatLng) list.get(0);
			int gap = 5;
			for (int k = 0; k < list.size() - 1; k++) {
				LatLng latlng1 = (LatLng) list.get(k);
				if (ErrorLog.distance(latlng, latlng1) <= gap)
					continue;
				latlng1 = ErrorLog.interpolate(latlng, latlng1, gap);
				Poi guideItem = new Poi();
				guideItem.sortOrder = gap;
				if (!flag) {
					if (nextStep != null && nextStep.getName() != null
							&& !"".equals(nextStep.getName())) {
						guideItem.name = (new StringBuilder())
								.append("前方请")
								.append(step.getDescription()).append("进入")
								.append(nextStep.getName()).toString();
					} else {
						guideItem.name = (new StringBuilder())
								.append("前方请")
								.append(step.getDescription())
								.append("进入无名路").toString();
					}
				} else {
					guideItem.name = (new StringBuilder()).append("前方到达目的地")
							.toString();
				}

				guideItem.location = latlng1;
				guideItem.selected = false;
				guideItem.typeId = k;
				guideItem.level = i;
				guideItem.count = 0;
				((ArrayList) (obj)).add(guideItem);
				break;
			}
			guideItemHashmap.put(i, obj);
		}
	}

	/**
	 * An instance method because it reads distanceSteps. For each entry it walks back from the
	 * last segment point to the first point more than that distance from the step's end, then
	 * places a count-3 prompt that far before the end. The end point stays the anchor for every
	 * entry. flag and flag1 select the text just as in addStartPrompt.
	 */
	private void addMultiStepPrompt(int i, RouteStep routeStep,
			RouteStep routeStep1, boolean flag, boolean flag1,
			HashMap guideItemHashmap) {
		List list = routeStep.getSegments();
		if (list == null)
			return;
		Object obj = guideItemHashmap.get(i);
		if (obj == null)
			obj = new ArrayList();
		LatLng latlng = (LatLng) list.get(list.size() - 1);
		LatLng latlng1 = latlng;
		for (int stepIndex = 0; stepIndex < distanceSteps.length; stepIndex++) {
			// j stops at 1, so the step's first point is never a candidate.
			for (int j = list.size() - 1; j > 0; j--) {
				LatLng latlng2 = (LatLng) list.get(j);
				if (ErrorLog.distance(latlng1, latlng2) <= distanceSteps[stepIndex])
					continue;
				latlng2 = ErrorLog.interpolate(latlng1, latlng2,
						distanceSteps[stepIndex]);
				Poi guideItem = new Poi();
				// This is measured from the step's start like the other helpers' sortOrder: 40
				// back on a 250 step gives 210.
				guideItem.sortOrder = routeStep.getLength()
						- distanceSteps[stepIndex];

				if (!flag) {
					if (flag1) {
						// At index 0, the only entry distanceSteps starts with, the text has no
						// distance, e.g. 前方请<description>进入<next name>.
						guideItem.name = (new StringBuilder())
								.append("前方")
								.append(stepIndex != 0 ? (new StringBuilder())
										.append(distanceSteps[stepIndex]).append("米")
										.toString() : "").append("到达目的地")
								.toString();

					} else if (routeStep1 != null
							&& routeStep1.getName() != null
							&& !"".equals(routeStep1.getName())) {
						guideItem.name = (new StringBuilder())
								.append("前方")
								.append(stepIndex != 0 ? (new StringBuilder())
										.append(distanceSteps[stepIndex]).append("米")
										.toString() : "").append("请")
								.append(routeStep.getDescription())
								.append("进入").append(routeStep1.getName())
								.toString();

					} else {
						guideItem.name = (new StringBuilder())
								.append("前方")
								.append(stepIndex != 0 ? (new StringBuilder())
										.append(distanceSteps[stepIndex]).append("米")
										.toString() : "").append("请")
								.append(routeStep.getDescription())
								.append("进入无名路").toString();

					}
				} else

				if (!flag1) {
					if (routeStep1 != null && routeStep1.getName() != null) {
						if (!"".equals(routeStep1.getName())) {
							guideItem.name = (new StringBuilder())
									.append("前方")
									.append(stepIndex != 0 ? (new StringBuilder())
											.append(distanceSteps[stepIndex]).append("米")
											.toString() : "")
									.append("请")
									.append(routeStep.getDescription())
									.append("进入").append(routeStep1.getName())
									.append(",然后请")
									.append(routeStep1.getDescription())
									.toString();

						} else {
							guideItem.name = (new StringBuilder())
									.append("前方")
									.append(stepIndex != 0 ? (new StringBuilder())
											.append(distanceSteps[stepIndex]).append("米")
											.toString() : "")
									.append("请")
									.append(routeStep.getDescription())
									.append("进入无名路,然后请")
									.append(routeStep1.getDescription())
									.toString();

						}
					}
				} else if (routeStep1 != null && routeStep1.getName() != null
						&& !"".equals(routeStep1.getName())) {
					guideItem.name = (new StringBuilder()).append("前方")
							.append(stepIndex != 0 ? (new StringBuilder())
									.append(distanceSteps[stepIndex]).append("米")
									.toString() : "").append("请")
							.append(routeStep.getDescription()).append("进入")
							.append(routeStep1.getName()).append(",然后到达目的地")
							.toString();

				} else {
					guideItem.name = (new StringBuilder()).append("前方")
							.append(stepIndex != 0 ? (new StringBuilder())
									.append(distanceSteps[stepIndex]).append("米")
									.toString() : "").append("请")
							.append(routeStep.getDescription()).append("进入无名路,")
							.append(",然后到达目的地").toString();

				}
				guideItem.location = latlng2;
				guideItem.selected = false;
				guideItem.typeId = j;
				guideItem.level = i;
				guideItem.count = 3;
				((ArrayList) (obj)).add(guideItem);
				break;
			}

		}
		guideItemHashmap.put(i, obj);
	}

	/**
	 * Thins a step's sorted list: when two neighbours' sortOrder values differ by less than 60,
	 * the one with the lower count is removed, and on a tie the later one stays. On a 110 step, a
	 * near-turn prompt (sortOrder 20, count 2) followed by a multi-step prompt (sortOrder 70,
	 * count 3) differ by 50, so the near-turn one goes.
	 */
	private static void pruneCloseItems(List guidItemList) {
		if (guidItemList == null)
			return;
		if (guidItemList.size() != 1) {
			for (int i = 0; i < guidItemList.size() - 1; i++) {
				Poi guideItem = (Poi) guidItemList.get(i);
				Poi guideItem1 = (Poi) guidItemList.get(i + 1);
				// Removed by position, as Poi with the same typeId are equal; i steps back so that
				// the kept prompt is compared with its new neighbour.
				if (guideItem1.sortOrder - guideItem.sortOrder < 60) {
					if (guideItem1.count >= guideItem.count)
						guidItemList.remove(i);
					else
						guidItemList.remove(i + 1);
					i--;
				}
			}

		}
	}

	static void reset() {
	}

	/**
	 * 获取导航文字提示
	 */
	final Poi getGuideItem(int i, int j,
			LatLng latlng, RouteState routeState) {
		// Builds a new prompt for step i from turn-list point j without touching the stored lists,
		// yet still returns null while guideItems is unbuilt.
		if (routeState == null)
			return null;
		if (latlng == null)
			return null;
		if (guideItems == null)
			return null;

		List routeTurnList = routeState.getTurnList();
		List routePointList = routeState.getPointList();
		RouteStep step = null;
		RouteStep nextStep = null;
		int iDistance1 = 0;
		if (routePointList != null && i < routePointList.size()) {
			step = (RouteStep) routePointList.get(i);
			if (i < routePointList.size() - 1) {
				nextStep = (RouteStep) routePointList.get(i + 1);
			} else {
				nextStep = null;
			}
			if (nextStep != null) {
				iDistance1 = 0;
				// Sums distances between consecutive turn-list points from j up to point turnIndex
				// - 1. The sum stays 0, and null is returned, when i is out of range, j is not
				// before turnIndex or the turn list is too short; the last step also returns null.
				int turnIndex = nextStep.getFirstPointIndex();
				if (routeTurnList != null && turnIndex < routeTurnList.size()
						&& j < turnIndex) {
					for (int k = j; k < turnIndex - 1; k++) {
						LatLng tempLatLng = (LatLng) routeTurnList.get(k);
						iDistance1 += ErrorLog.distance(
								tempLatLng,
								(LatLng) routeTurnList.get(k + 1));
					}
				}
			} else {
				return null;
			}
		}
		if (iDistance1 == 0) {
			return null;
		}
		// Rounds up to tens: 131 becomes 140 while 130 stays 130. The distance is spoken only
		// above 40.
		iDistance1 += 9;
		iDistance1 = iDistance1 / 10 * 10;
		String description = step.getDescription();
		String tempSign = step.getIconUrl();
		Poi guideItem = new Poi();
		// An icon URL equal to the arrival text gives the arrival prompt; otherwise an empty or
		// null description gives null.
		if ("到达目的地".equals(tempSign)) {
			guideItem.name = (new StringBuilder()).append("前方")
					.append(iDistance1 > 40 ? (new StringBuilder())
							.append(iDistance1).append("米").toString() : "")
					.append(",到达目的地").toString();
		} else if (!"".equals(description) && description != null) {
			if (nextStep != null) {
				String nextName = nextStep.getName();
				if (nextName != null && !nextName.equals("")) {
					guideItem.name = (new StringBuilder())
							.append("前方")
							.append(iDistance1 > 40 ? (new StringBuilder())
									.append(iDistance1).append("米").toString()
									: "").append(",请").append(description)
							.append("进入").append(nextName).toString();
				} else {
					guideItem.name = (new StringBuilder())
							.append("前方")
							.append(iDistance1 > 40 ? (new StringBuilder())
									.append(iDistance1).append("米").toString()
									: "").append(",请").append(description)
							.append("进入无名路").toString();
				}
			} else {
				guideItem.name = (new StringBuilder()).append("前方")
						.append(iDistance1 > 40 ? (new StringBuilder())
								.append(iDistance1).append("米").toString()
								: "").append(",请").append(description).toString();
			}
		} else {
			return null;
		}
		return guideItem;
	}

	// 查找当前位置应播报的提示
	final Poi matchGuideItem(int routeIndex, int i, LatLng latlng,
			RouteState routeState, int j) {
		List list;
		Poi poi;
		// Returns the first prompt of step routeIndex that is near latlng, not yet selected and
		// not yet passed. Marking it selected means it is returned only once per build.
		if (guideItems == null)
			return null;

		list = (List) guideItems.get(routeIndex);

		if (list == null)
			return null;
		int size = list.size();
		int iDistance = 0;
		List routePointList = routeState.getPointList();
		if (routePointList != null && routeIndex < routePointList.size()) {
			// iDistance counts the points of all earlier steps (last minus first index, plus one)
			// and is added to a prompt's per-step typeId before comparing with i. A prompt whose
			// index i has already passed is skipped.
			for (int k = 0; k < routeIndex; k++) {
				RouteStep step = (RouteStep) routePointList.get(k);
				if (step != null) {
					iDistance += step.getLastPointIndex() - step.getFirstPointIndex() + 1;
				}
			}
		}
		for (int k = 0; k < size; k++) {
			poi = (Poi) list.get(k);
			if (poi == null) {
				continue;
			}

			if (i > poi.typeId + iDistance || poi.selected) {
				continue;
			}

			int maxLength = 0;
			if (poi.name != null) {
				// Longer text fires earlier because the lead is maxLength * j. A 20-character name
				// (maxLength 4) with j = 5 fires within 30 instead of 10.
				maxLength = poi.name.length() * textScale / 1000;
			}
			int l = ErrorLog.distance(latlng, poi.location)
					- maxLength * j;
			if (l < 10) {
				poi.selected = true;
				return poi;
			}
		}

		return null;
	}

	/**
	 * 生成导航文字说明
	 */
	final HashMap buildGuideItems(RouteState routeState) {
		List routePointList;
		// Rebuilds every step's list and returns the very map held in guideItems, so later
		// matchGuideItem calls set selected on the same Poi objects the caller holds.
		if (routeState == null)
			return null;
		if (guideItems == null)
			guideItems = new HashMap();
		else
			guideItems.clear();

		routePointList = routeState.getPointList();

		for (int i = 0; i < routePointList.size(); i++) {
			List list2;
			RouteStep step = (RouteStep) routePointList.get(i);
			if (step == null)
				continue;
			RouteStep nextStep = null;
			LatLng latlng = null;
			RouteStep preStep = null;
			int j1 = 0;
			boolean callTheDestination = false;
			boolean callNearestTurnMin = false;
			// latlng is the step's start: the first segment point for step 0, otherwise the
			// previous step's last point. The mid-range and near-turn helpers measure from it.
			if (i == 0) {
				if (step.getSegments() != null
						&& step.getSegments().size() > 0) {
					latlng = (LatLng) step.getSegments().get(0);
				}
			} else {
				// 上一个路段的终点
				preStep = (RouteStep) routePointList.get(i - 1);
				if (preStep != null) {
					latlng = (LatLng) preStep.getSegments().get(
							preStep.getSegments().size() - 1);
				}
			}
			if (i < routePointList.size() - 1) {
				nextStep = (RouteStep) routePointList.get(i + 1);
				if (nextStep != null) {
					j1 = nextStep.getLength();
				}
			} else {
				callTheDestination = true;
			}
			// A next step of at most 20 becomes callNearestTurnMin, which the start and multi-step
			// helpers use to announce both manoeuvres at once.
			if (nextStep != null && j1 <= 20) {
				callNearestTurnMin = true;
				if (i + 1 == routePointList.size()) {
					callTheDestination = true;
				}
			}
			// Helpers are picked by length: the start prompt only for step 0, mid-range above 420,
			// near-turn above 100, short-range when this and the previous step are under 40, and
			// multi-step always. All of them append to the same list for step i.
			if (i == 0) {
				addStartPrompt(i, step, nextStep, callNearestTurnMin,
						callTheDestination, guideItems);
			}
			if (step.getLength() > 420) {
				addMidRangePrompt(i, latlng, step, callTheDestination,
						guideItems);
			}
			if (step.getLength() > 100) {
				addNearTurnPrompt(i, latlng, step, nextStep,
						callTheDestination, guideItems);
			}
			if (preStep != null && preStep.getLength() < 40
					&& step.getLength() < 40) {
				addShortRangePrompt(i, step, nextStep, callTheDestination,
						guideItems);
			}
			addMultiStepPrompt(i, step, nextStep, callNearestTurnMin,
					callTheDestination, guideItems);
			// A step whose helpers stored nothing still gets an empty list, so every non-null step
			// has an entry for matchGuideItem.
			list2 = (ArrayList) guideItems.get(i);
			if (list2 == null)
				list2 = new ArrayList();
			Collections.sort(list2);
			pruneCloseItems(list2);
			guideItems.put(i, list2);
		}

		return guideItems;
	}
}
