/*
 * Contract for applying sizes, velocity and positions at a given density, with a default scale of
 * 0.
 */
package unnamed;

public interface Stage {
    default float getScale() {
        return 0.0F;
    }

    public void apply(Density density, int size, int[] sizes, Velocity paramVelocity, int[] positions);
}
