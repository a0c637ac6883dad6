package unnamed

class DurationCalculation(private val owner: k56) {

    /**
     * Passes [input] through both stages of [k56.f] around the owner's own handling
     * and combines what each step returned.
     */
    suspend fun calculate(input: dn7): dn7 {
        val available = input.a
        val preResult = owner.f.b(available)
        val adjusted = dn7.d(available, preResult.a)
        val ownResult = owner.a(adjusted).a
        val postResult = owner.f.a(dn7.d(adjusted, ownResult), ownResult)

        // preResult affects only the value handed to the owner; the result is built from the
        // original input instead.
        val duration = dn7.d(
            available,
            dn7.d(ownResult, postResult.a)
        )

        return dn7(duration)
    }

}
