/*
 * Stores a 2D affine transform as a 2x3 matrix of doubles that maps (x, y) to (scaleX*x + shearX*y
 * + translateX, shearY*x + scaleY*y + translateY). The fields are public and scaleByThousand
 * changes them in place, so every holder of a reference sees the change; clone gives an
 * independent copy. equals, hashCode and toString all cover the six entries.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class AffineTransform implements Cloneable, Serializable {
    public double scaleX;
    public double shearY;
    public double shearX;
    public double scaleY;
    public double translateX;
    public double translateY;

    // Concatenates a uniform scale of 1000 with no translation
    public final void scaleByThousand() {
        // The products with 0.0 keep the full matrix multiply, so an infinite entry turns the
        // dependent results into NaN. Example: scaleX 2, shearX 0 and translateX 5 become scaleX
        // 2000, shearX 0 and translateX 5, so the translation stays the same.
        double m00 = this.scaleX;
        double m01 = this.shearX;
        double m01Zero = 0.0d * m01;
        double m10 = this.shearY;
        double m11 = this.scaleY;
        double m11Zero = 0.0d * m11;
        double m00Zero = m00 * 0.0d;
        double m10Zero = m10 * 0.0d;
        double newTranslateX = m01Zero + m00Zero + this.translateX;
        double newTranslateY = m11Zero + m10Zero + this.translateY;
        this.scaleX = 1000.0d * m00 + m01Zero;
        this.shearY = m11Zero + 1000.0d * m10;
        this.shearX = m01 * 1000.0d + m00Zero;
        this.scaleY = m11 * 1000.0d + m10Zero;
        this.translateX = newTranslateX;
        this.translateY = newTranslateY;
    }

    /**
     * Transforms exactly one point, because the counter starts at 1: only src[0] and src[1] are
     * read and only dst[0] and dst[1] are written. Both inputs are read before any write, so src
     * and dst may be one array. The math is done in double and rounded to float.
     */
    public final void transformPoints(float[] src, float[] dst) {
        int numPts = 1;
        int j = 0;
        int i = 0;
        while (--numPts >= 0) {
            float srcX = src[i];
            int srcYIndex = i + 1;
            float srcY = src[srcYIndex];
            int dstYIndex = j + 1;
            dst[j] = (float) (((this.shearX * ((double) srcY)) + (this.scaleX * ((double) srcX))) + this.translateX);
            j = dstYIndex + 1;
            dst[dstYIndex] = (float) (((this.shearY * ((double) srcX)) + (this.scaleY * ((double) srcY))) + this.translateY);
            i = srcYIndex + 1;
        }
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AffineTransform) {
            AffineTransform other = (AffineTransform) o;
            // The comparison uses ==, so 0.0 equals -0.0, and a NaN entry makes two distinct
            // transforms unequal.
            if (this.scaleX == other.scaleX && this.shearX == other.shearX && this.translateX == other.translateX && this.shearY == other.shearY && this.scaleY == other.scaleY && this.translateY == other.translateY) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so transforms that equals treats as equal hash alike.
        return Arrays.hashCode(new double[] {this.scaleX + 0.0d, this.shearX + 0.0d, this.translateX + 0.0d, this.shearY + 0.0d, this.scaleY + 0.0d, this.translateY + 0.0d});
    }

    public final String toString() {
        String typeName = AffineTransform.class.getName();
        double m00 = this.scaleX;
        double m01 = this.shearX;
        double m02 = this.translateX;
        double m10 = this.shearY;
        double m11 = this.scaleY;
        double m12 = this.translateY;
        return typeName + "[[" + m00 + ", " + m01 + ", " + m02 + "], [" + m10 + ", " + m11 + ", " + m12 + "]]";
    }

}
