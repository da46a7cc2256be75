/*
 * Running credit and debit totals held as longs, changed only by adding signed amounts; sub
 * subtracts by adding the negated totals.
 */
package arg.money;

import java.io.Serializable;

public class AmountData implements Serializable{
  static final long serialVersionUID = 6231369687382986087L;
  protected long creditAmount, debitAmount;

  public AmountData(){
  	this.creditAmount = 0;
  	this.debitAmount = 0;
  }

  public AmountData(long creditAmount, long debitAmount){
  	this.creditAmount = creditAmount;
  	this.debitAmount = debitAmount;
  }

  public long getCreditAmount(){
    return this.creditAmount;
  }

  public void addCreditAmount(long amount){
    this.creditAmount += amount;
  }

  public long getDebitAmount(){
    return this.debitAmount;
  }

  public void addDebitAmount(long amount){
    this.debitAmount += amount;
  }


  /**
   * Adds both totals from data, e.g. (CR 100, DR 50) plus (CR 30, DR 20) gives (CR 130, DR 70);
   * sub with the same argument gives (CR 70, DR 30).
   */
  public void add(AmountData data){
    this.addCreditAmount(data.getCreditAmount());
    this.addDebitAmount(data.getDebitAmount());
  }

  public void sub(AmountData data){
    this.addCreditAmount( - data.getCreditAmount());
    this.addDebitAmount( - data.getDebitAmount());
  }

  public String toString(){
    return "AmountData: CR:" + this.getCreditAmount() + "  DR: " + this.getDebitAmount();
  }

}
