/*
 * One line of a transfer slip: a summary text between a left and a right SlipElement, optionally
 * chained through forward to an earlier line. getLeft and getRight fall back along that chain when
 * this line has no element of its own, while existLeft and existRight look only at this line. The
 * parent slip is transient, so it is null after deserialization until setParent is called again.
 */
package arg.money;

import java.io.Serializable;

public class ASlipLine implements Serializable{
  static final long serialVersionUID = 4286405975440866119L;

  ASlipLine forward;
  transient TransferSlip parent;

  String summary;
  SlipElement left, right;

  public ASlipLine(TransferSlip parent, ASlipLine forward, String summary,
     SlipElement left, SlipElement right){
    setParent(parent);
    this.forward = forward;
    setSummary(summary);
    setLeft(left);
    setRight(right);
  }

  public String toString(){
    return getLeft().toString() + "  " +  this.summary + "  " +  getRight().toString();
  }


  public ASlipLine getForward(){
    return this.forward;
  }

  public void setParent(TransferSlip parent){
    this.parent = parent;
  }

  public TransferSlip getParent(){
    return this.parent;
  }

  /**
   * A null summary is stored as an empty string, so getSummary never returns null.
   */
  public void setSummary(String summary){
    if(summary != null){
      this.summary = summary;
    } else {
      this.summary = "";
    }
  }

  public String getSummary(){
    return this.summary;
  }



  public void setLeft(SlipElement left){
    this.left = left;
  }

  public SlipElement getLeft(){
    if(this.left != null) return this.left;
    if(this.getForward() == null){
      System.err.println("Left not found...");
      return null;
    } else {
      return this.getForward().getLeft();
    }
  }

  public boolean existLeft(){
    if(this.left == null) return false;
    else return true;
  }


  public void setRight(SlipElement right){
    this.right = right;
  }

  public SlipElement getRight(){
    if(this.right != null) return this.right;
    if(this.getForward() == null){
      System.err.println("Right not found...");
      return null;
    } else {
      return this.getForward().getRight();
    }
  }

  public boolean existRight(){
    if(this.right == null) return false;
    else return true;
  }


}
