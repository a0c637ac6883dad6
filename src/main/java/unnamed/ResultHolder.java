/*
 * Gets and sets a stored TextDirection.
 */
package unnamed;

public interface ResultHolder {
    void setData(TextDirection isStrongRtl);

    TextDirection getData();
}
