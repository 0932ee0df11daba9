package ui.dialog

/**
 * What the logout tips dialog tells the account centre: log out anyway, go to binding, or the
 * dialog was closed.
 */
interface AccountView {
    fun onLogoutRequested()
    fun onLogoutTipsConfirmed()
    fun onLogoutFailed()
}
