/*
 * Checked exception that carries only a message and adds no fields.
 */
package arg.money;

public class DataLockingException extends Exception{
  public DataLockingException(String str){
    super(str);
  }
}
