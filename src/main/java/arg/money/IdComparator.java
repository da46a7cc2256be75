/*
 * Shared comparator ordering NumberIdentical objects by ascending id, plus a lookup helper used
 * for the id-keyed lists.
 */
package arg.money;

import java.util.Comparator;
import java.util.List;

public class IdComparator implements Comparator{

  static IdComparator instance;
  static Temp temp;

  private IdComparator(){
  }

  public static IdComparator getInstance(){
    if(instance == null)
      instance = new IdComparator();
    return instance;
  }

  /**
   * Linear scan returning the first element whose id matches, or null; it does not rely on the
   * list being sorted.
   */
  public static Object search(List source, int id){
    int pos = -1;
    for(int i = 0 ; i < source.size() ;i++){
      if(id == ((NumberIdentical)source.get(i)).getId()){
        pos = i;
        break;
      }
    }
    if(pos >= 0){
      return source.get(pos);
    } else return null;
  }

  private static NumberIdentical getId(int id){
    if(temp == null)
      temp = new Temp(id);
    else
      temp.setId(id);
    return temp;
  }

  public int compare(Object arg0, Object arg1){
    return ((NumberIdentical)arg0).getId() - ((NumberIdentical)arg1).getId(); 
  }

  public boolean equals(Object arg0){
    return false;
  }
  }
