/*
 * Error carrying only a code and an optional message, passed to h0_2.
 */
package com.vungle.ads

/**
 * Internal errors compare equal when their codes match.
 */
public class InternalError(
    code: Int,
    message: String? = null,
) : h0_2(
    code = code,
    errorString = message,
) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            javaClass != other?.javaClass -> false
            else -> code == (other as InternalError).code
        }
    }

    /**
     * Every instance hashes alike. This stays consistent with equals: InternalError(5, "a") equals
     * InternalError(5, "b").
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
