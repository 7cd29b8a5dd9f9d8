package com.fennetor.app.feature.productdetail;

public final class R {
    private R() {}
}
