/*
 * Contract for objects whose name and comment can be read and replaced.
 */
package arg.money;

public interface NameCommentObject{
  public String getName();
  public String getComment();

  public void setName(String str);
  public void setComment(String str);
}
