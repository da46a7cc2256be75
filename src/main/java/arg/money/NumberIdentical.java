/*
 * Gives the integer id by which IdComparator sorts and searches lists.
 */
package arg.money;

public interface NumberIdentical {
  public int getId();
}
