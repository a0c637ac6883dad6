/*
 * Abstract base that declares no members of its own and only implements Composable3.
 */
package unnamed;

public abstract class AbstractSubscriber implements Composable3 {
}
