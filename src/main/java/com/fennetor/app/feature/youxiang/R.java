package com.fennetor.app.feature.youxiang;

public final class R {
    private R() {}
}
