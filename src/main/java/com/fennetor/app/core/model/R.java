package com.fennetor.app.core.model;

public final class R {
	private R() {}
}
