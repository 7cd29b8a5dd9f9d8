package com.fennetor.app.feature.order;

public final class R {
    private R() {}
}
