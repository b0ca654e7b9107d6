package com.midetor.findemptyspace.model;

/**
 * Two independent mutable booleans, both false on construction.
 */
public final class Flags {
	private boolean primary;

	public final void setPrimary(boolean p) {
		this.primary = p;
	}

	public final boolean getPrimary() {
		return this.primary;
	}

	private boolean secondary;

	public final void setSecondary(boolean s) {
		this.secondary = s;
	}

	public final boolean getSecondary() {
		return this.secondary;
	}
}
