/** Stand-in for SlimAdapter's SlimAdapterEx (not served): the project only names it as a field type; it is a SlimAdapter. */
package net.idik.lib.slimadapter;

public class SlimAdapterEx extends SlimAdapter {
}
