/*
 * Extends the credit and debit totals with a third running current amount, kept in step by add and
 * sub.
 */
package arg.money;

import java.io.Serializable;

public class CurrentAmountData extends AmountData implements Serializable{
  static final long serialVersionUID = -1107731477892617106L;

  protected long currentAmount;

  public CurrentAmountData(){
    super();
    this.currentAmount = 0;
  }

  /**
   * The implicit super() first zeroes the inherited totals, which are then overwritten.
   */
  public CurrentAmountData(long creditAmount, long debitAmount, long currentAmount){
  	this.creditAmount = creditAmount;
  	this.debitAmount = debitAmount;
  	this.currentAmount = currentAmount;
  }

  public CurrentAmountData(AmountData ad, long currentAmount){
    this.creditAmount = ad.creditAmount;
    this.debitAmount = ad.debitAmount;
    this.currentAmount = currentAmount;
  }

  public long getCurrentAmount(){
    return this.currentAmount;
  }

  public void addCurrentAmount(long amount){
    this.currentAmount += amount;
  }

  /**
   * Overloads rather than overrides the base add, so a call whose argument is typed as AmountData
   * runs the base version and leaves currentAmount unchanged; sub behaves the same way.
   */
  public void add(CurrentAmountData data){
    super.add(data);
    this.addCurrentAmount(data.getCurrentAmount());
  }

  public void sub(CurrentAmountData data){
    super.sub(data);
    this.addCurrentAmount( - data.getCurrentAmount());
  }

  public String toString(){
    return "CurrentAmountData: CR:" + this.getCreditAmount() + "  DR: " + this.getDebitAmount() + "  CUR: " + this.getCurrentAmount();
  }

}
