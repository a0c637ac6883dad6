package unnamed

/**
 * Every method passes the same target and options and differs only in the helper it calls.
 */
class ScopedTaskRunner(private val target: o95, private val options: i07) {

    suspend fun runPrimary() {
        fm0.w(target, options)
    }

    suspend fun runSecondary() {
        la3.j(target, fl2(options, null, 1))
    }

    // Passes four handlers bound to the options to the target
    suspend fun runTertiary() {
        pt1.e(
            target, kx3(options, 0), lx3(options, 0), lx3(options, 1), j0(options, 14)
        )
    }

}
