/*
 * Stores a rectangle as two corner LatLngs. Its Builder widens a running minimum and maximum
 * latitude and longitude with each included point. build then turns these into the south-west and
 * north-east corners.
 */
package com.amap.api.maps.model;

/**
 * The rectangle between a south-west and a north-east corner.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Grows the smallest rectangle holding every included position.
	 */
	public static final class Builder {
		/**
		 * The infinite starting values let the first include set all four edges. With no include,
		 * build gives infinite corners, with south above north.
		 */
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			this.south = Math.min(this.south, point.latitude);
			this.north = Math.max(this.north, point.latitude);
			this.west = Math.min(this.west, point.longitude);
			this.east = Math.max(this.east, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(this.south, this.west), new LatLng(this.north, this.east));
		}
	}
}
