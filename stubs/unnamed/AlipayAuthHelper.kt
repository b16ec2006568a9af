// Stand-in for the Alipay auth SDK: the user approves and an auth result derived from authInfo comes back.
package unnamed

object AlipayAuthHelper {
    fun auth(authInfo: String): AuthResult {
        val h = authInfo.hashCode().toLong() and 0xFFFFFFFFL
        return AuthResult("9000", "auth-code-${h.toString(16)}", "2088" + h.toString().padStart(12, '0'))
    }
}
