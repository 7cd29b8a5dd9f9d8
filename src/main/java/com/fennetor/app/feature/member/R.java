package com.fennetor.app.feature.member;

public final class R {
    private R() {}
}
