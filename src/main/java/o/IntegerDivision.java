/*
 * Divides two BigIntegers into an integer quotient rounded by the given RoundingMode, going
 * through BigDecimal at scale 0.
 */
package o;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class IntegerDivision {
    static {
        // Constant is built at class load and not kept.
        new BigInteger("16a09e667f3bcc908b2fb1366ea957d3e3adec17512775099da2f590b0667322a",
                16);
    }

    public static BigInteger divideRounded(BigInteger x, BigInteger y, RoundingMode mode) {
        BigDecimal xBD = new BigDecimal(x);

        BigDecimal yBD = new BigDecimal(y);

        // Scale 0 rounds to a whole number, e.g. 7/2 gives 4 under HALF_UP and 3 under DOWN.
        BigDecimal divide = xBD.divide(yBD, 0, mode);

        return divide.toBigIntegerExact();
    }
}
