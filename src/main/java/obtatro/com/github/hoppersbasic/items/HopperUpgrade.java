/*
 * Empty marker interface that FunctionalUpgrade implements; it declares no methods.
 */
package obtatro.com.github.hoppersbasic.items;

public interface HopperUpgrade {
}
