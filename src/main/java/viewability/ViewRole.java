/*
 * Lists three roles a view can hold: parent, obstruction, underlying.
 */
package viewability;

public enum ViewRole {
    PARENT_VIEW, OBSTRUCTION_VIEW, UNDERLYING_VIEW
}
