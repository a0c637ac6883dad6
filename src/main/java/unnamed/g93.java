/*
 * Contract where c, d and e take an m51 continuation and b returns an rg2.
 */
package unnamed;

public interface g93 {
    Object c(gp2 block, m51 continuation);

    Object a(mf1 sink);

    Object d(m51 continuation);

    Object e(so2 block, m51 continuation);

    rg2 b();
}
