package com.fennetor.app.core.designsystem;

public final class R {
	private R() {}
}
