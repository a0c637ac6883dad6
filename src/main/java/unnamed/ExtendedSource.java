/*
 * BaseSource with one added mutable PlaybackInfo field, which is null until assigned.
 */
package unnamed;

public final class ExtendedSource extends BaseSource{
    public PlaybackInfo extraInfo;
}
