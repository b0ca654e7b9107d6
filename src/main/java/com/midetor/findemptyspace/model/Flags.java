package com.midetor.findemptyspace.model;

/**
 * The system settings AutoTrace and SaveFlow, both false on construction.
 */
public final class Flags {
	private boolean autoTrace;

	public final void setAutoTrace(boolean autoTrace) {
		this.autoTrace = autoTrace;
	}

	public final boolean getAutoTrace() {
		return this.autoTrace;
	}

	private boolean saveFlow;

	public final void setSaveFlow(boolean saveFlow) {
		this.saveFlow = saveFlow;
	}

	public final boolean getSaveFlow() {
		return this.saveFlow;
	}
}
