package com.fennetor.app.feature.login;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int login_logo = 2131165290;
    }
}
