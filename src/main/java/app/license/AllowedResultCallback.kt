/*
 * Runs the wrapped action only when the access check reports ACTIVE and allowed together.
 */
package app.license

class AllowedResultCallback(
    private val action: Runnable
) : (AccessState, Boolean) -> Unit {
    override fun invoke(result: AccessState, allowed: Boolean) {
        if (result == AccessState.ACTIVE && allowed) {
            action.run()
        }
    }
}
