/*
 * Checked exception carrying just a message string, with no further state.
 */
package arg.money;

public class DataNotFoundException extends Exception{
  public DataNotFoundException(String str){
    super(str);
  }
}
