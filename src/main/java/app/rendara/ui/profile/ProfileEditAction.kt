package app.rendara.ui.profile

/**
 * Serves as a plain () -> Unit callback; every invocation forwards to model.edit().
 */
internal class ProfileEditAction(
    private val model: ProfileViewModel,
) : () -> Unit {
    override fun invoke() {
        model.edit()
    }
}
