package com.fennetor.app.feature.address;

public final class R {
    private R() {}
}
