// Stand-in for Facebook's login manager: keeps no real session; logOut forgets the one it holds.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private String session;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        session = null;
    }
}
