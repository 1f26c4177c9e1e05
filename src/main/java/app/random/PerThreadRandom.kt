/*
 * Exposes a Random taken from the storage field each time random is read.
 */
package app.random

import io.realm.c_2
import java.util.Random

class PerThreadRandom : RandomProvider() {
    @JvmField
    val storage = c_2(1)

    override val random: Random
        get() = storage.get() as Random
}
