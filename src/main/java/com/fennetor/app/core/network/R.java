package com.fennetor.app.core.network;

public final class R {
	private R() {}
}
