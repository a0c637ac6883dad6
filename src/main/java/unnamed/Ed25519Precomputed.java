/*
 * Builds Ed25519 constants once, in the static initializer, using BigInteger: the prime 2^255-19,
 * d, 2d, the square root of -1 and the base point. From the base point it fills two tables.
 * toPrecomputed turns each affine point into (y+x, y-x, 2dxy), each encoded as 32 little-endian
 * bytes and passed through qg.B. addPoints produces every multiple, including doublings, because
 * the same formula adds a point to itself.
 */
package unnamed;

import java.math.BigInteger;

public abstract class Ed25519Precomputed {
    public static final BigInteger prime = BigInteger.valueOf(2L).pow(255).subtract(BigInteger.valueOf(19L));
    /**
     * d = -121665/121666 mod p; mod keeps the result in 0..p-1 even though the product is
     * negative.
     */
    public static final BigInteger curveD = BigInteger.valueOf(-121665L).multiply(BigInteger.valueOf(121666L).modInverse(prime)).mod(prime);
    public static final BigInteger twoD = BigInteger.valueOf(2L).multiply(curveD).mod(prime);
    public static final long[] curveDLimbs = qg.B(toLittleEndian32(curveD));
    public static final long[] twoDLimbs = qg.B(toLittleEndian32(twoD));
    public static final long[] sqrtM1Limbs;
    public static final TripleLongBuffer[][] precomputedTable;
    public static final TripleLongBuffer[] precomputedBase;

    static {
        BigInteger two = BigInteger.valueOf(2L);
        BigInteger one = BigInteger.ONE;
        // 2^((p-1)/4) mod p squares to -1 mod p; the same factor corrects the square root
        // candidate below.
        sqrtM1Limbs = qg.B(toLittleEndian32(two.modPow(prime.subtract(one).divide(BigInteger.valueOf(4)), prime)));
        // Base point: y = 4/5, x recovered from the curve equation and taken even
        RecorderHelper base = new RecorderHelper();
        BigInteger y = BigInteger.valueOf(4).multiply(BigInteger.valueOf(5).modInverse(prime)).mod(prime);
        base.second = y;
        // x^2 = (y^2-1)/(d y^2+1) follows from the curve equation -x^2+y^2 = 1+d x^2 y^2.
        BigInteger x2 = y.pow(2).subtract(one).multiply(curveD.multiply(y.pow(2)).add(one).modInverse(prime));
        // Candidate root x2^((p+3)/8); if its square is not x2, multiplying by the root of -1
        // gives the other valid root.
        BigInteger sqrtCandidate = x2.modPow(prime.add(BigInteger.valueOf(3L)).divide(BigInteger.valueOf(8)), prime);
        if (!sqrtCandidate.pow(2).subtract(x2).mod(prime).equals(BigInteger.ZERO)) {
            sqrtCandidate = sqrtCandidate.multiply(two.modPow(prime.subtract(one).divide(BigInteger.valueOf(4)), prime)).mod(prime);
        }
        BigInteger xCoord = sqrtCandidate;
        // Of the two roots x and p-x exactly one is even, so an odd candidate is swapped for its
        // negation.
        if (sqrtCandidate.testBit(0)) {
            xCoord = prime.subtract(sqrtCandidate);
        }
        base.first = xCoord;
        // Row i holds the multiples 1..8 of 256^i times the base point
        precomputedTable = new TripleLongBuffer[32][8];
        RecorderHelper scaledPoint = base;
        for (int i = 0; i < 32; i++) {
            RecorderHelper current = scaledPoint;
            for (int j = 0; j < 8; j++) {
                precomputedTable[i][j] = toPrecomputed(current);
                current = addPoints(current, scaledPoint);
            }
            for (int j = 0; j < 8; j++) {
                scaledPoint = addPoints(scaledPoint, scaledPoint);
            }
        }
        // Odd multiples of the base point
        RecorderHelper twice = addPoints(base, base);
        precomputedBase = new TripleLongBuffer[8];
        // Entry i holds (2i+1) times the base point, that is 1B, 3B, 5B up to 15B, because each
        // step adds 2B.
        for (int i = 0; i < 8; i++) {
            precomputedBase[i] = toPrecomputed(base);
            base = addPoints(base, twice);
        }
    }

    // Edwards curve point addition in affine coordinates
    public static RecorderHelper addPoints(RecorderHelper point1, RecorderHelper point2) {
        RecorderHelper result = new RecorderHelper();
        // uv is the unreduced product x1 x2 y1 y2; it is reduced once after multiplying by d.
        BigInteger uv = ((BigInteger)point1.first).multiply((BigInteger)point2.first).multiply((BigInteger)point1.second).multiply((BigInteger)point2.second);
        BigInteger dUv = curveD.multiply(uv).mod(prime);
        result.first = ((BigInteger)point1.first).multiply((BigInteger)point2.second)
                .add(((BigInteger)point2.first).multiply((BigInteger)point1.second))
                .multiply(BigInteger.ONE.add(dUv).modInverse(prime)).mod(prime);
        // The plus sign before x1 x2 matches the a = -1 twisted form that Ed25519 uses.
        result.second = ((BigInteger)point1.second).multiply((BigInteger)point2.second)
                .add(((BigInteger)point1.first).multiply((BigInteger)point2.first))
                .multiply(BigInteger.ONE.subtract(dUv).modInverse(prime)).mod(prime);
        return result;
    }

    public static TripleLongBuffer toPrecomputed(RecorderHelper point) {
        long[] yPlusX = qg.B(toLittleEndian32(((BigInteger)point.second).add((BigInteger)point.first).mod(prime)));
        // BigInteger.mod never returns a negative value, so a negative y-x wraps into 0..p-1
        // before encoding.
        long[] yMinusX = qg.B(toLittleEndian32(((BigInteger)point.second).subtract((BigInteger)point.first).mod(prime)));
        long[] xy2d = qg.B(toLittleEndian32(twoD.multiply((BigInteger)point.first).multiply((BigInteger)point.second).mod(prime)));
        return new TripleLongBuffer(yPlusX, yMinusX, xy2d);
    }

    public static byte[] toLittleEndian32(BigInteger value) {
        byte[] bytes = new byte[32];
        // toByteArray is big-endian; every value here is below 2^255, so it fits in 32 bytes
        // without a sign byte and is right-aligned before the loop reverses it to little-endian.
        byte[] valueBytes = value.toByteArray();
        System.arraycopy(valueBytes, 0, bytes, 32 - valueBytes.length, valueBytes.length);
        for (int i = 0; i < 16; i++) {
            byte temp = bytes[i];
            bytes[i] = bytes[31 - i];
            bytes[31 - i] = temp;
        }
        return bytes;
    }
}
