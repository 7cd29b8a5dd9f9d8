package com.fennetor.app.core.datastore;

public final class R {
	private R() {}
}
