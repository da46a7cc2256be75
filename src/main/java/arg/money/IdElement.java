package arg.money;

import java.io.Serializable;

// Entry of GroupData's user and project lists
class IdElement implements NumberIdentical, Serializable{
  int id;

  /**
   * Holds only the id; the lists store no other data.
   */
  IdElement(int id){
    this.id = id;
  }

  public int getId(){
    return id;
  }

}
