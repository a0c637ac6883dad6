/*
 * Abstract base that passes null to its parent constructor; its static flag value is always zero.
 */
package unnamed;

public abstract class BaseDefaults extends DefaultsParent implements DefaultsProvider {

  public static final int defaultFlags;

  static {
    defaultFlags = 0;
  }

  protected BaseDefaults() {
    super(null);
  }

}
